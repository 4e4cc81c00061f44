/*
 * Holds a fixed list of three host names in a shared array.
 */
package com.easefun.polyvsdk.config;

/**
 * 域名列表
 */
public class HostConfig {
    public static final String[] hosts = {"player.vendor.example", "ab-mts.cdn.example", "hls.cdn.example"};
}
