/*
 * Binds a chapter's videos to list rows and routes each tap. Each row shows the title, the
 * duration, a thumbnail loaded with Glide and a premium badge when free is "off". A tap opens the
 * plans screen for premium items or gives free items to the activity's pass_data to play. A tap
 * counts only when the device is online and it comes at least 800 ms after the last accepted tap.
 * The first bound row also starts playing on its own if it is free.
 */
package com.vallelix.learningapp.irahVideoPlayer;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.ItemAnimation;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansListActivity;

import java.util.ArrayList;

public class MyAdapter_HariVideo extends RecyclerView.Adapter<MyAdapter_HariVideo.MyViewHolder> {
    private final LayoutInflater inflater;
    private final ArrayList<MyModel_HariVideo> dataModelArrayList;
    private final Context mContext;
    /**
     * Activity callback that receives the video to play.
     */
    HARIVideoActivityVimeo.pass_data pass_data;
    private long mLastClickTime = 0;
    /**
     * Counts onBindViewHolder calls. Only the very first bind, while this is 0, can start a video
     * on its own; rows bound again later never do.
     */
    int first_item = 0;

    public MyAdapter_HariVideo(Context ctx, ArrayList<MyModel_HariVideo> dataModelArrayList, HARIVideoActivityVimeo.pass_data pass_data) {

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        this.mContext = ctx;
        this.pass_data = pass_data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.hari_videos_cell, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.title.setText(dataModelArrayList.get(position).getTitle());
        holder.duration.setText(dataModelArrayList.get(position).getDuration());
        Glide.with(mContext).asBitmap().load(dataModelArrayList.get(position).getImage()).into(holder.image);

        // A null or unknown free value leaves the badge as the recycled view had it.
        if (dataModelArrayList.get(position).getFree() != null && dataModelArrayList.get(position).getFree().equals("off")) {
            holder.iv_premium.setVisibility(View.VISIBLE);
        } else if (dataModelArrayList.get(position).getFree() != null && dataModelArrayList.get(position).getFree().equals("on")) {
            holder.iv_premium.setVisibility(View.GONE);

            //automatically start the first item video
            if (first_item == 0) {
                pass_data.pass_video_data(dataModelArrayList.get(position));
            }
        }
        // This runs on every bind, so if the first bound row is premium, no video starts on its
        // own.
        first_item++;


        /**when user clicks on any item**/
        holder.itemView.setOnClickListener(v -> {
            if (MyAppUtils.isConnect(mContext)) {
                // mis-clicking prevention, using threshold of 800 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 800) {
                    return;
                }
                // Only accepted taps move mLastClickTime. Taps at 1000, 1500 and 1900 ms accept
                // the first and third: 500 ms is under 800, while 900 ms is not.
                mLastClickTime = SystemClock.elapsedRealtime();
                gotoNext(dataModelArrayList.get(position));
            } else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void gotoNext(MyModel_HariVideo myModel_quranModel) {
        if (myModel_quranModel.getFree() != null && myModel_quranModel.getFree().equals("off")) {
            Intent intent = new Intent(mContext, PlansListActivity.class);
            // The course id comes from MyAppUtils.getCourseId and is passed on as a string.
            intent.putExtra("course_id", "" + MyAppUtils.getCourseId(mContext));
            // NEW_TASK lets startActivity work even when mContext is not an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (myModel_quranModel.getFree() != null && myModel_quranModel.getFree().equals("on")) {
            pass_data.pass_video_data(myModel_quranModel);
        }
    }

    private int lastPosition = -1;
    private boolean on_attach = true;

    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            int animator = on_attach ? position : -1;
            ItemAnimation.animate(view, animator, 2);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {

        return dataModelArrayList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, duration;
        ImageView iv_premium, image;

        public MyViewHolder(final View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            duration = itemView.findViewById(R.id.duration);
            iv_premium = itemView.findViewById(R.id.iv_premium);
            image = itemView.findViewById(R.id.image);
        }
    }
}
