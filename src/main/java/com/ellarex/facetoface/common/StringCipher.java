/*
 * Has two unrelated helpers: encode only Base64-encodes the UTF-8 bytes, and encrypt AES-encrypts
 * the UTF-8 bytes and Base64-encodes the ciphertext.
 */
package com.ellarex.facetoface.common;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the {@code sign} header of the requests (see {@link AppUtils#encryptUserId(String)}):
 * the text Base64-encoded, then AES/CBC-encrypted with a key and IV derived from the app's package.
 */
public final class StringCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_SOURCE = "com.ellarex.facetoface";

    public static String encode(String text) {
        // String.valueOf turns null into the text "null" rather than throwing.
        return Base64Encoder.encode(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
    }

    public static String encrypt(String text) throws InvalidAlgorithmParameterException {
        try {
            // A SHA-256 digest is 32 bytes: bytes 0 to 15 become the AES-128 key and bytes 16 to
            // 31 the IV, so every call uses the same key and IV.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SOURCE.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(digest, 0, 16, "AES");
            IvParameterSpec iv = new IvParameterSpec(digest, 16, 16);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return Base64Encoder.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (InvalidAlgorithmParameterException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            // Any other crypto failure is rethrown as the one declared exception type, so callers
            // catch a single type.
            throw new InvalidAlgorithmParameterException(e);
        }
    }
}
