/*
 * Shows one tab's list of course videos from a JSON array given at construction. onCreateView
 * inflates the layout and shows the placeholder when the array is empty. Otherwise it turns each
 * entry into a CourseVideoModel and hands the list to CourseVideosAdapter with a vertical layout.
 * The context for the adapter is captured in onAttach, which the fragment lifecycle runs before
 * onCreateView.
 */
package com.vallelix.learningapp.CourseVideos;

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

public class FragmentItem extends Fragment {
    public View view;
    RecyclerView recyclerView;
    SwipeRefreshLayout srl;
    RelativeLayout no_dataPlaceHolder;
    JSONArray jsonArray =new JSONArray();
    Context mContext;
    /**
     * A fragment built through this constructor, as when the system recreates it, keeps the empty
     * default array and so shows the placeholder.
     */
    public FragmentItem(){

    }
    public FragmentItem(SwipeRefreshLayout swipeRefreshLayout, JSONArray ja) {
        srl = swipeRefreshLayout;
        jsonArray =ja;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_course_videos_tab, container, false);
        recyclerView=view.findViewById(R.id.recyclerView);
        no_dataPlaceHolder=view.findViewById(R.id.nodataPlaceHolder);
        try {
            // Compares the serialized array with "[]" to detect an empty array; any other content
            // goes to populate_data.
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

    private void populate_data(JSONArray jsonArray) {
        ArrayList <CourseVideoModel> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject response_obj = jsonArray.getJSONObject(i);
                // Missing keys become empty strings through optString, and every video is tagged
                // "vimeo" whatever the entry holds. For example, an entry with no free key gets
                // "", so a tap on that row opens nothing.
                list.add(new CourseVideoModel(
                        response_obj.optString("title"),
                        response_obj.optString("course_title"),
                        response_obj.optString("thumbnail"),
                        response_obj.optString("task_type"),
                        response_obj.optString("video_url"),
                        "vimeo",
                        response_obj.optString("free")
                ));
            }

            if (list.size() > 0) {
                CourseVideosAdapter categoriesAdapter = new CourseVideosAdapter(mContext, list);
                recyclerView.setAdapter(categoriesAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                recyclerView.setVisibility(View.VISIBLE);
                no_dataPlaceHolder.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                no_dataPlaceHolder.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("Exception", "----->" + e);
            recyclerView.setVisibility(View.GONE);
            no_dataPlaceHolder.setVisibility(View.VISIBLE);
        }
    }




    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the adapter; populate_data runs from onCreateView, after this field has been
        // set.
        mContext = context;
    }
}
