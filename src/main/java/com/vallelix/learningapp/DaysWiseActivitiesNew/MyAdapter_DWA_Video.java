/*
 * Lists videos with title, duration and a premium marker, and sends a tap either to a plans screen
 * or to the host's pass_data callback. For role ID "2" the model's free flag decides both the
 * marker and the route; for any other role every video goes to the callback. A tap needs
 * connectivity and must pass a 1000 ms debounce kept in mLastClickTime across all rows.
 */
package com.vallelix.learningapp.DaysWiseActivitiesNew;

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

    private final Context mContext;
    private final LayoutInflater inflater;
    private final ArrayList<MyModel_DWA_Video> dataModelArrayList;
    /**
     * Host callback; gotoNext hands the chosen video to pass_video_data, and the adapter does no
     * playback itself.
     */
    DaysDetailsActivity.pass_data pass_data;
    private long mLastClickTime = 0;


    public MyAdapter_DWA_Video(Context ctx, ArrayList<MyModel_DWA_Video> dataModelArrayList, DaysDetailsActivity.pass_data pass_data) {
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        mContext = ctx;
        this.pass_data = pass_data;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.qv_dwa_cell_video, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        holder.title.setText(dataModelArrayList.get(position).getTitle());

        holder.duration.setText(dataModelArrayList.get(position).getDuration());

        // For role "2", free "off" shows the premium icon and "on" hides it. For other roles, or a
        // null or other free value, the icon keeps whatever visibility it already had.
        if (MyAppUtils.getRoleID(mContext).equals("2")) {
            if (dataModelArrayList.get(position).getFree() != null && dataModelArrayList.get(position).getFree().equals("off")) {
                holder.iv_premium.setVisibility(View.VISIBLE);
            } else if (dataModelArrayList.get(position).getFree() != null && dataModelArrayList.get(position).getFree().equals("on")) {
                holder.iv_premium.setVisibility(View.GONE);
            }
        }


        holder.itemView.setOnClickListener(view -> {
            // Connectivity is checked before the debounce, so offline taps show the network
            // message without starting the 1000 ms window.
            if (MyAppUtils.isConnect(mContext)) {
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
     * For role "2", free "off" opens PlansListActivity instead of the video and "on" passes the
     * video to the callback. With free null or any other value neither branch runs, so the tap
     * does nothing. Every other role always reaches pass_video_data.
     */
    private void gotoNext(MyModel_DWA_Video currentModel) {
        if (MyAppUtils.getRoleID(mContext).equals("2")) {
            if (currentModel.getFree() != null && currentModel.getFree().equals("off")) {
                Intent PlansListActivity = new Intent(mContext, PlansListActivity.class);
                PlansListActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(PlansListActivity);
            } else if (currentModel.getFree() != null && currentModel.getFree().equals("on")) {
                pass_data.pass_video_data(currentModel);
            }
        } else {
            pass_data.pass_video_data(currentModel);
        }
    }

    private int lastPosition = -1;
    private boolean on_attach = true;

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, 2);
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    /**
     * Holds the title, duration and premium views, found once per inflated row.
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
