/*
 * Binds a list of VideoIndexModel entries into RecyclerView rows, each showing a thumbnail loaded
 * through Glide, the index text and a description. Tapping a row converts that entry's index with
 * MyAppUtils.getTimeInMilli and passes the result to the video_seek callback given by the caller,
 * so the adapter itself keeps no playback state.
 */
package com.vallelix.learningapp.Videos.IndexList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.irahVideoPlayer.HARIVideoActivityNew;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoIndexAdapter extends RecyclerView.Adapter<VideoIndexAdapter.ViewHolder> implements Serializable {
    /**
     * The caller's list is stored as given, not copied, and getItemCount and onBindViewHolder read
     * it directly, so the owner must notify the adapter after changing it for rows to redraw.
     */
    private final ArrayList<VideoIndexModel> videoIndexModels;
    private final Context mContext;
    /**
     * Receives the seek value each time a row is tapped.
     */
    HARIVideoActivityNew.video_seek video_seek;

    public VideoIndexAdapter(Context mContext, ArrayList<VideoIndexModel> videoIndexModels, HARIVideoActivityNew.video_seek videoSeek) {
        this.videoIndexModels = videoIndexModels;
        this.mContext = mContext;
        video_seek = videoSeek;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_index_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The model is captured by the click lambda below, and a recycled holder gets a new
        // listener on every bind, so a tap always seeks to the entry currently shown in that row.
        final VideoIndexModel videoIndexModel = videoIndexModels.get(position);
        ///image
        Glide.with(mContext)
                .asBitmap()
                .load(videoIndexModel.getThumbnail())
                .optionalCenterCrop()
                .into(holder.thumbnail);

        // Concatenating with an empty string always hands setText a String, whatever getIndex
        // returns; a null reference would show as the text null.
        holder.index.setText("" + videoIndexModel.getIndex());

        holder.description.setText(videoIndexModel.getDescription());

        holder.itemView.setOnClickListener(v -> video_seek.video_seek_to(MyAppUtils.getTimeInMilli(videoIndexModel.getIndex())));
    }

    @Override
    public int getItemCount() {
        return videoIndexModels.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView index, description;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            index = itemView.findViewById(R.id.index);
            description = itemView.findViewById(R.id.description);
        }
    }
}
