/*
 * Shows a day's task list: a JSON array passed through the constructor is turned into MyModel_Task
 * objects, which are handed with the audio callback to MyAdapter_DWATasks in a vertical
 * RecyclerView. onAttach stores the context before onCreateView runs. onCreateView then either
 * shows the no-data placeholder at once or calls populate_data, which itself switches between the
 * list and the placeholder.
 */
package com.vallelix.learningapp.DaysWiseActivities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallelix.learningapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDWATasks extends Fragment {
    public View view;
    RecyclerView recyclerView;
    Context mContext;
    RelativeLayout no_dataPlaceHolder;
    /**
     * Holds the raw tasks; when this array is empty, onCreateView shows the placeholder instead of
     * building the list.
     */
    JSONArray jsonArray = new JSONArray();
    MyAdapter_DWATasks retrofitAdapter;
    SwipeRefreshLayout srl;
    DaysWiseActivitiesActivity.play_audio play_audio;

    /**
     * Leaves an empty task array, so a fragment created this way shows the placeholder when its
     * view is built.
     */
    public FragmentDWATasks() {
        this.jsonArray = new JSONArray();
    }

    /**
     * The caller's array replaces the fresh one by reference, so any changes the caller makes to
     * that same object before the view is created are what get rendered.
     */
    public FragmentDWATasks(SwipeRefreshLayout srl, JSONArray jsonArray, DaysWiseActivitiesActivity.play_audio play_audio) {
        this.jsonArray = new JSONArray();
        this.jsonArray = jsonArray;
        this.srl = srl;
        this.play_audio = play_audio;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dwa_task, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        no_dataPlaceHolder = view.findViewById(R.id.nodataPlaceHolder);

        try {
            // An empty JSONArray serializes to "[]", so this string comparison is an emptiness
            // test that skips populate_data entirely.
            if (jsonArray.toString().equals("[]")) {
                recyclerView.setVisibility(View.GONE);
                no_dataPlaceHolder.setVisibility(View.VISIBLE);

            } else {
                populate_data(jsonArray);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Every element must be a JSON object; missing string keys become "" through optString, and a
     * missing or non-array uploaded_files becomes null. If any element is not an object,
     * getJSONObject throws and the catch hides the whole list, so one bad entry shows the
     * placeholder.
     */
    private void populate_data(JSONArray jsonArray) {
        ArrayList<MyModel_Task> patientlist = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo_child = jsonArray.getJSONObject(i);
                MyModel_Task myModel_task = new MyModel_Task();
                myModel_task.setTask_id(jo_child.optString("task_id"));
                myModel_task.setTitle(jo_child.optString("title"));
                myModel_task.setLesson_id(jo_child.optString("lesson_id"));
                myModel_task.setTask_type(jo_child.optString("task_type"));
                myModel_task.setTask_type_label(jo_child.optString("task_type_label"));
                myModel_task.setFile_question(jo_child.optString("file_question"));
                myModel_task.setFile_answer(jo_child.optString("file_answer"));
                myModel_task.setFile_audio(jo_child.optString("file_audio"));
                myModel_task.setPhone(jo_child.optString("phone"));
                myModel_task.setIs_complete(jo_child.optString("is_complete"));
                myModel_task.setUploaded_files(jo_child.optJSONArray("uploaded_files"));
                patientlist.add(myModel_task);
            }

            if (patientlist.size() > 0) {
                // The adapter receives mContext, which onAttach set earlier because the framework
                // attaches a fragment before it creates its view.
                retrofitAdapter = new MyAdapter_DWATasks(mContext, patientlist, play_audio);
                LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(llm);
                recyclerView.setAdapter(retrofitAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                no_dataPlaceHolder.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                no_dataPlaceHolder.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.e("Exception", "----->Error Message : " + e.getMessage() + "  Error   : " + e);
            recyclerView.setVisibility(View.GONE);
            no_dataPlaceHolder.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
