/*
 * Encrypts and decrypts a text with DES in ECB mode with PKCS5 padding, carrying the cipher bytes
 * as single-line Base64. Both directions build the cipher from the same key text, so decode only
 * restores what encode produced with an equal key.
 */
package com.bellenor.utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Reversible DES encryption of a short text (the saved login password), Base64 encoded.
 */
public class DesUtil {

    private static Cipher cipher(int mode, String key) throws Exception {
        // DESKeySpec uses the first 8 bytes of the key's UTF-8 form and throws InvalidKeyException
        // when there are fewer. Bytes beyond the eighth do not affect the result.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, secretKey, new SecureRandom());
        return cipher;
    }

    public static String encode(String data, String key) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
        // NO_WRAP leaves out line breaks, and decode reads the text with the same flag.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decode(String data, String key) throws Exception {
        // A wrong key or altered text usually fails the padding check with BadPaddingException,
        // which reaches the caller.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(bytes, "UTF-8");
    }
}
