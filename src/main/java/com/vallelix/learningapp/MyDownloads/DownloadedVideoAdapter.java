/*
 * Shows downloaded videos in a RecyclerView. The adapter decodes each DownloadedVideoModel's
 * stored text back into a VideosModel and binds the thumbnail, the title and the optional chapter,
 * instructor, duration and watch-progress fields. The free flag drives both the premium badge and
 * the row tap, which checks connectivity and then opens either the plans screen or the video
 * player. Rows animate once as scrolling first reaches each new position going down, tracked in
 * lastPosition.
 */
package com.vallelix.learningapp.MyDownloads;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.ItemAnimation;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.Videos.VideosModel;
import com.vallelix.learningapp.irahVideoPlayer.HARIVideoActivityNew;
import com.vallelix.learningapp.plan.PlansListActivity;

import java.util.List;

public class DownloadedVideoAdapter extends RecyclerView.Adapter<DownloadedVideoAdapter.TasksViewHolder> {
    private final Context mContext;
    private final List<DownloadedVideoModel> downloadedVideoModelList;
    private int lastPosition = -1;
    private boolean on_attach = true;

    public DownloadedVideoAdapter(Context mContext, List<DownloadedVideoModel> downloadedVideoModelList) {
        this.mContext = mContext;
        this.downloadedVideoModelList = downloadedVideoModelList;
    }

    @NonNull
    @Override
    public TasksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rv_downloaded_video, parent, false);
        return new TasksViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TasksViewHolder holder, final int position) {
        // Only the first element of the decoded list is used, so a stored string that decodes to
        // an empty list makes get(0) throw.
        final VideosModel model = DatabaseClient.getVideosModelFromString(
                downloadedVideoModelList.get(position).getVideo_model()).get(0);

        // Glide ties the request to the target view, so a reused holder's earlier image request is
        // replaced and cannot land on the wrong row.
        Glide.with(mContext).asBitmap().load(model.getThumbnail()).fitCenter().into(holder.thumbnail);

        // Concatenation turns a null title into the text null rather than throwing.
        holder.title.setText("" + model.getTitle());

        // Chapter, instructor and duration all follow one rule. A null or empty value sets the
        // view to GONE, and a non-empty value sets it back to VISIBLE, because holders are reused.
        if (model.getChapter_name() != null && !model.getChapter_name().equals("")) {
            holder.chapter_name.setVisibility(View.VISIBLE);
            holder.chapter_name.setText("" + model.getChapter_name());
        } else
            holder.chapter_name.setVisibility(View.GONE);

        if (model.getInstructor() != null && !model.getInstructor().equals("")) {
            holder.instructor.setVisibility(View.VISIBLE);
            holder.instructor.setText("" + model.getInstructor());
        } else
            holder.instructor.setVisibility(View.GONE);

        if (model.getDuration() != null && !model.getDuration().equals("")) {
            holder.duration.setVisibility(View.VISIBLE);
            // The duration is shown as stored, after a fixed symbol prefix, with no reformatting.
            holder.duration.setText("\uD83D\uDD57 " + model.getDuration());
        } else
            holder.duration.setVisibility(View.GONE);

        // Only the exact strings off and on change the badge. Off marks premium content and shows
        // it, and on hides it.
        if (model.getFree() != null && model.getFree().equals("off")) {
            holder.iv_premium.setVisibility(View.VISIBLE);
        } else if (model.getFree() != null && model.getFree().equals("on")) {
            holder.iv_premium.setVisibility(View.GONE);
        }


        // Favourite 0 shows the empty heart and 1 the filled one, compared ignoring case.
        if (model.getFavourite() != null && model.getFavourite().equalsIgnoreCase("0")) {
            holder.iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wishlist_empty));
        } else if (model.getFavourite() != null && model.getFavourite().equalsIgnoreCase("1")) {
            holder.iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wishlist_fill));
        }


        try {
            // The bar shows only a positive parsed value. For example, 45 makes it visible at 45,
            // while 0 or null hides it.
            if (model.getProgress_percentage() != null && Integer.parseInt(model.getProgress_percentage()) > 0) {
                holder.pb_progress.setVisibility(View.VISIBLE);
                holder.pb_progress.setProgress(Integer.parseInt(model.getProgress_percentage()));
            } else
                holder.pb_progress.setVisibility(View.GONE);
        } catch (Exception e) {
            // A non-numeric value such as abc makes parseInt throw. The error is only printed, and
            // the bar keeps whatever state the reused holder already had.
            e.printStackTrace();
        }

        holder.iv_favourite.setOnClickListener(view -> {
        });


        holder.itemView.setOnClickListener(view -> {

            // With no connection, only a toast is shown and nothing opens.
            if (MyAppUtils.isConnect(mContext)) {
                // Premium rows send the user to the plans list instead of the player.
                if (model.getFree() != null && model.getFree().equals("off")) {
                    Intent intent = new Intent(mContext, PlansListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                } else if (model.getFree() != null && model.getFree().equals("on")) {

                    Intent intent = new Intent(mContext, HARIVideoActivityNew.class);
                    // The whole model goes to the player under the key videosModel, which the
                    // player must read by the same key.
                    intent.putExtra("videosModel", model);
                    // NEW_TASK allows the start even when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                }
            } else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });

        setAnimation(holder.itemView, position);
    }

    private void setAnimation(View view, int position) {
        // The animation plays only when position exceeds the furthest one reached. Binding 0, 1
        // and 2 and then returning to 1 plays nothing, because 1 > 2 is false.
        if (position > lastPosition) {
            int animation_type = 2;
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        return downloadedVideoModelList.size();
    }

    static class TasksViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView title, chapter_name;
        ImageView iv_premium;
        TextView instructor, duration;
        ImageView iv_favourite;
        ProgressBar pb_progress;

        public TasksViewHolder(View itemView) {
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
