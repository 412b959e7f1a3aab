/*
 * Shows a module's videos as cards with a thumbnail, a title, an optional duration, a premium
 * badge and a favourite toggle. onCreateViewHolder attaches the card click once per holder and
 * finds the current item through getAdapterPosition. onBindViewHolder fills the views and sets the
 * favourite listener for the bound item. Both actions first check connectivity with
 * MyAppUtils.isConnect and show its network message in a toast when offline. A tap on a paid video
 * ("off") opens PlansListActivity, and a tap on a free one ("on") opens HARIVideoActivityNew with
 * the VideosModel passed as an extra.
 */
package com.vallelix.learningapp.Videos;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.irahVideoPlayer.HARIVideoActivityNew;
import com.vallelix.learningapp.plan.PlansListActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoListingAdapter extends RecyclerView.Adapter<VideoListingAdapter.ViewHolder> implements Serializable {

    private final Context mContext;
    private final ArrayList<VideosModel> mLiveclass;

    public VideoListingAdapter(Context mContext, ArrayList<VideosModel> mLiveclass) {
        this.mLiveclass = mLiveclass;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listing_cell, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Set here rather than in onBindViewHolder so each holder gets exactly one listener; the
        // item is looked up at click time, so it follows whatever position the holder is bound to
        // then.
        holder.itemView.setOnClickListener(view1 -> {
            if (MyAppUtils.isConnect(mContext)) {
                // getAdapterPosition gives NO_POSITION (-1) when the holder is not bound to a
                // position, so this lookup relies on the click arriving while it is bound.
                VideosModel pos = mLiveclass.get(holder.getAdapterPosition());
                // A null flag or any value other than "off" or "on" matches neither branch, so the
                // tap does nothing.
                if (pos.getFree() != null && pos.getFree().equals("off")) {
                    Intent i = new Intent(mContext, PlansListActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                } else if (pos.getFree() != null && pos.getFree().equals("on")) {

                    // The whole model is sent under the key videosModel, and NEW_TASK is set as in
                    // the paid branch so the start also works from a non-Activity context.
                    mContext.startActivity(new Intent(mContext, HARIVideoActivityNew.class).putExtra("videosModel", pos).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


                }
            } else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final VideosModel pos = mLiveclass.get(position);
        Glide.with(mContext)
                .asBitmap().load(pos.getThumbnail())
                .fitCenter().into(holder.thumbnail);
        // Concatenating with "" turns a null title into the text "null" instead of passing null to
        // setText.
        holder.title.setText("" + pos.getTitle());
        // A null or empty duration hides the label; any other value is shown after a clock symbol,
        // e.g. "12:30" becomes "🕗 12:30".
        if (pos.getDuration() != null && !pos.getDuration().equals("")) {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText("🕗 " + pos.getDuration());
        } else {
            holder.duration.setVisibility(View.GONE);
        }

        // A flag that is neither "off" nor "on", including null, leaves the badge as a recycled
        // holder had it. The favourite icon below works the same way with "0" and "1".
        if (pos.getFree() != null && pos.getFree().equals("off")) {
            holder.iv_premium.setVisibility(View.VISIBLE);

        } else if (pos.getFree() != null && pos.getFree().equals("on")) {
            holder.iv_premium.setVisibility(View.GONE);
        }
        if (pos.getFavourite() != null && pos.getFavourite().equalsIgnoreCase("0")) {
            holder.iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wishlist_empty));
        } else if (pos.getFavourite() != null && pos.getFavourite().equalsIgnoreCase("1")) {
            holder.iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wishlist_fill));
        }
        // This listener is replaced on every bind and captures the bound item pos.
        // toggle_favourites_video therefore gets the icon view, the video id, the type "video" and
        // the model of the video currently shown.
        holder.iv_favourite.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(mContext)) {
                MyAppUtils.toggle_favourites_video(mContext, holder.iv_favourite, pos.getId(), "video", pos);
            } else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLiveclass.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, iv_premium, iv_favourite;
        TextView title, instructor, duration, chapter_name;
        ProgressBar pb_progress;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.title);
            chapter_name = itemView.findViewById(R.id.chapter_name);
            iv_premium = itemView.findViewById(R.id.iv_premium);
            instructor = itemView.findViewById(R.id.instructor);
            duration = itemView.findViewById(R.id.duration);
            iv_favourite = itemView.findViewById(R.id.iv_favourite);
            pb_progress = itemView.findViewById(R.id.pb_progress);


        }
    }
}
