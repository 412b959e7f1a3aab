/*
 * Binds ExamModel items to demo_quizzes_cell rows showing a title, a date and a Glide-loaded
 * thumbnail. Every row, whatever its free flag, opens ExamActivity with the item's id as
 * "quiz_id". The list passed to the constructor is held by reference and read on each bind and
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

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;

import java.io.Serializable;
import java.util.ArrayList;

public class QuizzesAdapter extends RecyclerView.Adapter<QuizzesAdapter.ViewHolder> implements Serializable {

    private final ArrayList<ExamModel> mTest;
    private final Context mContext;

    public QuizzesAdapter(Context context, ArrayList<ExamModel> category) {
        mTest = category;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.demo_quizzes_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ExamModel item = mTest.get(position);

        holder.title.setText(item.getTitle());
        holder.date.setText(item.getDate());

        // A null or empty thumbnail skips the load and clears the recycled ImageView instead.
        if (item.getThumbnail() != null && !item.getThumbnail().equals("")) {
            // Glide.with(mContext) ties the request to that context's lifecycle; asBitmap decodes
            // the image as a single still bitmap.
            Glide
                    .with(mContext)
                    .asBitmap()
                    .load(item.getThumbnail())
                    .into(holder.thumbnail);
        } else {
            // Clearing cancels any request still pending from this view's previous item, so an old
            // image can't arrive after the view is rebound.
            Glide.with(mContext).clear(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
        }

        // Unlike ExamAdapter, no free/premium check is made here; every row opens the quiz.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ExamActivity.class);
            intent.putExtra("quiz_id", item.getId());
            Log.e("quiz_id---> ", item.getId());
            // Needed if the adapter was given a non-Activity context, since starting an activity
            // from one needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mTest.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, date;
        ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }
}
