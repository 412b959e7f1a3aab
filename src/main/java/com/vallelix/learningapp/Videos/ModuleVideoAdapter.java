/*
 * Lists video modules. Each row shows the module title, its video count and a nested horizontal
 * RecyclerView of that module's videos. On every bind, onBindViewHolder gives the row a new
 * LinearLayoutManager and a new VideoListingAdapter over that module's own video list. Modules
 * with no videos stay in the list but their rows are hidden.
 */
package com.vallelix.learningapp.Videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.R;

import java.util.ArrayList;

public class ModuleVideoAdapter extends RecyclerView.Adapter<ModuleVideoAdapter.MyViewHolder> {
    /**
     * Built once from the constructor's context and reused to inflate every row.
     */
    private final LayoutInflater inflater;
    private final ArrayList<ModuleVideoModel> dataModelArrayList;
    private final Context mContext;

    public ModuleVideoAdapter(Context ctx, ArrayList<ModuleVideoModel> dataModelArrayList) {
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        this.mContext = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.module_video_cell, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // getModule_videos must not return null, since size() is called on it before any check.
        ArrayList<VideosModel> module_videos = dataModelArrayList.get(position).getModule_videos();
        if (module_videos.size() > 0) {
            holder.title.setText(dataModelArrayList.get(position).getModule_title());
            // video_count is a String, so setText shows it as text rather than looking it up as a
            // resource id.
            holder.video_count.setText(dataModelArrayList.get(position).getVideo_count());

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            VideoListingAdapter adapter = new VideoListingAdapter(mContext, module_videos);
            holder.rv_videos.setLayoutManager(mLayoutManager);
            holder.rv_videos.setAdapter(adapter);
            // Each view is made visible again because a recycled holder may have been hidden by
            // the empty-module branch in an earlier binding.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.rv_videos.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.video_count.setVisibility(View.VISIBLE);

        } else {
            // The module still counts in getItemCount; only its views are hidden, and any inner
            // adapter from an earlier binding stays attached.
            holder.itemView.setVisibility(View.GONE);
            holder.rv_videos.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.video_count.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, video_count;
        RecyclerView rv_videos;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            video_count = itemView.findViewById(R.id.video_count);
            rv_videos = itemView.findViewById(R.id.rv_videos);

        }
    }

}
