/*
 * Turns a candidate map from UrlListBuilder into a map from each candidate to the address to
 * request, resolving it in place. Each public method picks a builder type: getUrlMap 0,
 * getPlayUrlMap 1, getTokenUrlMap 3, getTokenUrlMapAlt 4. Resolution runs on the caller's thread
 * and may resolve hosts through HttpDnsCache.
 */
package com.easefun.polyvsdk.dns;

import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.config.DnsKeyConfig;
import com.easefun.polyvsdk.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlResolver {
    public static LinkedHashMap<String, String> getUrlMap(String vid) {
        return buildUrlMap(vid, 0);
    }

    private static LinkedHashMap<String, String> buildUrlMap(String src, int type) {
        LinkedHashMap<String, String> urlMap = UrlListBuilder.buildUrls(type, src);
        resolveHosts(urlMap);
        return urlMap;
    }

    // Marked keys map to the url without the marker; plain http keys map to the url with the host replaced by its resolved IP.
    public static void resolveHosts(LinkedHashMap<String, String> hostsMap) {
        if (hostsMap != null) {
            // Only values of existing keys are replaced, which is not a structural change in an
            // insertion-ordered LinkedHashMap, so iteration continues without
            // ConcurrentModificationException.
            for (Map.Entry<String, String> entry : hostsMap.entrySet()) {
                String key = entry.getKey();
                if (key.startsWith(DnsKeyConfig.dnsKeyHash)) {
                    // The value becomes the plain http URL, which keeps its hostname rather than
                    // an IP.
                    hostsMap.put(key, key.replaceFirst(DnsKeyConfig.dnsKeyHash, ""));
                } else if (key.startsWith("http://")) {
                    // https keys are left mapping to themselves.
                    try {
                        URL url = new URL(key);
                        String ip = HttpDnsCache.getInstance().getIp(key);
                        if (PolyvSDKUtil.isIpAddr(ip)) {
                            hostsMap.put(key, key.replace(url.getHost(), ip));
                        }
                    } catch (MalformedURLException e) {
                        // A malformed key is logged and keeps mapping to itself.
                        Logger.logException(e);
                    }
                }
            }
        }
    }

    public static LinkedHashMap<String, String> getPlayUrlMap(String playUrl) {
        return buildUrlMap(playUrl, 1);
    }

    /**
     * Type 3 builds fixed URLs, so tokenHost does not appear in the result.
     */
    public static LinkedHashMap<String, String> getTokenUrlMap(String tokenHost) {
        return buildUrlMap(tokenHost, 3);
    }

    public static LinkedHashMap<String, String> getTokenUrlMapAlt(String videojsonUrl) {
        return buildUrlMap(videojsonUrl, 4);
    }
}
