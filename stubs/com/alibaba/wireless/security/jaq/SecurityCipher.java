/* Stand-in for the security SDK's SecurityCipher: real AES encryption with javax.crypto, keyed by the given key. */
package com.alibaba.wireless.security.jaq;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, keyed by the first 16
 * bytes of the key's SHA-256 digest, exchanging Base64 text without line breaks and wrapping any
 * failure in JAQException.
 */
public class SecurityCipher {
    public SecurityCipher(Context context) {
    }

    public String encryptString(String text, String key) throws JAQException {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new JAQException("encrypt failed", e);
        }
    }

    public String decryptString(String text, String key) throws JAQException {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            throw new JAQException("decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, 0, 16, "AES"));
        return cipher;
    }
}
