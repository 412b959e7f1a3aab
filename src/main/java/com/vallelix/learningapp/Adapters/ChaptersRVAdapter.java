/*
 * Shows chapters as a numbered list and sends taps on to a screen. Free chapters open the Vimeo
 * video player with the chapter id and name. Locked chapters open the plans list for their
 * section. The model's string flags show, is_active and free decide each row's visibility, opacity
 * and tap action. Navigation is guarded by a connectivity check and a one-second debounce.
 */
package com.vallelix.learningapp.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.Activities.ChapterListActivity;
import com.vallelix.learningapp.Models.ChaptersModel;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.irahVideoPlayer.HARIVideoActivityVimeo;
import com.vallelix.learningapp.plan.PlansListActivity;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;

public class ChaptersRVAdapter extends RecyclerView.Adapter<ChaptersRVAdapter.ViewHolder> implements Serializable {

    private final ArrayList<ChaptersModel> mCategory;
    private final Context mContext;
    ChapterListActivity.pass_data obj_pass_data;

    public ChaptersRVAdapter(Context context, ArrayList<ChaptersModel> category, ChapterListActivity.pass_data obj_pass_data) {
        this.mCategory = category;
        this.mContext = context;
        this.obj_pass_data = obj_pass_data;
    }

    /**
     * One timestamp is shared by all rows, so the debounce covers the whole list, not each item.
     */
    private long mLastClickTime = 0;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView slno;
        ImageView premium;

        public ViewHolder(View v) {
            super(v);
            slno = v.findViewById(R.id.slno);
            title = v.findViewById(R.id.title);
            premium = v.findViewById(R.id.iv_premium);
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int i) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_cell,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        ChaptersModel obj = mCategory.get(i);
        holder.title.setText(obj.getTitle());
        // Numbers are 1-based from the adapter position, so position 0 shows "1".
        holder.slno.setText("" + (i + 1));
        // Only "off" and "on" change the premium badge; null or any other value keeps whatever
        // visibility the recycled holder already had.
        if (obj.getFree() != null && obj.getFree().equals("off")) {
            holder.premium.setVisibility(View.VISIBLE);
        } else if (obj.getFree() != null && obj.getFree().equals("on")) {
            holder.premium.setVisibility(View.GONE);
        }
        // show "0" hides the row. show "1" shows it and applies is_active: inactive rows are drawn
        // at half opacity, and a tap shows the server's message instead of navigating.
        if (obj.getShow() != null && obj.getShow().equals("0")) {
            holder.itemView.setVisibility(View.GONE);
        } else if (obj.getShow() != null && obj.getShow().equals("1")) {
            holder.itemView.setVisibility(View.VISIBLE);
            if (obj.getIs_active() != null && obj.getIs_active().equals("0")) {
                holder.itemView.setAlpha(0.5f);
                holder.itemView.setOnClickListener(v -> Toasty.info(mContext, "" + obj.getIs_active_message()).show());
            } else if (obj.getIs_active() != null && obj.getIs_active().equals("1")) {
                holder.itemView.setAlpha(1.0f);
                holder.itemView.setOnClickListener(v -> gotoNext(obj));
            }
        }

        // The accent colour is picked by position through MyAppUtils, so it follows the row's
        // place in the list, not the chapter.
        holder.itemView.findViewById(R.id.view_dash).setBackgroundTintList(ColorStateList.valueOf(MyAppUtils.getRandomColorFromDefined(mContext, i)));
    }

    private void gotoNext(ChaptersModel obj) {

        if (MyAppUtils.isConnect(mContext)) {

            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            // The time is recorded before navigating. For example, taps at 0 ms and 600 ms open
            // one screen, and a third tap at 1200 ms opens another.
            mLastClickTime = SystemClock.elapsedRealtime();

            // As in binding, only "off" and "on" lead anywhere; any other value does nothing,
            // though the tap still resets the debounce window.
            if (obj.getFree() != null && obj.getFree().equals("off")) {
                Intent intent = new Intent(mContext, PlansListActivity.class);
                intent.putExtra("section_id", obj.getSection_id());
                // NEW_TASK lets the stored Context start the activity even when it is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (obj.getFree() != null && obj.getFree().equals("on")) {
                Intent intent = new Intent(mContext, HARIVideoActivityVimeo.class);
                intent.putExtra("chapter_id", obj.getId());
                intent.putExtra("chapter_name", obj.getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } else {
            // When offline, no screen opens and the debounce time is left untouched.
            Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return mCategory.size();
    }

}
