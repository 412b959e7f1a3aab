/*
 * Drives the payment status page under Robolectric. Each test signs a user in, opens the page with
 * a status and a message extra, and checks which animation and text it shows and where its buttons
 * lead. The status helper blocks until the Lottie composition has loaded, because the animation's
 * layer name is read from the composition's text form. assertBackInMain reads the next activity
 * the page started and expects MainActivity with a sign extra. The last test drives the lifecycle
 * by hand to check that recreating the page starts nothing and that leaving it starts MainActivity
 * once.
 */
package com.vallelix.learningapp.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.airbnb.lottie.LottieAnimationView;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PaymentStatusActivityTest {

    /** The status page as the CCAvenue page opens it, once its animation has loaded. */
    private static Activity status(String status, String message, String animation) {
        Context app = RuntimeEnvironment.getApplication();
        // NEW_TASK is needed because the page is started from the application context, not from an
        // activity.
        Activity page = TestSupport.start(new Intent(app, PaymentStatusActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("status", status).putExtra("message", message));
        LottieAnimationView lav = page.findViewById(R.id.lav);
        // The composition loads after the page starts, so reading it without this wait would give
        // null and the next assertion would throw.
        TestSupport.waitUntil("the animation", () -> lav.getComposition() != null);
        // the text of a composition starts with its layer's name: "success" in success_a, "info" in info_a
        assertTrue(lav.getComposition().toString().startsWith("LottieComposition:\n\t" + animation + "\n"));
        assertTrue(TestSupport.texts(page).contains(message));
        return page;
    }

    private static void assertBackInMain(Activity page) {
        // getNextStartedActivity consumes the intent it returns, so a later call yields the
        // following start or null; the rotation test relies on this to count starts.
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("sign", main.getStringExtra("sign"));
    }

    @Test
    public void aPaymentThatWentThroughShowsSuccessAndOkLeadsToMain() {
        TestSupport.signIn("9000000002");
        // Status "1" counts as paid, so the success animation and the OK button are expected.
        Activity page = status("1", "Payment received", "success");
        page.findViewById(R.id.btn_ok).performClick();
        assertBackInMain(page);
    }

    @Test
    public void anyOtherStatusShowsInfoAndBackLeadsToMain() {
        TestSupport.signIn("9000000002");
        // Status "0" stands in for any status other than "1", which gets the info animation and a
        // back button instead.
        Activity page = status("0", "Transaction Declined!", "info");
        page.findViewById(R.id.backButton).performClick();
        // Back finishes the page as well as starting MainActivity.
        assertTrue(page.isFinishing());
        assertBackInMain(page);
    }

    @Test
    public void aRotationKeepsThePageAndLeavingStartsMainOnce() {
        TestSupport.signIn("9000000002");
        ActivityController<PaymentStatusActivity> page = Robolectric.buildActivity(PaymentStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentStatusActivity.class).putExtra("status", "1").putExtra("message", "Paid")).setup();
        // recreate tears the page down and rebuilds it as a rotation does; the null check proves
        // no activity was started along the way.
        page.recreate();
        assertNull(shadowOf(page.get()).getNextStartedActivity());
        page.get().findViewById(R.id.btn_ok).performClick();
        // Destroying after the click makes the final null check catch a second MainActivity start
        // from teardown.
        page.destroy();
        assertBackInMain(page.get());
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }
}
