/*
 * Binds a list of Category objects to square grid cells showing a thumbnail, a name and a coloured
 * strip. Tapping a cell opens CategoryDetailActivity with the tapped Category passed under the
 * "currentItem" extra.
 */
package com.vallelix.learningapp.Category;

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

import java.util.ArrayList;

public class CategoryAdapter_Home extends RecyclerView.Adapter<CategoryAdapter_Home.ViewHolder> {

    /**
     * Holds the caller's list itself, so item counts and positions follow that list.
     */
    private final ArrayList<Category> mCourses;
    private final Context mContext;

    public CategoryAdapter_Home(Context context, ArrayList<Category> categories) {
        this.mCourses = categories;
        this.mContext = context;
    }

    @Override
    public CategoryAdapter_Home.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.category_cell_home_square, parent, false);

         // The holder is final so the click listener below can read its current position.
         final CategoryAdapter_Home.ViewHolder holder = new CategoryAdapter_Home.ViewHolder(view);

        // The position is read when the cell is tapped, not when it is bound, so the listener
        // follows rows that have moved since binding.
        view.setOnClickListener(v -> {
            Category course = mCourses.get(holder.getAdapterPosition());
            Intent i = new Intent(mContext, CategoryDetailActivity.class);
            // CategoryDetailActivity reads this back with getSerializableExtra("currentItem"), so
            // Category must be Serializable.
            i.putExtra("currentItem", course);
            mContext.startActivity(i);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Category category = mCourses.get(position);

        Glide.with(mContext).asBitmap().load(category.getThumbnail()).into(holder.thumbnail);
        holder.name.setText(category.getName());

        // The row position is passed to MyAppUtils to choose the strip colour.
        holder.view_one.setBackgroundColor(MyAppUtils.getRandomColorFromDefined(mContext, position));

    }

    @Override
    public int getItemCount() {
        return mCourses.size();
    }




    /**
     * Caches the three child views once per inflated cell so that binding does not look them up
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView  name;
        View view_one;


        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            name = itemView.findViewById(R.id.name);
            view_one = itemView.findViewById(R.id.view_one);
        }
    }

}
