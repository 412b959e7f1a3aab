/*
 * Tests the plan list that a locked chapter row opens. Each test stores course 1, signs a user in,
 * opens the list for section 3 and waits until its layout becomes visible, then reads the laid-out
 * rows. The first test follows a fresh student through the features dialog, through buy now, which
 * hands the chosen plan to PaymentActivity as a serialized extra, and through enrol, which shows a
 * toast, returns to MainActivity and changes the user's stored course. The second test checks that
 * a plan already bought offers no enrol and refuses a second purchase, and that another user sees
 * no buy row.
 */
package com.vallelix.learningapp.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.CourseTestSupport;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.MyAppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlansListActivityTest {

    /**
     * Used both to start the page and, through shadowOf(app), to read the activities the page
     * starts from the application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The plans of the stored course, opened as a locked chapter row opens them. */
    private RecyclerView plans() {
        // The course id must be stored before the page starts, because the page loads the plans of
        // the stored course.
        MyAppUtils.setCourseId(1, app);
        Activity page = TestSupport.start(new Intent(app, PlansListActivity.class).putExtra("section_id", "3").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The plans layout stays hidden until the plans arrive, so its becoming visible marks the
        // end of loading.
        TestSupport.waitUntil("the plans", () -> page.findViewById(R.id.ll_plans_layout).getVisibility() == View.VISIBLE);
        return page.findViewById(R.id.rv_plans);
    }

    @Test
    public void aStudentSeesThePlansAndTheirFeaturesCanBuyAndEnrols() {
        JsonObject user = CourseTestSupport.signInFresh("2");
        RecyclerView plans = plans();
        View full = CourseTestSupport.row(plans, 0);
        // The row's texts in view order: name, list price, discount, payable price, description,
        // then the labels of its three buttons.
        assertEquals(Arrays.asList("Full course", "₹ 4999", "20% OFF", "₹ 3999", "Every lesson, live class and test for a year", "Features", "Enrol", "Buy Now"),
                CourseTestSupport.texts(full));

        full.findViewById(R.id.btn_features).performClick();
        AlertDialog features = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = features.findViewById(R.id.rv_features);
        // A feature that the plan includes shows a tick, and a sized one shows its amount.
        assertEquals(Arrays.asList("Live classes", "✓"), CourseTestSupport.texts(CourseTestSupport.row(list, 1)));
        assertEquals(Arrays.asList("Notes storage", "5 GB"), CourseTestSupport.texts(CourseTestSupport.row(list, 2)));
        features.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        full.findViewById(R.id.btn_package_buy_now).performClick();
        // Buy now starts payment from the application context, so the intent is read from the
        // app's shadow rather than the activity's.
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), buy.getComponent().getClassName());
        PlansModelRecycler plan = (PlansModelRecycler) buy.getSerializableExtra("dma");
        // Package id, payable amount and gateway of the plan handed over; the amount is the
        // discounted 3999, not the list price 4999.
        assertEquals(Arrays.asList("1", "3999", "1"), Arrays.asList(plan.getPackage_id(), plan.getPayable_amount(), plan.getPayment_gateway()));

        // Row 1 is taken without paying, through enrol.
        CourseTestSupport.row(plans, 1).findViewById(R.id.btn_package_enrol).performClick();
        TestSupport.waitUntil("the enrolment", () -> "Enrolled in Spoken English".equals(ShadowToast.getTextOfLatestToast()));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity receives a sign_enrol extra whose value equals its key.
        assertEquals("sign_enrol", main.getStringExtra("sign_enrol"));
        // the user's course, which userdata and the dashboard hand out, is now this one, not bought
        assertEquals(Arrays.asList("1", "Spoken English", "2", "Starter"), Arrays.asList(user.get("course_id").getAsString(),
                user.get("course_name").getAsString(), user.get("package_id").getAsString(), user.get("package_name").getAsString()));
        // The enrolment record keeps is_purchased as "0", which tells it apart from a bought plan.
        assertEquals("0", CourseTestSupport.records("enrolments", user).get(0).get("is_purchased").getAsString());
    }

    @Test
    public void aBoughtPlanIsNotSoldAgainAndOnlyStudentsSeeTheBuyRow() {
        TestSupport.signIn("9000000002");
        RecyclerView plans = plans();
        View full = CourseTestSupport.row(plans, 0);
        // This user already bought row 0, so enrol is hidden on that row.
        assertEquals(View.GONE, full.findViewById(R.id.btn_package_enrol).getVisibility());
        full.findViewById(R.id.btn_package_buy_now).performClick();
        assertEquals("Already Purchased", ShadowToast.getTextOfLatestToast());
        // Null shows that buy now started nothing after the toast.
        assertNull(shadowOf(app).getNextStartedActivity());

        TestSupport.signIn("9000000003");
        // Signing another user in changes nothing on screen until the rows rebind, so the adapter
        // is told to redraw them.
        plans.getAdapter().notifyDataSetChanged();
        assertEquals(View.GONE, CourseTestSupport.row(plans, 1).findViewById(R.id.ll_enrol_buy).getVisibility());
    }
}
