/*
 * Keeps cookies in memory grouped by request host, keyed within a host by name, domain and path,
 * and mirrors each one as a JSON entry in private SharedPreferences under "host#key". The
 * constructor reloads the stored entries and skips expired or unreadable ones. Changes from add,
 * remove, removeAll and the expiry check in get are written back to the preferences. SavedCookie
 * stores expiry as an absolute time, so it still holds after a restart.
 */
package com.bellenor.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * java.net.CookieStore kept in SharedPreferences ("CookiePrefsFile"), so cookies (the user's session)
 * are still there after the app restarts. Cookies are indexed by the host they came from.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();
    /** host -> (name|domain|path -> cookie) */
    private final Map<String, Map<String, HttpCookie>> mCookies = new ConcurrentHashMap<>();

    public PersistentCookieStore(Context context) {
        mPreferences = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        // Each stored value is parsed on its own; a value that is not a readable SavedCookie
        // throws and is skipped, so one bad entry does not stop the load.
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            try {
                SavedCookie saved = mGson.fromJson(String.valueOf(entry.getValue()), SavedCookie.class);
                HttpCookie cookie = saved.toCookie();
                // toCookie returns null when the name or host is missing; a restored cookie whose
                // time ran out has max-age 0, which hasExpired reports as expired. Such entries
                // are not loaded but remain in the preferences.
                if (cookie == null || cookie.hasExpired()) continue;
                // The preference key is host + "#" + inner key, so cutting host length + 1
                // characters gives back the inner key: "a.com#sid|a.com|/" with host "a.com"
                // yields "sid|a.com|/".
                cookiesOf(saved.host).put(entry.getKey().substring(saved.host.length() + 1), cookie);
            } catch (RuntimeException ignored) {
            }
        }
    }

    private Map<String, HttpCookie> cookiesOf(String host) {
        Map<String, HttpCookie> map = mCookies.get(host);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            mCookies.put(host, map);
        }
        return map;
    }

    /**
     * Cookies with the same name but a different domain or path are kept apart; a null domain or
     * path appears as "null" in the key.
     */
    private static String keyOf(HttpCookie cookie) {
        return cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath();
    }

    private static String hostOf(URI uri) {
        // A null URI, or one without a host, falls into the "" bucket.
        return uri == null || uri.getHost() == null ? "" : uri.getHost();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String host = hostOf(uri);
        String key = keyOf(cookie);
        SharedPreferences.Editor editor = mPreferences.edit();
        // A cookie that has already expired (max-age 0) acts as a delete of the stored cookie with
        // the same key.
        if (cookie.hasExpired()) {
            cookiesOf(host).remove(key);
            editor.remove(host + "#" + key);
        } else {
            cookiesOf(host).put(key, cookie);
            editor.putString(host + "#" + key, mGson.toJson(new SavedCookie(host, cookie)));
        }
        editor.apply();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        // Only cookies filed under exactly this host are returned; cookies stored for another
        // host, such as a parent domain, are not looked up.
        Map<String, HttpCookie> map = mCookies.get(hostOf(uri));
        if (map == null) return result;
        for (Iterator<Map.Entry<String, HttpCookie>> it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, HttpCookie> entry = it.next();
            if (entry.getValue().hasExpired()) {
                it.remove();
                mPreferences.edit().remove(hostOf(uri) + "#" + entry.getKey()).apply();
            } else {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (Map<String, HttpCookie> map : mCookies.values()) {
            for (HttpCookie cookie : map.values()) {
                if (!cookie.hasExpired()) result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        for (String host : mCookies.keySet()) {
            try {
                // Each host bucket is reported as an http URI with no path; a host that cannot
                // form a URI is skipped.
                result.add(new URI("http", host, null, null));
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String host = hostOf(uri);
        String key = keyOf(cookie);
        Map<String, HttpCookie> map = mCookies.get(host);
        boolean removed = map != null && map.remove(key) != null;
        // The stored entry is removed even when the cookie was not in memory; the return value
        // reflects only the in-memory map.
        mPreferences.edit().remove(host + "#" + key).apply();
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean had = !mCookies.isEmpty();
        mCookies.clear();
        // commit writes synchronously, so the emptied file is on disk before this returns.
        mPreferences.edit().clear().commit();
        return had;
    }

    /** What is written to the preferences for one cookie. */
    private static class SavedCookie {
        String host;
        String name;
        String value;
        String domain;
        String path;
        boolean secure;
        boolean httpOnly;
        int version;
        /** absolute expiry in ms, or -1 for a session cookie */
        long expiresAt;

        SavedCookie(String host, HttpCookie cookie) {
            this.host = host;
            name = cookie.getName();
            value = cookie.getValue();
            domain = cookie.getDomain();
            path = cookie.getPath();
            secure = cookie.getSecure();
            httpOnly = cookie.isHttpOnly();
            version = cookie.getVersion();
            // Max-age in seconds becomes an absolute time: max-age 3600 stored at time T ms gives
            // T + 3,600,000. A negative max-age is stored as -1.
            expiresAt = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000L;
        }

        HttpCookie toCookie() {
            if (name == null || host == null) return null;
            HttpCookie cookie = new HttpCookie(name, value);
            cookie.setDomain(domain);
            cookie.setPath(path);
            cookie.setSecure(secure);
            cookie.setHttpOnly(httpOnly);
            cookie.setVersion(version);
            if (expiresAt >= 0) {
                // Seconds still left, clamped to 0: a cookie saved with 3600 s and loaded 1000 s
                // later gets 2600. With -1, max-age keeps HttpCookie's default, so the cookie
                // comes back as a session cookie.
                long left = (expiresAt - System.currentTimeMillis()) / 1000L;
                cookie.setMaxAge(left > 0 ? left : 0);
            }
            return cookie;
        }
    }
}
