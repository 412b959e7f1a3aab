/*
 * Binds current affairs entries to rows showing the title and "month - year", and routes taps by
 * access flag and file type. Entries whose free flag is "on" open a PDF in
 * FullScreenCurrentAffairs, passing the whole model, or an image in FullScreenImgActivity, passing
 * its file URL. Entries flagged "off" show a premium badge and send the user to PlansListActivity
 * for the current course. The list field is the caller's own list, so the adapter shows whatever
 * the caller put there.
 */
package com.vallelix.learningapp.CurrentAffairs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.Activities.FullScreenImgActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansListActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class CurrentAffairsAdapter extends RecyclerView.Adapter<CurrentAffairsAdapter.ViewHolder> implements Serializable {

    private final ArrayList<CurrentAffairsModel> mTest;
    private final Context mContext;
    public CurrentAffairsAdapter(Context context, ArrayList<CurrentAffairsModel> category) {
        mTest = category;
        mContext = context;
    }

    @Override
    public CurrentAffairsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View Itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.current_affairs_list_cell, parent, false);
        CurrentAffairsAdapter.ViewHolder holder = new CurrentAffairsAdapter.ViewHolder(Itemview);
        return holder;
    }

    @Override
    public void onBindViewHolder(CurrentAffairsAdapter.ViewHolder holder, final int position) {
        final CurrentAffairsModel model = mTest.get(position);

        holder.title.setText(model.getTitle());
        holder.month_year.setText(model.getMonth() + " - " + model.getYear());

        // The icon is picked by resource name at runtime, matching file_type case-insensitively; a
        // null or other type leaves it unchanged, and the icon is then hidden in every case.
        if(model.getFile_type() != null && model.getFile_type().equalsIgnoreCase("pdf")) {
            holder.iv_material.setImageDrawable(mContext.getResources().getDrawable(mContext.getResources().getIdentifier("@drawable/outline_picture_as_pdf_black_24dp", null, mContext.getPackageName())));
        } else if(model.getFile_type() != null && model.getFile_type().equalsIgnoreCase("image")) {
            holder.iv_material.setImageDrawable(mContext.getResources().getDrawable(mContext.getResources().getIdentifier("@drawable/outline_picture_as_image_black_24dp", null, mContext.getPackageName())));
        }

        holder.iv_material.setVisibility(View.GONE);

        // Free entries clear the premium badge, since a recycled row may still show it from an
        // earlier paid entry.
        if(model.getFree().equals("on")){
            holder.iv_premium.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(v -> {
                // File types other than pdf and image make the tap do nothing.
                if(model.getFile_type() != null && model.getFile_type().equalsIgnoreCase("pdf")){
                    Intent intent = new Intent(mContext, FullScreenCurrentAffairs.class);
                    intent.putExtra("currentAffairsModel", model);
                    // NEW_TASK lets startActivity work even when mContext is not an Activity
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if(model.getFile_type() != null && model.getFile_type().equalsIgnoreCase("image")){
                    Intent intent = new Intent(mContext, FullScreenImgActivity.class);
                    intent.putExtra("url", model.getFile());
                    Log.e("url---> ", model.getFile());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

        } else if(model.getFree().equals("off")){
            holder.iv_premium.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, PlansListActivity.class);
                intent.putExtra("course_id", ""+MyAppUtils.getCourseId(mContext));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            });
        }

    }

    @Override
    public int getItemCount() {
        return mTest.size();
    }

    /**
     * Looks up the row views once per holder so that binding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {// Provide a reference to the views for each data item
        TextView title, month_year;
        ImageView iv_material, iv_premium;
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            month_year = itemView.findViewById(R.id.month_year);
            iv_material = itemView.findViewById(R.id.iv_material);
            iv_premium = itemView.findViewById(R.id.iv_premium);
        }
    }

}
