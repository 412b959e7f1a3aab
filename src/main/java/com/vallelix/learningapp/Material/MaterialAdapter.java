/*
 * Lists study materials with an icon for each file type and routes taps by the free flag. Items
 * with free "on" open PDFs in FullScreenPdfActivityStudyMaterial, passing the whole model, or open
 * images in FullScreenImgActivity, passing only the URL. Items with free "off" show the premium
 * badge and open PlansListActivity with the current course id. The file type is matched
 * case-insensitively, while the free flag must match exactly.
 */
package com.vallelix.learningapp.Material;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.Activities.FullScreenImgActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansListActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.ViewHolder> implements Serializable {
    private ArrayList<MaterialModel> mTest;
    private Context mContext;

    public MaterialAdapter(Context context, ArrayList<MaterialModel> category) {
        mTest = category;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_pdf_list_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        MaterialModel model = mTest.get(position);

        holder.title.setText(model.getTitle());
        if (model.getFile_type() != null && model.getFile_type().equalsIgnoreCase("pdf")) {
            // The drawable is resolved by name through getIdentifier in the app's package. A null
            // or other file type leaves the icon as inflated or as it was last bound.
            holder.iv_material.setImageDrawable(mContext.getResources().getDrawable(mContext.getResources().getIdentifier("@drawable/outline_picture_as_pdf_black_24dp", null, mContext.getPackageName())));
        } else if (model.getFile_type() != null && model.getFile_type().equalsIgnoreCase("image")) {
            holder.iv_material.setImageDrawable(mContext.getResources().getDrawable(mContext.getResources().getIdentifier("@drawable/outline_picture_as_image_black_24dp", null, mContext.getPackageName())));
        }

        // The comparison is case-sensitive, so "On" or any other value matches neither branch. In
        // that case no listener is set and the badge keeps its previous visibility.
        if (model.getFree().equals("on")) {
            holder.iv_premium.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(view -> {
                if (model.getFile_type() != null && model.getFile_type().equalsIgnoreCase("pdf")) {
                    Intent intent = new Intent(mContext, FullScreenPdfActivityStudyMaterial.class);
                    // The viewer reads the model under "materialsModel" in its init.
                    intent.putExtra("materialsModel", model);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (model.getFile_type() != null && model.getFile_type().equalsIgnoreCase("image")) {
                    Intent intent = new Intent(mContext, FullScreenImgActivity.class);
                    // The image viewer receives only the file URL under "url".
                    intent.putExtra("url", model.getFile());
                    Log.e("url---> ", model.getFile());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        } else if (model.getFree().equals("off")) {
            holder.iv_premium.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(view -> {
                // premium material: send the user to the plans list
                Intent intent = new Intent(mContext, PlansListActivity.class);
                // The course id is concatenated with "" so it is sent as a String extra.
                intent.putExtra("course_id", "" + MyAppUtils.getCourseId(mContext));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mTest.size();
    }

    /**
     * Caches the title, type icon and premium badge once per holder, so binding avoids repeated
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView iv_material;
        ImageView iv_premium;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            iv_material = itemView.findViewById(R.id.iv_material);
            iv_premium = itemView.findViewById(R.id.iv_premium);
        }
    }

}
