/*
 * Encrypts a string with an RSA public key that arrives as Base64 text and returns the ciphertext
 * as Base64, or null on any failure. It decodes the key bytes, builds a PublicKey from them and
 * runs a PKCS#1 v1.5 RSA cipher over the UTF-8 bytes.
 */
package com.vallelix.learningapp.CCAvenue.Utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {

    public static String encrypt(String plainText, String publicKeyBase64) {
        try {
            // Decode Base64 public key
            byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);

            // Convert to PublicKey
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The decoded bytes must be a DER X.509 SubjectPublicKeyInfo structure, or
            // generatePublic throws and the method returns null.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            // Encrypt
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key accepts at most 256 - 11 = 245
            // bytes of UTF-8 input. The Base64.DEFAULT result wraps lines and ends with a newline.
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

            // Return encrypted Base64 string
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must check for null.
        return null;
    }

}
