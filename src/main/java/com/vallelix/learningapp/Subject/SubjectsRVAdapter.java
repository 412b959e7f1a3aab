/*
 * Shows a list of subjects in a RecyclerView, where each row has a Glide-loaded icon, a title and
 * a premium badge, and a tap on a row goes somewhere chosen by the model's free flag.
 * onCreateViewHolder inflates a row, and ViewHolder caches its child views. onBindViewHolder fills
 * those views from the list entry at that position and sets the row's click listener there. A free
 * subject ("on") opens ChapterListActivity with its id and title as extras, and a paid one ("off")
 * opens PlansListActivity in a new task.
 */
package com.vallelix.learningapp.Subject;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.Activities.ChapterListActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.plan.PlansListActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectsRVAdapter extends RecyclerView.Adapter<SubjectsRVAdapter.ViewHolder> implements Serializable {

    private final Context mContext;
    /**
     * The caller's list object itself is kept, not a copy, and getItemCount and onBindViewHolder
     * read it directly.
     */
    private final ArrayList<SubjectsModel> modelArrayList;


    public SubjectsRVAdapter(Context ctx, ArrayList<SubjectsModel> dataModelArrayList) {
        this.modelArrayList = dataModelArrayList;
        this.mContext = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_sections_cell_new, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        final SubjectsModel model = modelArrayList.get(position);

        // Icon load errors are caught and logged, so a failing icon still lets the title, badge
        // and click handler below be set.
        try {
            Glide.with(mContext)
                    .asBitmap()
                    .load(model.getIcon())
                    .centerCrop()
                    .into(holder.icon);
        } catch (Exception e) {
            Log.e("e--", "" + e);
        }
        holder.title.setText(model.getTitle());
        // getFree() must not be null here because equals is called on it. A flag other than "on"
        // or "off" sets neither the badge nor a listener, so the row keeps whatever a previous
        // binding left on it.
        if (model.getFree().equals("on")) {
            holder.premium.setVisibility(View.GONE);



            holder.itemView.setOnClickListener(view -> {
                Intent i = new Intent(mContext, ChapterListActivity.class);
                i.putExtra("section_id", model.getId());
                i.putExtra("section_name", model.getTitle());
                mContext.startActivity(i);

            });

        } else if (model.getFree().equals("off")) {
            holder.premium.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(view -> {
                Intent i = new Intent(mContext, PlansListActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run when mContext is not an Activity;
                // the free branch above starts without it.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);

            });


        }


    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView premium;
        LinearLayout ll_bg;
        CircleImageView icon;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            premium = itemView.findViewById(R.id.iv_premium);
            ll_bg = itemView.findViewById(R.id.ll_bg);

        }
    }


}
