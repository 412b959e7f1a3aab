/*
 * Shows one job announcement in full. onCreate inflates the layout and calls init, which sets up
 * the window, the header and back button, and looks up the field views. Only after that does
 * append_data read the JobsAnnouncementModel passed in the intent and fill each view. Most fields
 * show a label on one line and the bold value on the next, built as HTML. The model arrives under
 * the same extra key that RetrofitAdapter.goTo writes.
 */
package com.vallelix.learningapp.Jobs;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

public class JobDetailActivity extends AppCompatActivity {

    JobsAnnouncementModel jobsAnnouncementModel;
    TextView title;
    TextView description;
    TextView category;
    TextView department;
    TextView age_limit;
    TextView vacancy;
    TextView link;
    TextView last_date;
    TextView qualification;
    TextView posted_date;
    TextView status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);

        // init must run first because append_data writes into the views that init looks up. In the
        // reverse order those fields would still be null.
        init();
        append_data();
    }

    private void append_data() {
        // The model is read back as a Serializable under "jobsAnnouncementModel", the key
        // RetrofitAdapter.goTo uses when it starts this screen.
        jobsAnnouncementModel = (JobsAnnouncementModel) getIntent().getSerializableExtra("jobsAnnouncementModel");
        title.setText(jobsAnnouncementModel.getTitle());
        description.setText(jobsAnnouncementModel.getDescription());
        // Each field is wrapped as "Label : <br><b>value</b>", so the label and the bold value
        // render on two lines. A null getter result is concatenated as the text "null".
        category.setText(Html.fromHtml("Category : " + " <br> <b>" + jobsAnnouncementModel.getCategory() + "</b>"));
        department.setText(Html.fromHtml("Department : " + " <br> <b>" + jobsAnnouncementModel.getDepartment() + "</b>"));
        age_limit.setText(Html.fromHtml("Age Limit : " + " <br> <b>" + jobsAnnouncementModel.getAge_limit() + "</b>"));
        vacancy.setText(Html.fromHtml("Vacancy : " + " <br> <b>" + jobsAnnouncementModel.getVacancy() + "</b>"));
        last_date.setText(Html.fromHtml("Last Date : " + " <br> <b>" + jobsAnnouncementModel.getLast_date() + "</b>"));
        qualification.setText(Html.fromHtml("Qualification : " + " <br> <b>" + jobsAnnouncementModel.getQualification() + "</b>"));
        link.setText(Html.fromHtml("Link : " + " <br> <b>" + jobsAnnouncementModel.getLink() + "</b>"));
        posted_date.setText(Html.fromHtml("Posted Date : " + " <br> <b>" + jobsAnnouncementModel.getPosted_date() + "</b>"));
    }

    private void init() {
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(),getApplicationContext());
        // The toolbar back arrow and the system back button both end in onBackPressed.
        findViewById(R.id.backButton).setOnClickListener(view -> onBackPressed());
        TextView tv_header_name = findViewById(R.id.tv_page_title);
        // The "\n" splits the header title onto two lines.
        tv_header_name.setText("Announcements &\nNotifications");

        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        category = findViewById(R.id.category);
        department = findViewById(R.id.department);
        age_limit = findViewById(R.id.age_limit);
        vacancy = findViewById(R.id.vacancy);
        last_date = findViewById(R.id.last_date);
        qualification = findViewById(R.id.qualification);
        link = findViewById(R.id.link);
        posted_date = findViewById(R.id.posted_date);
    }

    // call this method to handle back button press from the mobile's bottom navigation bar
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
