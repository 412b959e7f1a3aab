/*
 * Tests the CCAvenue payment page from the checkout click to the status screen, using the stub
 * server's stored key pair. The pay helper starts the page from the order intent and decrypts the
 * page's encVal with the stored private key to check the exact amount text. It then hands the
 * page's JavaScript callback a gateway result table and returns the PaymentStatusActivity intent
 * that follows. The class rule pauses ShadowChoreographer, so every wait goes through
 * CourseTestSupport.waitFor rather than TestSupport.waitUntil. The second test swaps the stored
 * public key for an error string under the store's lock and restores it in a finally block.
 */
package com.vallelix.learningapp.CCAvenue.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.vallelix.learningapp.CourseTestSupport;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.plan.PaymentActivity;
import com.vallelix.learningapp.plan.PaymentActivityTest;
import com.vallelix.learningapp.plan.PaymentStatusActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class CCAvenueWebViewActivityTest {

    /**
     * Pauses ShadowChoreographer around each test and makes the advertising-id service unbindable,
     * so the waits below can reach an idle looper.
     */
    @Rule
    public final TestRule checkout = CourseTestSupport.checkout();

    /** The page posts the encrypted amount to the gateway; the result page that comes back is the test's own. */
    private static Intent pay(Intent order, String status) throws Exception {
        CCAvenueWebViewActivity page = (CCAvenueWebViewActivity) TestSupport.start(order);
        WebView webview = page.findViewById(R.id.webview);
        // encVal and the client are only read after this wait, once the page has attached its
        // WebViewClient.
        CourseTestSupport.waitFor("the gateway page", () -> shadowOf(webview).getWebViewClient() != null);
        // The stub server keeps the merchant's private key as Base64 of a PKCS#8 encoding in the
        // ccavenue_keys row with id 1.
        String key = TestSupport.server().store.find("ccavenue_keys", "id", "1").get("private_key").getAsString();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(key))));
        // encVal is Base64 of the RSA ciphertext, and the decrypted text must match exactly: 1499
        // is the amount the order intent carries.
        assertEquals("amount=1499&currency=INR", new String(rsa.doFinal(Base64.decode(page.encVal, Base64.DEFAULT))));

        // Finishing on the response-handler URL is what makes the page evaluate JavaScript, whose
        // callback is fetched on the next line.
        shadowOf(webview).getWebViewClient().onPageFinished(webview, "https://lms.example/ccavenue/ccavResponseHandler");
        // JSONObject.quote turns the HTML into a JSON string literal, the form in which
        // evaluateJavascript results arrive; the table pairs order_status, tracking_id and
        // bank_ref_no with their values.
        shadowOf(webview).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote("<table><tr><td>order_status</td><td>" + status
                + "</td></tr><tr><td>tracking_id</td><td>310012345</td></tr><tr><td>bank_ref_no</td><td>BRN77</td></tr></table>"));
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        CourseTestSupport.waitFor("the status page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentStatusActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theGatewayGetsTheEncryptedAmountAndItsResultPageEndsThePurchase() throws Exception {
        // A new role-2 user, so the order and enrolment records found below can only come from
        // this purchase.
        JsonObject user = CourseTestSupport.signInFresh("2");
        PaymentActivity checkout = PaymentActivityTest.checkout(2, 0);
        checkout.findViewById(R.id.btn_pay_course).performClick();
        // The checkout finishes once the pay click has created the order and queued the gateway
        // page.
        CourseTestSupport.waitFor("the order", checkout::isFinishing);
        Intent order = shadowOf(checkout).getNextStartedActivity();
        assertEquals(CCAvenueWebViewActivity.class.getName(), order.getComponent().getClassName());
        // saved is the store's own object, so the later asserts on it see what the server writes
        // after each payment.
        JsonObject saved = CourseTestSupport.records("orders", user).get(0);
        assertEquals(Arrays.asList(saved.get("order_id").getAsString(), "1499", "0"),
                Arrays.asList(order.getStringExtra("order_id"), order.getStringExtra("amount"), order.getStringExtra("coupon_id")));

        // A Failure status gives status "0" and the declined message, and leaves the order in
        // "created".
        Intent declined = pay(order, "Failure");
        assertEquals(Arrays.asList("0", "Transaction Declined!"), Arrays.asList(declined.getStringExtra("status"), declined.getStringExtra("message")));
        assertEquals("created", saved.get("status").getAsString());

        // The same order intent is paid again, so a retry after a decline can still succeed and
        // mark the order paid.
        Intent success = pay(order, "Success");
        assertEquals(Arrays.asList("1", "Payment received: you are enrolled in English in 30 Days"),
                Arrays.asList(success.getStringExtra("status"), success.getStringExtra("message")));
        assertEquals(Arrays.asList("paid", "310012345", "BRN77"), Arrays.asList(saved.get("status").getAsString(),
                saved.get("payment_id").getAsString(), saved.get("bank_ref_no").getAsString()));
        assertEquals("1", CourseTestSupport.records("enrolments", user).get(0).get("is_purchased").getAsString());
    }

    @Test
    public void aKeyAnswerThatCannotEncryptTheAmountShowsAnAlertInsteadOfCrashing() throws Exception {
        CourseTestSupport.signInFresh("2");
        PaymentActivity checkout = PaymentActivityTest.checkout(2, 0);
        checkout.findViewById(R.id.btn_pay_course).performClick();
        CourseTestSupport.waitFor("the order", checkout::isFinishing);
        // keys is the store's live record, so changing it changes what the server hands the page.
        JsonObject keys = TestSupport.server().store.find("ccavenue_keys", "id", "1");
        String key = keys.get("public_key").getAsString();
        try {
            // The store is changed under its own lock, the same lock the support code takes when
            // reading it.
            synchronized (TestSupport.server().store) {
                keys.addProperty("public_key", "ERROR: no key for this merchant");
            }
            TestSupport.start(shadowOf(checkout).getNextStartedActivity());
            CourseTestSupport.waitFor("the alert", () -> ShadowDialog.getLatestDialog() != null
                    && CourseTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Error!!!"));
        } finally {
            // Restored in finally, so a timed-out wait still leaves the store with the real public
            // key.
            synchronized (TestSupport.server().store) {
                keys.addProperty("public_key", key);
            }
        }
        // The dialog shows the title, then the server's answer word for word as the message, then
        // a single OK button.
        assertEquals(Arrays.asList("Error!!!", "ERROR: no key for this merchant", "OK"),
                CourseTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }
}
