/*
 * Shows a counsellor's student leads from a JSONArray handed in at construction, with a text
 * search, a date filter and paged loading. onCreateView wires the views and, when the array has
 * entries, calls populate_data. That turns the JSON into StudentLeadModel objects, builds a
 * paginated adapter and feeds it ten items per page through getNewItems. Search text and a picked
 * date both go through filter_data, which swaps in an unpaged adapter holding only the matches,
 * and the clear link rebuilds the paged full list. mContext, set in onAttach, must be present
 * before any of these run.
 */
package com.vallelix.learningapp.Counsellor;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.softrunapps.paginatedrecyclerview.PaginatedAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class FragmentCounsellorLeads extends Fragment {
    RecyclerView recyclerView;
    public View view;
    RelativeLayout no_dataPlaceHolder;
    EditText search_bar;
    TextView tv_clear;
    Button btn_date;
    Context mContext;
    /**
     * Source of every list shown here; it starts empty, so a fragment made with the no-argument
     * constructor reaches the no-data placeholder in onCreateView.
     */
    JSONArray jsonArray = new JSONArray();
    SwipeRefreshLayout srl;
    CounsellorLeadsTabActivity.refresh refresh;

    /**
     * Leaves jsonArray empty and srl and refresh null, so the screen shows only the placeholder.
     */
    public FragmentCounsellorLeads() {
    }

    /**
     * The array is kept by reference, and refresh is handed on to every adapter this fragment
     * builds.
     */
    public FragmentCounsellorLeads(SwipeRefreshLayout srl, JSONArray jsonArray, CounsellorLeadsTabActivity.refresh refresh) {
        this.jsonArray = new JSONArray();
        this.jsonArray = jsonArray;
        this.srl = srl;
        this.refresh = refresh;
    }


    /**
     * Parts of the last picked date; mm is padded to two digits, dd and yy are not.
     */
    public String dd, mm, yy;


    /**
     * Replaced on every populate or filter call; getNewItems reads it only when its delayed task
     * runs.
     */
    MyAdapter_Counsellor retrofitAdapter;


    // list
    ArrayList<StudentLeadModel> modelRecyclerArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_counsellor_leads, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        no_dataPlaceHolder = view.findViewById(R.id.nodataPlaceHolder);
        search_bar = view.findViewById(R.id.search_bar);
        search_bar.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Filters the full jsonArray each time rather than the last result, so deleting
                // characters widens the matches again.
                if (jsonArray != null) {
                    filter_data(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        tv_clear = view.findViewById(R.id.tv_clear);
        tv_clear.setVisibility(View.GONE);
        btn_date = view.findViewById(R.id.btn_date);
        btn_date.setVisibility(View.GONE);
        // Opens a picker preset to today; the picked date becomes both the button label and the
        // filter text.
        btn_date.setOnClickListener(view -> {
            final Calendar c = Calendar.getInstance();

            DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                    (datePicker, year, monthOfYear, dayOfMonth) -> {
                        dd = String.valueOf(dayOfMonth);
                        // DatePickerDialog months are zero-based, so March arrives as 2, becomes 3
                        // and is padded to "03"; 5 March 2024 gives the filter text "5-03-2024".
                        int months = monthOfYear + 1;
                        if (months <= 9) {
                            mm = "0" + months;
                        } else {
                            mm = months + "";
                        }
                        yy = String.valueOf(year);
                        tv_clear.setVisibility(View.VISIBLE);
                        btn_date.setText(dd + "-" + mm + "-" + yy);
                        filter_data(btn_date.getText() + "");
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();

        });

        // Resets the date label; with leads present it rebuilds the paged full list instead of
        // keeping the filtered adapter.
        tv_clear.setOnClickListener(view -> {
            tv_clear.setVisibility(View.GONE);
            btn_date.setText("Filter by date");
            // An empty JSONArray prints as "[]", so this is the no-leads test.
            if (jsonArray.toString().equals("[]")) {
                recyclerView.setVisibility(View.GONE);
                no_dataPlaceHolder.setVisibility(View.VISIBLE);
                btn_date.setVisibility(View.GONE);
                tv_clear.setVisibility(View.GONE);
            } else {
                btn_date.setVisibility(View.VISIBLE);

                populate_data(jsonArray);
            }
        });

        // Search and date controls are shown only when there is data to filter.
        try {
            if (jsonArray.toString().equals("[]")) {
                recyclerView.setVisibility(View.GONE);
                search_bar.setVisibility(View.GONE);
                no_dataPlaceHolder.setVisibility(View.VISIBLE);
                btn_date.setVisibility(View.GONE);
                tv_clear.setVisibility(View.GONE);
            } else {
                btn_date.setVisibility(View.VISIBLE);
                search_bar.setVisibility(View.VISIBLE);
                populate_data(jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Builds a new adapter from the matches on every call, with a vertical LinearLayoutManager and
     * no pagination listener, so getNewItems is never triggered from here. No matches, or any
     * exception, shows the placeholder instead of the list.
     */
    public void filter_data(String text) {
        ArrayList<StudentLeadModel> recentModelArrayList = new ArrayList<>();
        try {

            recentModelArrayList = MyAppUtils.filterStudentLeadModel(jsonArray, text);
            if (recentModelArrayList.size() > 0) {
                retrofitAdapter = new MyAdapter_Counsellor(mContext, recentModelArrayList, refresh);
                recyclerView.setAdapter(retrofitAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                recyclerView.setVisibility(View.VISIBLE);
                no_dataPlaceHolder.setVisibility(View.GONE);
            } else {

                recyclerView.setVisibility(View.GONE);
                no_dataPlaceHolder.setVisibility(View.VISIBLE);

            }

        } catch (Exception s) {
            Log.e("Exception", "---s-->" + s);
            recyclerView.setVisibility(View.GONE);
            no_dataPlaceHolder.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Converts the array into models kept in modelRecyclerArrayList, the source getNewItems slices
     * pages from. The adapter gets the RecyclerView through setRecyclerView rather than
     * setAdapter, and each onNextPage request loads the next slice. Zero models or a parse failure
     * shows the placeholder.
     */
    private void populate_data(JSONArray jsonArray1) {
        modelRecyclerArrayList = new ArrayList<>();
        try {


            modelRecyclerArrayList = MyAppUtils.getStudentLeadModel(jsonArray1);

            if (modelRecyclerArrayList.size() > 0) {
                retrofitAdapter = new MyAdapter_Counsellor(mContext, modelRecyclerArrayList, refresh);
                retrofitAdapter.setRecyclerView(recyclerView);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
                retrofitAdapter.setOnPaginationListener(new PaginatedAdapter.OnPaginationListener() {
                    @Override
                    public void onCurrentPage(int index) {
                        Log.e("onCurrentPage", "--page--->" + index);
                    }

                    @Override
                    public void onNextPage(int index) {
                        Log.e("onNextPage", "--page--->" + index);
                        getNewItems(index);

                    }

                    @Override
                    public void onFinish() {

                        Log.e("onFinish", "--onFinish--->");
                    }


                });

                // The first page is requested here by hand; later pages arrive through onNextPage.
                getNewItems(retrofitAdapter.getStartPage());

                recyclerView.setVisibility(View.VISIBLE);
                no_dataPlaceHolder.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                no_dataPlaceHolder.setVisibility(View.VISIBLE);
            }
        } catch (Exception d) {
            Log.e("Exception", "--d--->" + d);
            recyclerView.setVisibility(View.GONE);
            no_dataPlaceHolder.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Page size used by getNewItems.
     */
    int counter = 10;

    // Submits the given page (counter items per page) to the adapter after a short delay
    private void getNewItems(final int index) {
        Log.e("getNewItems", "---->" + index);

        // The slice is built when the 400 ms delay ends, from the modelRecyclerArrayList and
        // retrofitAdapter current at that moment.
        new Handler().postDelayed(() -> {
            List<StudentLeadModel> users = new ArrayList<>();
            // Page n covers items (n-1)*10 to n*10-1; with 23 leads, page 3 runs i from 20 to 29
            // and the size check keeps only 20, 21 and 22.
            for (int i = index * counter - counter; i < index * counter; i++) {
                if (i < modelRecyclerArrayList.size()) {
                    users.add(modelRecyclerArrayList.get(i));
                }



            }
            Log.e("users", "---->" + users.size());

            retrofitAdapter.submitItems(users);

        }, 400);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment lifecycle runs onAttach before onCreateView, so this context is set before
        // the date picker and adapters use it.
        this.mContext = context;
    }
}
