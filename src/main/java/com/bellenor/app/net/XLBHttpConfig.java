/*
 * Chooses the API base and session URLs. A non-empty bellenor.server system property takes
 * priority; otherwise IS_DEV selects the development or production hosts.
 */
package com.bellenor.app.net;

@SuppressWarnings("ALL")
public class XLBHttpConfig {

    private static final boolean IS_DEV = false;

    private static final String URL_API = "https://api.edu-service.example/v2/";
    private static final String URL_DEV = "https://api.dev.edu-service.example/v2/";

    private static final String URL_API_SESSION = "https://api.edu-service.example/session";
    private static final String URL_DEV_SESSION = "https://api.dev.edu-service.example/session";


    /**
     * The system property bellenor.server (e.g. http://127.0.0.1:8080/) replaces the hosts above: the api
     * base is then &lt;server&gt;v2/ and the session address &lt;server&gt;session.
     */
    public static String getServer() {
        String server = System.getProperty("bellenor.server");
        // Unset or empty yields null, which makes callers fall back to the built-in hosts; a
        // missing trailing slash is added so the appended paths join cleanly.
        if (server == null || server.length() == 0) return null;
        return server.endsWith("/") ? server : server + "/";
    }

    public static String getUrlApi() {
        if (getServer() != null) return getServer() + "v2/";
        return IS_DEV ? URL_DEV : URL_API;
    }

    public static String getUrlAdiSession() {
        if (getServer() != null) return getServer() + "session";
        return IS_DEV ? URL_DEV_SESSION : URL_API_SESSION;
    }

    /**
     * Form-encoded body that BellenorHttpClient posts to the session URL to obtain a new
     * authorization.
     */
    protected static final String AUTHORIZATION_DATA = "username=<USERNAME>&password=<PASSWORD>";
    /**
     * Used as both the SharedPreferences file name and the key that holds the stored authorization
     * JSON.
     */
    protected static final String PREFERENCE_KEY = "authorization";
    /**
     * Prepended to the session key before it is stored and sent as the authorization header.
     */
    protected static final String AUTH_KEY_PREFIX = "Bearer  ";//注意是两个空格
}
