/*
 * Exercises the counsellor's leads screens against the stub server: the pending and converted tabs
 * with their counts, search and date filtering, adding a lead and updating one to converted.
 * openLeads signs in and waits for both tabs, tab reads a tab's label with its count, and names
 * lays out the visible pager page and collects each row's name. choose waits for a spinner's
 * choices to load before selecting, and submit taps the shared submit button. The later tests
 * reopen the list after a change to see what the server now returns.
 */
package com.vallelix.learningapp.Counsellor;

import static com.vallelix.learningapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CounsellorLeadsTest {

    /**
     * Starts the stub server before each test, ahead of any sign-in.
     */
    @Before
    public void server() {
        TestSupport.server();
    }

    private static Activity openLeads(String phone) {
        TestSupport.signIn(phone);
        Activity leads = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CounsellorLeadsTabActivity.class));
        // Two tabs mean the leads have come back and been split into pending and converted.
        waitUntil("the leads", () -> ((TabLayout) leads.findViewById(R.id.tab_layout)).getTabCount() == 2);
        return leads;
    }

    private static String tab(Activity leads, int position) {
        return ((TabLayout) leads.findViewById(R.id.tab_layout)).getTabAt(position).getText().toString();
    }

    /** The names the current page of the pager lists. */
    private static List<String> names(Activity leads) {
        ViewPager pager = leads.findViewById(R.id.view_pager);
        // Only the page at the pager's current item is read, which is the pending page unless it
        // has been moved.
        RecyclerView list = pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.recyclerView);
        waitUntil("a page of leads", () -> list.getAdapter() != null);
        list.measure(0, 0);
        // A 4000-pixel-tall layout gives room to bind every row, so getChildCount covers the whole
        // filtered list.
        list.layout(0, 0, 1000, 4000);
        List<String> names = new ArrayList<>();
        // A hidden list counts as no names, so a filter that matches nothing gives an empty list.
        if (list.isShown()) {
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void leadsAreSplitIntoPendingAndConvertedAndTheCallButtonDials() {
        Activity leads = openLeads("9000000004");
        assertEquals("Pending Leads (2)", tab(leads, 0));
        assertEquals("Converted Leads (1)", tab(leads, 1));
        // The subtitle counts only the pending leads, 2 here, not the 3 leads in all.
        assertEquals("2 Leads", ((TextView) leads.findViewById(R.id.tv_page_sub_title)).getText().toString());
        assertEquals(List.of("Kiran Rao", "Divya Shah"), names(leads));

        ViewPager pager = leads.findViewById(R.id.view_pager);
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals("Lead Source : Website", ((TextView) list.getChildAt(0).findViewById(R.id.lead_source)).getText().toString());
        // The call button dials the lead's own number with ACTION_DIAL rather than placing the
        // call.
        list.getChildAt(0).findViewById(R.id.fab_call).performClick();
        Intent dial = shadowOf(leads).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9811100001", dial.getDataString());
    }

    @Test
    public void searchAndDateFilterNarrowTheListAndClearRestoresIt() {
        Activity leads = openLeads("9000000004");
        ViewPager pager = leads.findViewById(R.id.view_pager);
        EditText search = pager.getChildAt(0).findViewById(R.id.search_bar);

        search.setText("after exams"); // a note
        assertEquals(List.of("Divya Shah"), names(leads));
        search.setText("website"); // a source, in another case
        assertEquals(List.of("Kiran Rao"), names(leads));
        search.setText("nobody");
        assertTrue(names(leads).isEmpty());
        // The search is cleared first, so the date filter below is the only one narrowing the
        // list.
        search.setText("");

        Button date = pager.getChildAt(0).findViewById(R.id.btn_date);
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePicker months start at 0, so month 11 is December and the button shows 22-12-2026.
        picker.updateDate(2026, 11, 22);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the date", () -> date.getText().toString().equals("22-12-2026"));
        assertEquals(List.of("Divya Shah"), names(leads));

        pager.getChildAt(0).findViewById(R.id.tv_clear).performClick();
        // Clearing reloads the list, so the wait runs until both pending leads are back.
        waitUntil("the whole list", () -> names(leads).size() == 2);
        assertEquals("Filter by date", date.getText().toString());
    }

    private static void choose(Activity screen, int spinnerId, int position) {
        Spinner spinner = screen.findViewById(spinnerId);
        // The choices load from the server, so selecting before the adapter exists would be lost.
        waitUntil("the choices", () -> spinner.getAdapter() != null);
        spinner.setSelection(position);
        waitUntil("the choice", () -> spinner.getSelectedItemPosition() == position);
    }

    private static void submit(Activity screen) {
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void aNewLeadIsCheckedSentAndListedAsPending() {
        TestSupport.signIn("9000000005");
        Activity add = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), AddLeadsActivity.class).putExtra("from", "add"));
        ((EditText) add.findViewById(R.id.name)).setText("Pooja Iyer");
        ((EditText) add.findViewById(R.id.phone)).setText("98111");
        // Source position 2 is what the server stores as lead_source_id "3".
        choose(add, R.id.spn_lead_source, 2);
        submit(add);
        // A five-digit phone is refused with a toast and the screen stays open for correction.
        assertEquals("Enter a valid number", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.phone)).setText("9811100099");
        ((EditText) add.findViewById(R.id.et_note)).setText("Evening calls");
        submit(add);
        waitUntil("the lead to be added", add::isFinishing);
        // The new lead is found by the phone it was sent with.
        JsonObject lead = TestSupport.server().store.find("leads", "phone", "9811100099");
        assertEquals("3", lead.get("lead_source_id").getAsString());
        assertEquals("Evening calls", lead.get("lead_note").getAsString());

        Activity leads = openLeads("9000000005");
        // The label is passed as the assertion message, and only its prefix is checked since this
        // counsellor's count is not fixed.
        assertTrue(tab(leads, 0), tab(leads, 0).startsWith("Pending Leads ("));
        assertTrue(names(leads).contains("Pooja Iyer"));
    }

    @Test
    public void updatingALeadToConvertedMovesItToTheConvertedTab() {
        Activity leads = openLeads("9000000005");
        // Digits of a label such as "Converted Leads (1)" give 1, the count before the update.
        int converted = Integer.parseInt(tab(leads, 1).replaceAll("\\D", ""));
        ViewPager pager = leads.findViewById(R.id.view_pager);
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.recyclerView);
        // Called for its layout, so the list has a child view at position 0 to click.
        names(leads);
        list.getChildAt(0).performClick();
        Activity update = TestSupport.startNext(leads);

        Spinner status = update.findViewById(R.id.spn_lead_status);
        waitUntil("the statuses", () -> status.getAdapter() != null);
        // The update screen opens with the lead's saved status and note already filled in.
        assertEquals("Follow-up", status.getSelectedItem().toString());
        assertEquals("Wants weekend batch", ((EditText) update.findViewById(R.id.et_note)).getText().toString());

        // Status position 2 is the converted status, which moves the lead to the other tab.
        choose(update, R.id.spn_lead_status, 2);
        ((EditText) update.findViewById(R.id.et_note)).setText("Paid today");
        submit(update);
        waitUntil("the update", update::isFinishing);

        Activity again = openLeads("9000000005");
        assertEquals("Converted Leads (" + (converted + 1) + ")", tab(again, 1));
        // The row tapped was the lead with id 4, whose note the server now holds.
        assertEquals("Paid today", TestSupport.server().store.find("leads", "id", "4").get("lead_note").getAsString());
    }
}
