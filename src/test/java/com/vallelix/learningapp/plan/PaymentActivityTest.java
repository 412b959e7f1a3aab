/*
 * Robolectric tests for the checkout screen that a plan's Buy Now button opens. They cover order
 * creation, launching and cancelling Razorpay, verifying a signed payment report, and coupons.
 * checkout opens the plans list for a course, taps one row's button and returns the started
 * PaymentActivity. press taps a button and waits until the screen hides its progress dialog.
 * payment builds a PaymentData signed with HMAC-SHA256, and dialog reads the texts of the latest
 * dialog. Orders and enrolments are read back per user from the stub server's store.
 */
package com.vallelix.learningapp.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.razorpay.PaymentData;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.CourseTestSupport;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    /**
     * The rule from CourseTestSupport is applied around every test in the class.
     */
    @Rule
    public final TestRule checkout = CourseTestSupport.checkout();

    /** The checkout of the course's plan in that row, opened by the Buy Now button of the plans list. */
    public static PaymentActivity checkout(int courseId, int row) {
        Context app = RuntimeEnvironment.getApplication();
        MyAppUtils.setCourseId(courseId, app);
        Activity page = TestSupport.start(new Intent(app, PlansListActivity.class));
        // Waits until the plans layout is visible, so the row below exists before it is tapped.
        CourseTestSupport.waitFor("the plans", () -> page.findViewById(R.id.ll_plans_layout).getVisibility() == View.VISIBLE);
        CourseTestSupport.row(page.findViewById(R.id.rv_plans), row).findViewById(R.id.btn_package_buy_now).performClick();
        return (PaymentActivity) TestSupport.startNext(page);
    }

    private static void press(PaymentActivity pay, int button, String what) {
        pay.findViewById(button).performClick();
        // Returns only after the progress dialog closes, so callers read results once the request
        // is done.
        CourseTestSupport.waitFor(what, () -> !pay.progressDialog.isShowing());
    }

    private static List<String> dialog() {
        return CourseTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Razorpay's report of a payment of the order, signed as the gateway signs it when the key is given. */
    private static PaymentData payment(String order, String id, String key) throws Exception {
        // Signs the order id, "|" and the payment id with HMAC-SHA256. Each byte becomes two
        // lowercase hex digits, so 32 bytes give 64 characters; a byte of -1 formats as "ff".
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
        StringBuilder signature = new StringBuilder();
        for (byte b : mac.doFinal((order + "|" + id).getBytes())) {
            signature.append(String.format("%02x", b));
        }
        PaymentData data = new PaymentData();
        // PaymentData's setters are not public, so each is found by name and the value's runtime
        // class and made accessible; each value must be exactly a String or a JSONObject to match.
        for (Object[] field : new Object[][]{{"setOrderId", order}, {"setPaymentId", id}, {"setSignature", signature.toString()}, {"setData", new org.json.JSONObject()}}) {
            Method setter = PaymentData.class.getDeclaredMethod((String) field[0], field[1].getClass());
            setter.setAccessible(true);
            setter.invoke(data, field[1]);
        }
        return data;
    }

    @Test
    public void razorpayOpensWithTheOrderAndAnUnpaidAnswerEndsTheCheckout() {
        JsonObject user = CourseTestSupport.signInFresh("2");
        PaymentActivity pay = checkout(1, 0);
        assertTrue(TestSupport.texts(pay).containsAll(Arrays.asList("Checkout", "Full course", "₹ 4999", "20% OFF", "₹ 3999")));

        // a second press before the gateway opens sends the same amount, in paise
        pay.findViewById(R.id.btn_pay_course).performClick();
        // Both presses must each post an order before the wait ends.
        press(pay, R.id.btn_pay_course, "the orders");
        CourseTestSupport.waitFor("the orders", () -> CourseTestSupport.records("orders", user).size() == 2);
        for (JsonObject order : CourseTestSupport.records("orders", user)) {
            // 3999 rupees in paise is 3999 × 100 = 399900.
            assertEquals("399900", order.get("amount").getAsString());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent gateway = shadowOf(pay).getNextStartedActivityForResult().intent;
        // Other launches for a result may come first, so they are skipped until Razorpay's
        // CheckoutActivity appears.
        while (!gateway.getComponent().getClassName().equals("com.razorpay.CheckoutActivity")) {
            gateway = shadowOf(pay).getNextStartedActivityForResult().intent;
        }
        assertTrue(gateway.getStringExtra("OPTIONS").contains("\"amount\":\"399900\""));

        // A cancelled result closes checkout and leaves the order "created" with no enrolment.
        shadowOf(pay).receiveResult(gateway, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(pay.isFinishing());
        assertEquals("created", CourseTestSupport.records("orders", user).get(0).get("status").getAsString());
        assertTrue(CourseTestSupport.records("enrolments", user).isEmpty());
    }

    @Test
    public void aReportedPaymentIsVerifiedThenRecordedAndLeadsToMain() throws Exception {
        JsonObject user = CourseTestSupport.signInFresh("2");
        PaymentActivity pay = checkout(1, 1);
        press(pay, R.id.btn_pay_course, "the order");

        // A signature made with the wrong key must be refused without enrolling.
        pay.onPaymentSuccess("pay_1", payment(pay.order_id, "pay_1", "not the key"));
        CourseTestSupport.waitFor("the refusal", () -> dialog().contains("Oops !"));
        assertTrue(dialog().contains("The payment could not be verified"));
        assertTrue(CourseTestSupport.records("enrolments", user).isEmpty());

        // Signs with the gateway's stored secret, so this report verifies.
        String key = TestSupport.server().store.find("payment_gateways", "id", "1").get("key_secret").getAsString();
        pay.onPaymentSuccess("pay_2", payment(pay.order_id, "pay_2", key));
        CourseTestSupport.waitFor("the answer", () -> dialog().contains("Good job !"));
        assertTrue(dialog().contains("Payment received: you are enrolled in Spoken English"));
        // The move to the main screen comes after a delay, so a second is idled first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent main = shadowOf(pay).getNextStartedActivity();
        // The main screen gets the "sign" extra; the order becomes "paid" and the enrolment
        // records package 2 as purchased.
        assertEquals(Arrays.asList(MainActivity.class.getName(), "sign"), Arrays.asList(main.getComponent().getClassName(), main.getStringExtra("sign")));
        assertEquals("paid", CourseTestSupport.records("orders", user).get(0).get("status").getAsString());
        JsonObject enrolment = CourseTestSupport.records("enrolments", user).get(0);
        assertEquals(Arrays.asList("2", "1", "Starter"), Arrays.asList(enrolment.get("package_id").getAsString(),
                enrolment.get("is_purchased").getAsString(), user.get("package_name").getAsString()));
    }

    @Test
    public void aCouponLowersThePriceAnUnknownOneIsRefusedAndAFreeOneEnrols() {
        JsonObject user = CourseTestSupport.signInFresh("2");
        PaymentActivity pay = checkout(1, 0);
        ((EditText) pay.findViewById(R.id.et_apply_coupon_course)).setText("NOPE");
        press(pay, R.id.btn_apply_coupon_course, "the coupon");
        // An unknown coupon is toasted and the price stays at 3999.
        assertEquals("Coupon Not valid..", ShadowToast.getTextOfLatestToast());
        assertEquals("₹ 3999", ((TextView) pay.findViewById(R.id.tv_pay_amount_course)).getText().toString());

        ((EditText) pay.findViewById(R.id.et_apply_coupon_course)).setText("SAVE10");
        press(pay, R.id.btn_apply_coupon_course, "the coupon");
        // SAVE10 takes 10% off 3999: 3999 − 399.9 = 3599.1, shown as 3599.
        assertTrue(TestSupport.texts(pay).containsAll(Arrays.asList("₹ 3599", "Coupon code applied successfully !!! You saved 10% of total amount : ₹ 3999")));
        press(pay, R.id.btn_pay_course, "the order");
        JsonObject order = CourseTestSupport.records("orders", user).get(0);
        // The order carries the lowered amount in paise, 3599 × 100 = 359900, and the coupon's id.
        assertEquals(Arrays.asList("359900", "1"), Arrays.asList(order.get("amount").getAsString(), order.get("coupon_id").getAsString()));

        // A new checkout of the same plan, so the earlier coupon does not carry over.
        PaymentActivity free = checkout(1, 0);
        ((EditText) free.findViewById(R.id.et_apply_coupon_course)).setText("FREECOURSE");
        press(free, R.id.btn_apply_coupon_course, "the coupon");
        assertTrue(dialog().contains("Coupon Applied Successfully.."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent main = shadowOf(free).getNextStartedActivity();
        // A free coupon enrols at once: no gateway opens, the main screen gets "sign_enrol" and
        // the enrolment is marked purchased.
        assertEquals(Arrays.asList(MainActivity.class.getName(), "sign_enrol"), Arrays.asList(main.getComponent().getClassName(), main.getStringExtra("sign_enrol")));
        assertEquals("1", CourseTestSupport.records("enrolments", user).get(0).get("is_purchased").getAsString());
    }
}
