/*
 * Exposes the decimal text of the Java hash of a fixed key string.
 */
package com.easefun.polyvsdk.config;

public class DnsKeyConfig {
    //"LOCAL_DNS_KEY"的哈希值字符串
    public static final String dnsKeyHash = "" + "LOCAL_DNS_KEY".hashCode();
}
