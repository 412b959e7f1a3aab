/*
 * Binds course records to category-page cells in a RecyclerView and opens the course detail page
 * when a cell is tapped. The list and context are passed in once. Each bind loads the thumbnail
 * with Glide, sets the title and attaches a click listener that checks connectivity before
 * starting CourseDetailActivity.
 */
package com.vallelix.learningapp.Course;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class CoursesAdapter_Category_Page extends RecyclerView.Adapter<CoursesAdapter_Category_Page.ViewHolder> {

    /**
     * The caller's list is kept by reference, so later changes to it show only after the adapter
     * is notified.
     */
    private final ArrayList<Course> mCourses;
    /**
     * Used for Glide loads and for starting the detail activity.
     */
    private final Context mContext;

    public CoursesAdapter_Category_Page(Context context, ArrayList<Course> courses) {

        this.mCourses = courses;
        this.mContext = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView title;

        public ViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.thumbnail);
            title = view.findViewById(R.id.title);

        }
    }

    @Override
    public @NonNull
    CoursesAdapter_Category_Page.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the cell to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_cell_category_page, parent, false);
        return new CoursesAdapter_Category_Page.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CoursesAdapter_Category_Page.ViewHolder holder, int position) {

        final Course course = mCourses.get(position);

        Glide
                .with(mContext)
                .asBitmap()
                .load(course.getThumbnail())
                .into(holder.thumbnail);
        holder.title.setText(course.getTitle());

        holder.itemView.setOnClickListener(v -> {
            // Offline taps only show a toast, since the detail page would close at once without a
            // connection.
            if (MyAppUtils.isConnect(mContext)) {
                Intent intent = new Intent(mContext, CourseDetailActivity.class);
                // The id is sent as a String, matching CourseDetailActivity, which reads
                // "course_id" with getStringExtra.
                intent.putExtra("course_id", "" + course.getId());
                mContext.startActivity(intent);
            } else {
                Toasty.info(mContext, MyAppUtils.network_message()).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCourses.size();
    }

}
