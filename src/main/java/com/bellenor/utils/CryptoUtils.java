package com.bellenor.utils;

/**
 * Encryption of the saved login password (DES, see DesUtil).
 */
public class CryptoUtils {

    /**
     * The same key must be given to decrypt; DesUtil uses its first 8 bytes.
     */
    public static String encrypt(String plain, String key) throws Exception {
        return DesUtil.encode(plain, key);
    }

    /**
     * Throws when the key differs or the text is not DesUtil output.
     */
    public static String decrypt(String encrypted, String key) throws Exception {
        return DesUtil.decode(encrypted, key);
    }
}
