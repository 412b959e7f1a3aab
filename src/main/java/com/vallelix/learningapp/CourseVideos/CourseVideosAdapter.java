/*
 * Binds a list of course video models to rows that show a title, an optional task label, a
 * thumbnail and a premium badge, and turns a tap into navigation. Each bind reads the row's model,
 * sets the views and installs a click listener. That listener first checks connectivity and then
 * calls goTo, which picks the plans screen or the full-screen player from the free flag. The
 * context given to the constructor is used for inflation, image loading and starting activities.
 */
package com.vallelix.learningapp.CourseVideos;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.Activities.FullScreenVideoPlayerActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansListActivity;

import java.util.ArrayList;

public class CourseVideosAdapter extends RecyclerView.Adapter<CourseVideosAdapter.MyViewHolder> {
    private final ArrayList <CourseVideoModel> dataModelArrayList;
    private final LayoutInflater inflater;
    /**
     * Activities are started with FLAG_ACTIVITY_NEW_TASK, so this context need not be an Activity.
     */
    private final Context mContext;


    public CourseVideosAdapter(Context ctx, ArrayList <CourseVideoModel> dataModelArrayList){

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        mContext = ctx;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.course_video_list_cell, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        CourseVideoModel currentObject = dataModelArrayList.get(position);

        holder.title.setText(currentObject.getTitle());
        // Only the exact flag values change the badge: "off" shows it and "on" hides it, while
        // null or any other value leaves whatever visibility the reused row view already had.
        if (dataModelArrayList.get(position).getFree()!=null && dataModelArrayList.get(position).getFree().equals("off")){
            holder.iv_premium.setVisibility(View.VISIBLE);
        }
        if (dataModelArrayList.get(position).getFree()!=null && dataModelArrayList.get(position).getFree().equals("on")){
            holder.iv_premium.setVisibility(View.GONE);
        }
        // An empty or missing task type hides the label, so a reused row does not keep the label
        // of an earlier item.
        if (currentObject.getTask_type()!=null &&  !currentObject.getTask_type().equals("")){
            holder.task_type.setText(currentObject.getTask_type());
            holder.task_type.setVisibility(View.VISIBLE);
        }else {
            holder.task_type.setVisibility(View.GONE);
        }

        // An empty or null thumbnail starts no image load and puts the placeholder back in place
        // of whatever the view already displays.
        if (currentObject.getThumbnail()!=null && currentObject.getThumbnail().length()>0){

            Glide.with(mContext).asBitmap().load(currentObject.getThumbnail()).into(holder.thumbnail);
        }else {
            Glide.with(mContext).clear(holder.thumbnail);
            holder.thumbnail.setImageResource(R.drawable.image_placeholder);
        }

        // The listener captures this bind's position and reads the model again at tap time; when
        // offline, a tap only shows the network message.
        holder.itemView.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(mContext)){
                goTo(dataModelArrayList.get(position));
            }else {
                Toast.makeText(mContext, ""+MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Routes a tap by the free flag: "off" opens the plans list, and "on" opens the player with
     * the URL, the video type and isdownVideo set to false. Any other value, such as an empty
     * string, starts nothing.
     */
    public void goTo(CourseVideoModel currentObject)
    {
        if (currentObject.getFree()!=null && currentObject.getFree().equals("off"))
        {
            Intent intent = new Intent(mContext, PlansListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        }else if (currentObject.getFree()!=null && currentObject.getFree().equals("on"))
        {

            Intent intent = new Intent(mContext, FullScreenVideoPlayerActivity.class);
            intent.putExtra("videoUrl", currentObject.getVideo_url());
            intent.putExtra("videoType", currentObject.getVideo_type());
            intent.putExtra("isdownVideo", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    /**
     * Looks up the four row views once per inflated layout, so binding does not search the view
     * tree again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title, task_type;
        ImageView thumbnail,iv_premium;

        public MyViewHolder(@NonNull final View itemView) {
            super(itemView);


            title = itemView.findViewById(R.id.title);
            task_type = itemView.findViewById(R.id.task_type);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            iv_premium = itemView.findViewById(R.id.iv_premium);

        }


    }



}
