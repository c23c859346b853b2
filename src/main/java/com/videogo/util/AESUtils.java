/*
 * Both methods get their cipher from the same helper, so text encrypted with a key text decrypts
 * only with that same key text.
 */
package com.videogo.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES with a key derived from a text: encrypt to Base64, decrypt it (null when it fails). */
public final class AESUtils {
    private AESUtils() {
    }

    public static String encrypt(String key, String text) {
        try {
            // UTF-8 text goes in and Base64 without line breaks comes out; any exception, a null
            // argument included, gives null.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String key, String text) {
        try {
            // Expects that same Base64 form; a wrong key or damaged input fails and yields null.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // Only the first 16 of the digest's 32 bytes are used, which makes an AES-128 key.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, 0, 16, "AES"));
        return cipher;
    }
}
