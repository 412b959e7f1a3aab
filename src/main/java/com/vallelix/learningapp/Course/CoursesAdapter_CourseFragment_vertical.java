/*
 * Shows a list of Course objects in cells inflated from the course_cell_course_fragment_vertical
 * layout, with a Glide-loaded thumbnail and a title in each. A tap checks connectivity first: when
 * connected it starts CourseDetailActivity with the course id sent as a string under "course_id",
 * and otherwise it shows an info toast with the network message. The adapter reads the caller's
 * list directly, so any change to that list needs a notify call before it appears on screen.
 */
package com.vallelix.learningapp.Course;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 *  Vertical Course Adapter
 */
public class CoursesAdapter_CourseFragment_vertical extends RecyclerView.Adapter<CoursesAdapter_CourseFragment_vertical.ViewHolder> {
    /**
     * The list is held by reference rather than copied, and its size is the item count.
     */
    private final ArrayList<Course> mCourses;
    private final Context mContext;

    public CoursesAdapter_CourseFragment_vertical(Context context, ArrayList<Course> courses) {
        this.mCourses = courses;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, while attachToRoot false leaves adding the view to
        // the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_cell_course_fragment_vertical, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Final capture ties the click handler to this item rather than to whatever the holder
        // shows later.
        final Course course = mCourses.get(position);

        // thumbnail
        Glide.with(mContext).asBitmap().load(course.getThumbnail()).into(holder.thumbnail);

        // title
        holder.title.setText(course.getTitle());

        // A new listener is set on each bind, which keeps a reused holder from acting on its
        // earlier course.
        holder.itemView.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(mContext)) {
                Intent intent = new Intent(mContext, CourseDetailActivity.class);
                // The empty-string concatenation turns a numeric id such as 7 into "7", so the
                // extra is a String.
                intent.putExtra("course_id", course.getId() + "");
                mContext.startActivity(intent);
            } else {
                Toasty.info(mContext, MyAppUtils.network_message()).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list yields no cells at all.
        return mCourses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);

            // Both views are found once here and then reused on every bind of this holder.
            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.title);
        }
    }
}
