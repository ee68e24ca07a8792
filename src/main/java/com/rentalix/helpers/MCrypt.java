package com.rentalix.helpers;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the api key the app sends to its back end: AES-128/GCM under a key derived (SHA-256,
 * first 16 bytes) from the system property {@value #KEY_PROPERTY}, which the server shares. The
 * result is Base64 of a random 12-byte IV followed by the ciphertext and its tag.
 */
public class MCrypt {

    public static final String KEY_PROPERTY = "rentalix.cryptkey";
    public static final String DEFAULT_KEY = "rentalix-local-key";

    public static String encryptString(String text) {
        try {
            byte[] secret = MessageDigest.getInstance("SHA-256")
                    .digest(System.getProperty(KEY_PROPERTY, DEFAULT_KEY).getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(secret, 16), "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
