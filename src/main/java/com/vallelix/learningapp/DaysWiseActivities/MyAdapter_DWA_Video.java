/*
 * Lists a day's videos as rows with title and duration, and sends a tap either to playback or to
 * the plans screen. For users whose stored role ID is "2", the free value decides both the premium
 * icon and the route. "off" shows the icon and opens PlansListActivity, while "on" hides it and
 * hands the video to the pass_data callback. Other roles always go to the callback. A tap is
 * dropped with a toast when offline, and silently within one second of the last accepted tap.
 */
package com.vallelix.learningapp.DaysWiseActivities;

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

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.ItemAnimation;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansListActivity;

import java.util.ArrayList;

public class MyAdapter_DWA_Video extends RecyclerView.Adapter<MyAdapter_DWA_Video.MyViewHolder> {
    private final LayoutInflater inflater;
    private final ArrayList<MyModel_DWA_Video> dataModelArrayList;

    private long mLastClickTime = 0;
    private int lastPosition = -1;
    private boolean on_attach = true;
    private final Context mContext;
    /**
     * Receives the chosen video from gotoNext when it is free or the role is not "2".
     */
    DaysWiseActivitiesActivity.pass_data pass_data;

    public MyAdapter_DWA_Video(Context ctx, ArrayList<MyModel_DWA_Video> dataModelArrayList,DaysWiseActivitiesActivity.pass_data pass_data) {
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        mContext = ctx;
        this.pass_data=pass_data;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.qv_dwa_cell_video, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Text is set as given; TextView shows a null value as empty.
        holder.title.setText(dataModelArrayList.get(position).getTitle());
        holder.duration.setText(dataModelArrayList.get(position).getDuration());

        // For other roles, and for a null or unknown free value, iv_premium keeps whatever
        // visibility it already had.
        if (MyAppUtils.getRoleID(mContext).equals("2")) {
            if (dataModelArrayList.get(position).getFree() != null && dataModelArrayList.get(position).getFree().equals("off")) {
                holder.iv_premium.setVisibility(View.VISIBLE);
            } else if (dataModelArrayList.get(position).getFree() != null && dataModelArrayList.get(position).getFree().equals("on")) {
                holder.iv_premium.setVisibility(View.GONE);
            }
        }

        // The whole row is the tap target; the lambda captures the bound position and reads that
        // list entry on tap.
        holder.itemView.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(mContext)) {
                // Example: after a tap accepted at 3000 ms, a tap at 3400 ms returns here and one
                // at 4200 ms goes on to gotoNext.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                gotoNext(dataModelArrayList.get(position));
            } else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * For role "2", a free value that is null or neither "off" nor "on" matches no branch, and the
     * tap does nothing.
     */
    private void gotoNext(MyModel_DWA_Video currentModel) {
        if (MyAppUtils.getRoleID(mContext).equals("2")) {
            if (currentModel.getFree() != null && currentModel.getFree().equals("off")) {
                Intent intent = new Intent(mContext, PlansListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (currentModel.getFree() != null && currentModel.getFree().equals("on")) {
                pass_data.pass_video_data(currentModel);
            }
        } else {
            pass_data.pass_video_data(currentModel);
        }
    }

    private void setAnimation(View view, int position) {
        if (position > this.lastPosition) {
            int mode = this.on_attach ? position : -1;
            ItemAnimation.animate(view, mode, 2);
            this.lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    /**
     * Looks up the title, duration and premium views once per inflated cell so binds reuse them.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title, duration;
        ImageView iv_premium;


        public MyViewHolder(final View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            duration = itemView.findViewById(R.id.duration);
            iv_premium = itemView.findViewById(R.id.iv_premium);
        }
    }

}
