/*
 * Feeds banner images to an auto-scrolling slider and opens a banner's link when it is tapped. The
 * adapter holds a list of SliderItemBanner that renewItems replaces and addItem or deleteItem
 * change in place, and each of these calls notifyDataSetChanged so the slider redraws.
 * onCreateViewHolder inflates one banner layout per page. onBindViewHolder loads the item's image
 * with Glide and sets a tap handler that opens the link only while the device is online.
 */
package com.vallelix.learningapp.Banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapterBanner extends SliderViewAdapter<SliderAdapterBanner.SliderAdapterVH> {

    private final Context context;
    /**
     * Starts empty, so getCount returns 0 until items arrive; renewItems keeps the caller's list
     * itself, so later addItem and deleteItem calls change that same list.
     */
    private List<SliderItemBanner> mSliderItemBanners = new ArrayList<>();
    SliderView sliderView;

    public SliderAdapterBanner(Context context, SliderView sliderView) {
        this.context = context;
        this.sliderView = sliderView;
    }

    public void renewItems(List<SliderItemBanner> sliderItemBanners) {
        this.mSliderItemBanners = sliderItemBanners;
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // List.remove(int) throws IndexOutOfBoundsException for any position outside 0 to size
        // minus 1.
        this.mSliderItemBanners.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(SliderItemBanner sliderItemBanner) {
        this.mSliderItemBanners.add(sliderItemBanner);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // No parent is passed, so the root layout parameters of banner_slider_item are not
        // resolved against the slider.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_slider_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        SliderItemBanner sliderItem = mSliderItemBanners.get(position);
        Glide.with(viewHolder.itemView)
                .asBitmap().load(sliderItem.getImage())
                .optionalCenterCrop()
                .into(viewHolder.iv_banner);
        // The item is captured when the view is bound; offline taps only show the network message,
        // and online taps on an empty link do nothing.
        viewHolder.itemView.setOnClickListener(v -> {
            if (MyAppUtils.isConnect(context)) {
                if (!sliderItem.getLink().equals("")) {
                    MyAppUtils.gotoLink(sliderItem.getLink(), context);
                }
            } else Toasty.info(context, MyAppUtils.network_message()).show();
        });
    }

    /**
     * Resolves a drawable name to its resource id in this app's package; getIdentifier returns 0
     * when no drawable has that name.
     */
    public int getImage(String s) {
        return context.getResources().getIdentifier(s, "drawable", context.getPackageName());
    }

    @Override
    public int getCount() {
        return mSliderItemBanners.size();
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView iv_banner;
        View itemView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_banner = itemView.findViewById(R.id.iv_banner);
        }
    }

}
