/*
 * Binds plan features into rows that each show a feature name and a value cell. The value "0"
 * becomes a green check mark, "1" becomes "--" in dark navy, and any other string is shown as it
 * is in king blue. PlansAdapter.show_features creates this adapter for its features dialog.
 */
package com.vallelix.learningapp.plan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.R;

import java.util.ArrayList;

public class PlansFeaturesAdapter extends RecyclerView.Adapter<PlansFeaturesAdapter.MyViewHolder> {
    private final LayoutInflater inflater;
    private final ArrayList<PlansFeaturesModel> dataModelArrayList;
    private final Context mContext;
    public PlansFeaturesAdapter(Context ctx, ArrayList<PlansFeaturesModel> dataModelArrayList){
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        mContext = ctx;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.plan_feature_list_item, parent,false);
        return new MyViewHolder(view);
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.feature.setText(dataModelArrayList.get(position).getFeature());
        // The value is compared as a string, so "10" falls through to the last branch and is shown
        // as "10".
        if (dataModelArrayList.get(position).getValue().equals("0")){
            holder.value.setText("✓");
            // Each branch sets its own color because a recycled row keeps whatever color it had
            // before.
            holder.value.setTextColor(mContext.getResources().getColor(R.color.green));
        }else if (dataModelArrayList.get(position).getValue().equals("1")){
            holder.value.setText("--");
            holder.value.setTextColor(mContext.getResources().getColor(R.color.darkNavyBlue));
        }else{
            holder.value.setText(dataModelArrayList.get(position).getValue());
            holder.value.setTextColor(mContext.getResources().getColor(R.color.king_blue));
        }
    }
    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView feature,value;
        public MyViewHolder(View itemView) {
            super(itemView);
            feature = itemView.findViewById(R.id.feature);
            value = itemView.findViewById(R.id.value);
        }
    }
}
