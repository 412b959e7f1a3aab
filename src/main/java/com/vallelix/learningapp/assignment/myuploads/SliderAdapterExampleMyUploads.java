/*
 * Feeds a list of slider items to the auto image slider. Each page inflates an item layout, shows
 * the item's description text and loads its image URL with Glide. renewItems replaces the whole
 * list, while deleteItem and addItem change one item at a time, and each of them calls
 * notifyDataSetChanged so the slider redraws.
 */
package com.vallelix.learningapp.assignment.myuploads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapterExampleMyUploads extends SliderViewAdapter<SliderAdapterExampleMyUploads.SliderAdapterVH> {

    private final Context context;
    private List<SliderItemMyUploads> mSliderItems = new ArrayList<>();

    public SliderAdapterExampleMyUploads(Context context) {
        this.context = context;
    }
    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up here
     * after the next redraw.
     */
    public void renewItems(List<SliderItemMyUploads> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    /**
     * List.remove throws IndexOutOfBoundsException when position is outside 0 to size minus one.
     */
    public void deleteItem(int position) {
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(SliderItemMyUploads sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // With a null root, the layout_ attributes on the item's root view are ignored, and the
        // slider attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item_myuploads, null);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        SliderItemMyUploads sliderItemMyUploads = mSliderItems.get(position);

        viewHolder.textViewDescription.setText(sliderItemMyUploads.getDescription());
        viewHolder.textViewDescription.setTextSize(14);
        viewHolder.textViewDescription.setTextColor(Color.WHITE);
        // centerInside scales the image to fit inside the view without cropping it.
        Glide.with(viewHolder.itemView).load(sliderItemMyUploads.getImageUrl()).centerInside().into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return mSliderItems.size();
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        ImageView imageGifContainer;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            this.itemView = itemView;
        }
    }
}
