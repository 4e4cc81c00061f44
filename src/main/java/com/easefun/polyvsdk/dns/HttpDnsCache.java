/*
 * Caches resolved IP addresses per host for ten minutes and refreshes them in the background.
 * Lookups go through HttpDnsResolver, and each result is stored as a TimedText holding the IP and
 * the time it was stored. Storing through put starts the refresh loop on the shared daemon pool if
 * it is not already running. The loop then re-resolves expired hosts through update. getIp serves
 * cached IPs, resolves on a miss, and otherwise returns the URL it was given.
 */
package com.easefun.polyvsdk.dns;

import android.text.TextUtils;

import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.log.Logger;
import com.easefun.polyvsdk.util.HttpDnsResolver;
import com.easefun.polyvsdk.vo.TimedText;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpDnsCache {
    /**
     * 600,000 ms, which is also the longest the refresh loop sleeps between passes.
     */
    private static final long CACHE_TIME = TimeUnit.MINUTES.toMillis(10);
    /**
     * No core threads and a SynchronousQueue hand-off mean each task runs at once on a new or idle
     * thread; idle threads end after 60 s and are daemons.
     */
    private static final Executor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), createThreadFactory("HttpDnsCaches", true));
    private static HttpDnsCache instance;
    /**
     * Keyed by getHost rather than the full URL, so URLs that share a host share one entry.
     */
    private ConcurrentHashMap<String, TimedText> cache = new ConcurrentHashMap<>();
    // Refreshes expired entries, then sleeps until the next entry expires; stops once the cache is empty.
    private Runnable expireRunnable = new Runnable() {
        public void run() {
            while (true) {
                long minWaitTime = HttpDnsCache.CACHE_TIME;
                for (Map.Entry<String, TimedText> entry : HttpDnsCache.this.cache.entrySet()) {
                    String url = entry.getKey();
                    long remainingTime = HttpDnsCache.this.getRemainingTime(entry.getValue());
                    if (remainingTime < 0) {
                        // The key here is a bare host, which getHost cannot parse as a URL and
                        // returns unchanged, so update overwrites this same entry. An empty
                        // resolve leaves the stale entry for the next pass.
                        HttpDnsCache.this.update(url);
                    } else if (remainingTime < minWaitTime) {
                        // Example: entries with 120,000 and 30,000 ms left make the loop sleep
                        // 30,000 ms.
                        minWaitTime = remainingTime;
                    }
                }
                if (HttpDnsCache.this.cache.isEmpty()) {
                    // Cleared so that the next put submits a new loop.
                    HttpDnsCache.this.running = false;
                    return;
                }
                synchronized (HttpDnsCache.this) {
                    try {
                        // wait needs this monitor and releases it while sleeping.
                        HttpDnsCache.this.wait(minWaitTime);
                    } catch (InterruptedException e) {
                        // Interruption is only logged, and the loop carries on.
                        Logger.logException(e);
                    }
                }
            }
        }
    };
    /**
     * Set by put before submitting the loop and cleared by the loop when the cache is empty; this
     * keeps a second loop from being started.
     */
    private boolean running;

    /**
     * Returns -1 when the timestamp is not positive or is at least CACHE_TIME old; otherwise
     * returns the milliseconds left, so an entry stored 4 minutes ago gives 360,000.
     */
    private long getRemainingTime(TimedText data) {
        long start = data.getTime();
        synchronized (instance) {
            if (start <= 0 || System.currentTimeMillis() - start >= CACHE_TIME) {
                return -1;
            }
            return (start + CACHE_TIME) - System.currentTimeMillis();
        }
    }

    public static HttpDnsCache getInstance() {
        if (instance == null) {
            synchronized (HttpDnsCache.class) {
                if (instance == null) {
                    instance = new HttpDnsCache();
                }
            }
        }
        return instance;
    }

    public static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    private String resolveIp(String url) {
        return HttpDnsResolver.resolve(url);
    }

    public void preResolve(String url) {
        put(url, resolveIp(url));
    }

    /**
     * Stores any non-empty string, without the IP check that getIp applies, and starts the loop
     * before the entry is added.
     */
    public void put(String url, String ip) {
        if (!TextUtils.isEmpty(ip)) {
            if (!this.running) {
                this.running = true;
                executor.execute(this.expireRunnable);
            }
            this.cache.put(getHost(url), new TimedText(ip, System.currentTimeMillis()));
        }
    }

    /**
     * Resolves each URL in order on the calling thread; a null list does nothing.
     */
    public void preResolveAll(List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                preResolve(url);
            }
        }
    }

    /**
     * Returns either an IP or the original url, so callers must test the result with isIpAddr.
     */
    public String getIp(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // https URLs are never resolved or cached.
        if (url.startsWith("https://")) {
            return url;
        }
        String host = getHost(url);
        TimedText timedText = this.cache.get(host);
        if (timedText != null) {
            // Served even if expired, since refreshing is left to the loop.
            return timedText.getText();
        }
        String ip = resolveIp(url);
        if (!PolyvSDKUtil.isIpAddr(ip)) {
            // Non-IP results are not cached, so the next call resolves again.
            return url;
        }
        put(url, ip);
        return ip;
    }

    /**
     * Unlike put, this does not start the refresh loop.
     */
    public void update(String url) {
        Logger.log("HttpDnsCaches", "httpdns update: " + url);
        String ip = resolveIp(url);
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        this.cache.put(getHost(url), new TimedText(ip, System.currentTimeMillis()));
    }

    public String getHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
