/*
 * Builds the ordered candidate URLs for one request type, each mapped to itself in a LinkedHashMap
 * so that UrlResolver can later replace the values while insertion order keeps the order to try.
 * Types 0 and 3 list two hosts, each as https, http and http prefixed with
 * DnsKeyConfig.dnsKeyHash. Types 1 and 4 list the given URL and its prefixed copy.
 */
package com.easefun.polyvsdk.dns;

import com.easefun.polyvsdk.config.DnsKeyConfig;

import java.util.LinkedHashMap;

public class UrlListBuilder {
    /**
     * For tag 0, src is a video id placed in the path; for tags 1 and 4 it is a full URL; tag 3
     * ignores it.
     */
    public static LinkedHashMap<String, String> buildUrls(int tag, String src) {
        String[] urls;
        LinkedHashMap<String, String> urlMap = new LinkedHashMap<>();
        switch (tag) {
            case 0:
                // For each host the order is https first, then plain http, then the same http URL
                // with the marker prefix.
                urls = new String[]{String.format("https://player.videocloud.example/videojson/%s.json", src),
                        String.format("http://player.videocloud.example/videojson/%s.json", src),
                        DnsKeyConfig.dnsKeyHash + String.format("http://player.videocloud.example/videojson/%s.json", src),
                        String.format("https://v3.videocloud.example/videojson/%s.json", src),
                        String.format("http://v3.videocloud.example/videojson/%s.json", src),
                        DnsKeyConfig.dnsKeyHash + String.format("http://v3.videocloud.example/videojson/%s.json", src)};
                break;
            case 1:
                urls = new String[]{src, DnsKeyConfig.dnsKeyHash + src};
                break;
            case 3:
                urls = new String[]{"https://hls.streamcdn.example/service/v1/token",
                        "http://hls.streamcdn.example/service/v1/token",
                        DnsKeyConfig.dnsKeyHash + "http://hls.streamcdn.example/service/v1/token",
                        "https://hls2.streamcdn.example/service/v1/token",
                        "http://hls2.streamcdn.example/service/v1/token",
                        DnsKeyConfig.dnsKeyHash + "http://hls2.streamcdn.example/service/v1/token"};
                break;
            case 4:
                urls = new String[]{src, DnsKeyConfig.dnsKeyHash + src};
                break;
            default:
                urls = null;
                break;
        }
        // Identical URLs collapse into one key, keeping the position of the first one.
        for (String url : urls) {
            // The value starts equal to the key and is a placeholder that resolveHosts may
            // replace.
            urlMap.put(url, url);
        }
        return urlMap;
    }
}
