/*
 * Binds ExamModel items to exam_list_cell rows and picks each row's tap action from the item's
 * free flag. A value of "on" hides the premium badge and opens ExamActivity with the item's id as
 * "quiz_id". A value of "off" shows the badge and opens PlansListActivity with the stored course
 * id instead. The list passed to the constructor is held by reference and read on every bind and
 * count.
 */
package com.vallelix.learningapp.Practices;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansListActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ViewHolder> implements Serializable {

    private final ArrayList<ExamModel> mTest;
    private final Context mContext;

    /**
     * The context is used to start activities; FLAG_ACTIVITY_NEW_TASK is added on each start so a
     * non-Activity context would also work.
     */
    public ExamAdapter(Context context, ArrayList<ExamModel> category) {
        mTest = category;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_list_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ExamModel item = mTest.get(position);

        holder.title.setText(item.getTitle());

        // getFree() must not be null, since equals is called on it. A value other than "on" or
        // "off" sets neither badge visibility nor click listener, so a recycled row keeps those
        // from the item it showed before.
        if (item.getFree().equals("on")) {
            holder.iv_premium.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, ExamActivity.class);
                intent.putExtra("quiz_id", item.getId());
                Log.e("quiz_id---> ", item.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            });
        } else if (item.getFree().equals("off")) {
            holder.iv_premium.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, PlansListActivity.class);
                // The stored course id is turned into a String by concatenation with an empty
                // string, so it is passed as a String extra.
                intent.putExtra("course_id", MyAppUtils.getCourseId(mContext) + "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mTest.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView iv_material, iv_premium;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            iv_material = itemView.findViewById(R.id.iv_material);
            iv_premium = itemView.findViewById(R.id.iv_premium);
        }
    }
}
