/*
 * Checks RSAUtility.encrypt with a freshly generated key pair: text encrypted under the Base64
 * public key decrypts, with the private key and PKCS#1 padding, to the same text, and a key string
 * that is no key yields null rather than an exception.
 */
package com.vallelix.learningapp.CCAvenue.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilityTest {

    @Test
    public void whatThePrivateKeyDecryptsIsTheTextGiven() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Base64.DEFAULT wraps its output in lines, so encrypt must accept a key string that
        // contains line breaks.
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);

        String encrypted = RSAUtility.encrypt("amount=100.00&currency=INR", key);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        assertEquals("amount=100.00&currency=INR", new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void aKeyThatIsNoKeyGivesNull() {
        // encrypt reports an unusable key by returning null.
        assertNull(RSAUtility.encrypt("amount=1", "bm90IGEga2V5"));
    }
}
