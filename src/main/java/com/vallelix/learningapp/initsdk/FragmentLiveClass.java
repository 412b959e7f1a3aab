/*
 * Shows one list of live classes taken from a JSONArray handed in through the constructor, along
 * with a refresh callback that is passed on to the row adapter. onCreateView inflates the layout
 * and either shows the no-data placeholder for an empty array or calls populate_data.
 * populate_data turns each JSON object into a Liveclass and binds the list to a vertical
 * RecyclerView through LiveclassAdapter. The adapter's context comes from onAttach, which the
 * fragment lifecycle runs before onCreateView.
 */
package com.vallelix.learningapp.initsdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallelix.learningapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentLiveClass extends Fragment {
    public View view;

    RecyclerView recyclerView;
    LiveclassAdapter retrofitAdapter;
    RelativeLayout no_dataPlaceHolder;

    /**
     * Starts as an empty array, so a fragment made with the no-argument constructor shows the
     * placeholder.
     */
    JSONArray jsonArray = new JSONArray();
    Context  mContext;
    SwipeRefreshLayout srl;
    LiveclassActivity.refresh_list refresh;

    public FragmentLiveClass() {
        // Required empty public constructor
    }

    /**
     * Keeps the caller's array, swipe layout and refresh callback as given. The array is read
     * once, when the view is created.
     */
    public FragmentLiveClass(SwipeRefreshLayout srl, JSONArray jsonArray, LiveclassActivity.refresh_list refresh) {
        this.jsonArray = jsonArray;
        this.srl = srl;
        this.refresh = refresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_live_class, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        no_dataPlaceHolder = view.findViewById(R.id.nodataPlaceHolder);

        try {
            // Emptiness is judged by the serialized form, since only an array with no elements
            // prints as "[]".
            if (jsonArray.toString().equals("[]")) {
                no_dataPlaceHolder.setVisibility(View.VISIBLE);
            } else {
                populate_data(jsonArray);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    private void populate_data(JSONArray jsonArrayResponse) {
        ArrayList<Liveclass> dataModelClasses = new ArrayList<>();

        try {
            for (int i = 0; i < jsonArrayResponse.length(); i++) {
                JSONObject jsonObject = jsonArrayResponse.getJSONObject(i);
                Liveclass dataModelClass = new Liveclass(
                        jsonObject.optInt("id"),
                        jsonObject.optString("course_id"),
                        jsonObject.optString("zoom_id"),
                        jsonObject.optString("password"),
                        jsonObject.optString("title"),
                        jsonObject.optString("free"),

                        jsonObject.optString("live_type"),
                        jsonObject.optString("date"),

                        jsonObject.optString("time"),
                        jsonObject.optString("status"),

                        jsonObject.optString("created_by"),
                        jsonObject.optString("allow_join"),

                        jsonObject.optString("show_join"),
                        jsonObject.optString("show_host")
                );
                dataModelClasses.add(dataModelClass);
            }

            retrofitAdapter = new LiveclassAdapter(mContext, dataModelClasses ,refresh);
            recyclerView.setAdapter(retrofitAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView.setVisibility(View.VISIBLE);
            no_dataPlaceHolder.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("Exception", "----->" + e);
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
