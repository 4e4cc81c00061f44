package com.bellenor.utils;

/**
 * The cache file name of a request address: the MD5 of the address in hex.
 */
public class CacheHelper {

    public static String getCacheKey(String url) {
        return EncryptionMD5Util.encodeByMD5(url);
    }

    /**
     * Same key as getCacheKey, so both names address one cache file.
     */
    public static String getKey(String url) {
        return getCacheKey(url);
    }
}
