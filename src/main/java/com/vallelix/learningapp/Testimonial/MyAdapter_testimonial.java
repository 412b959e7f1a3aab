/*
 * Binds a list of testimonial records to RecyclerView rows. onCreateViewHolder inflates one
 * testimonial_list_cell for each row the list needs, the ViewHolder looks up its child views once,
 * and onBindViewHolder copies the record at each position into those views, loading the photo
 * through Glide. The list passed in is held, not copied, so the row count and content follow
 * whatever the caller puts in it. Changes only show after the usual RecyclerView notify calls.
 */
package com.vallelix.learningapp.Testimonial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;

import java.util.ArrayList;

/**
 * Row of testimonials: the writer's photo and name, the date, the review, the course it is about
 * and the star rating.
 */
public class MyAdapter_testimonial extends RecyclerView.Adapter<MyAdapter_testimonial.ViewHolder> {

    /**
     * Used only to start Glide loads in onBindViewHolder.
     */
    private final Context mContext;
    private final ArrayList<MyModel_testimonial> mTestimonials;

    public MyAdapter_testimonial(Context context, ArrayList<MyModel_testimonial> testimonials) {
        this.mContext = context;
        this.mTestimonials = testimonials;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.testimonial_list_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1. A recycled holder gets every view
        // overwritten here, photo included, so nothing from an earlier row stays visible.
        MyModel_testimonial testimonial = mTestimonials.get(position);
        holder.name.setText(testimonial.getName());
        holder.date.setText(testimonial.getDate());
        holder.review.setText(testimonial.getReview());
        holder.course_name.setText(testimonial.getCourse_name());
        holder.rb_rating.setRating(testimonial.getRating());
        Glide.with(mContext).load(testimonial.getPhoto()).into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return mTestimonials.size();
    }

    /**
     * Looks its views up once per inflated row so binding does not repeat findViewById on every
     * scroll.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView name, date, review, course_name;
        RatingBar rb_rating;

        public ViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo);
            name = itemView.findViewById(R.id.name);
            date = itemView.findViewById(R.id.date);
            review = itemView.findViewById(R.id.review);
            course_name = itemView.findViewById(R.id.course_name);
            rb_rating = itemView.findViewById(R.id.rb_rating);
        }
    }
}
