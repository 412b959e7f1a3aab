/*
 * Supplies an image-slider view with pages of live classes, one page per JSONArray in the list
 * given to the constructor, so getCount equals that list's size. Each page is inflated from
 * instructor_live_cls_holder. onBindViewHolder shows the page's no-data placeholder when its array
 * is empty. Otherwise it builds Liveclass models from the array's objects and sets a new vertical
 * LiveclassAdapter, sharing the refresh callback, on the page's RecyclerView. The
 * JSON-to-Liveclass mapping is the same as in FragmentLiveClass, so both screens render a class
 * the same way.
 */
package com.vallelix.learningapp.initsdk;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveClassSlider extends SliderViewAdapter<LiveClassSlider.LiveClassHolder> {

    Context context;
    /**
     * Holds one JSONArray per slider page. The list is kept as given, and its size is the page
     * count.
     */
    List<JSONArray> jsonArrays;
    LiveclassActivity.refresh_list refresh;

    public LiveClassSlider(Context context, List<JSONArray> mSliderItems, LiveclassActivity.refresh_list refresh) {
        this.context = context;
        this.jsonArrays = mSliderItems;
        this.refresh = refresh;
    }

    @Override
    public LiveClassHolder onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.instructor_live_cls_holder, parent, false);
        return new LiveClassHolder(inflate);
    }

    @Override
    public void onBindViewHolder(LiveClassHolder viewHolder, final int position) {

         try {
            // Tests for an empty page by its serialized form, as FragmentLiveClass does: only an
            // array with no elements prints as "[]".
            if (jsonArrays.get(position).toString().equals("[]")) {
                viewHolder.no_dataPlaceHolder.setVisibility(View.VISIBLE);
            } else {
                ArrayList<Liveclass> dataModelClasses = new ArrayList<>();

                try {
                    for (int i = 0; i < jsonArrays.get(position).length(); i++) {
                        JSONObject jsonObject = jsonArrays.get(position).getJSONObject(i);
                        // Missing keys become 0 or an empty string through optInt and optString,
                        // so incomplete objects still produce rows.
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

                    // A new adapter is created on every bind, so rebinding a page rebuilds its
                    // rows from the array.
                    LiveclassAdapter retrofitAdapter = new LiveclassAdapter(context, dataModelClasses ,refresh);
                    viewHolder.recyclerView.setAdapter(retrofitAdapter);
                    viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    viewHolder.recyclerView.setVisibility(View.VISIBLE);
                    viewHolder.no_dataPlaceHolder.setVisibility(View.GONE);
                } catch (Exception e) {
                    Log.e("Exception", "----->" + e);
                    viewHolder.recyclerView.setVisibility(View.GONE);
                    viewHolder.no_dataPlaceHolder.setVisibility(View.VISIBLE);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return jsonArrays.size();
    }

    /**
     * Holds the two views a page switches between: the placeholder and the list.
     */
    static class LiveClassHolder extends SliderViewAdapter.ViewHolder {

        RelativeLayout no_dataPlaceHolder;
        RecyclerView recyclerView;

        public LiveClassHolder(View itemView) {
            super(itemView);

            no_dataPlaceHolder = itemView.findViewById(R.id.nodataPlaceHolder);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
