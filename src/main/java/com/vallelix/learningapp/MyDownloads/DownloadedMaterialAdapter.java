/*
 * Shows downloaded study-material entries in a RecyclerView. Each DownloadedMaterialModel record
 * stores its MaterialModel as text, which is decoded again on every bind. Binding fills the title,
 * the optional chapter, the premium badge and the heart icon. It then wires two taps that first
 * check connectivity: the heart toggles the favourite through MyAppUtils, and the row opens either
 * the plans screen or the full-screen PDF viewer. Rows animate as scrolling reaches new positions
 * downward.
 */
package com.vallelix.learningapp.MyDownloads;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.Material.FullScreenPdfActivityStudyMaterial;
import com.vallelix.learningapp.Material.MaterialModel;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.ItemAnimation;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansListActivity;

import java.util.List;

public class DownloadedMaterialAdapter extends RecyclerView.Adapter<DownloadedMaterialAdapter.TasksViewHolder> {
    private final Context mContext;
    /**
     * The caller owns this list, and the adapter reads it by position on every bind without
     * changing it.
     */
    private final List<DownloadedMaterialModel> downloadedVideoModelList;
    /**
     * This is the highest position animated so far. The starting value -1 lets position 0 animate
     * on its first bind.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    public DownloadedMaterialAdapter(Context mContext, List<DownloadedMaterialModel> downloadedVideoModelList) {
        this.mContext = mContext;
        this.downloadedVideoModelList = downloadedVideoModelList;
    }

    @NonNull
    @Override
    public TasksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.download_material_listing_cell, parent, false);
        return new TasksViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TasksViewHolder holder, final int position) {
        // The stored string is parsed into a list and only its first element is used, so a record
        // that decodes to an empty list makes get(0) throw.
        final MaterialModel model = DatabaseClient.getMaterialModelFromString(
                downloadedVideoModelList.get(position).getMaterial_model()).get(0);


        // Concatenating with an empty string shows a null title as the text null instead of
        // throwing.
        holder.title.setText("" + model.getTitle());

        // A null or empty chapter is set to GONE so the cell collapses. Each branch sets
        // visibility explicitly because holders are reused for other rows.
        if (model.getChapter_name() != null && !model.getChapter_name().equals("")) {
            holder.chapter_name.setVisibility(View.VISIBLE);
            holder.chapter_name.setText("" + model.getChapter_name());
        } else
            holder.chapter_name.setVisibility(View.GONE);

        // Only the exact, case-sensitive strings off and on change the badge: off shows it and on
        // hides it.
        if (model.getFree() != null && model.getFree().equals("off")) {
            holder.iv_premium.setVisibility(View.VISIBLE);
        } else if (model.getFree() != null && model.getFree().equals("on")) {
            holder.iv_premium.setVisibility(View.GONE);
        }


        if (model.getFavourite() != null && model.getFavourite().equalsIgnoreCase("0")) {
            holder.iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wishlist_empty));
        } else if (model.getFavourite() != null && model.getFavourite().equalsIgnoreCase("1")) {
            holder.iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wishlist_fill));
        }

        // The listener is replaced on each bind, so a reused holder acts on the model of the row
        // it currently shows.
        holder.iv_favourite.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(mContext))
                MyAppUtils.toggle_favourites_material(mContext, holder.iv_favourite, model.getId(), "material", model);
            else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });


        // Rows whose free flag is off open the plans list instead of the file. Rows whose flag is
        // on pass the whole model to the PDF viewer under the key materialsModel.
        holder.itemView.setOnClickListener(view -> {

            if (MyAppUtils.isConnect(mContext)) {
                if (model.getFree() != null && model.getFree().equals("off")) {
                    Intent intent = new Intent(mContext, PlansListActivity.class);
                    // NEW_TASK lets startActivity succeed even when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                } else if (model.getFree() != null && model.getFree().equals("on")) {
                    Intent intent = new Intent(mContext, FullScreenPdfActivityStudyMaterial.class);
                    intent.putExtra("materialsModel", model);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });

        setAnimation(holder.itemView, position);
    }

    private void setAnimation(View view, int position) {
        // Only forward movement animates. For example, after positions 0, 1 and 2 are bound,
        // scrolling back to 1 fails the test 1 > 2 and skips the animation, while position 3
        // animates and sets lastPosition to 3.
        if (position > lastPosition) {
            int animation_type = 2;
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        return downloadedVideoModelList.size();
    }

    static class TasksViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView title, chapter_name;
        ImageView iv_premium;
        ImageView iv_favourite;

        public TasksViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.title);
            chapter_name = itemView.findViewById(R.id.chapter_name);
            iv_premium = itemView.findViewById(R.id.iv_premium);
            iv_favourite = itemView.findViewById(R.id.iv_favourite);

        }
    }

}
