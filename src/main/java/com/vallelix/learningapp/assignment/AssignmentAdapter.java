/*
 * Shows a list of AssignmentModel rows in a RecyclerView and sends each tap to a screen chosen by
 * the row's free value. onCreateViewHolder inflates the item layout, and MyViewHolder looks up its
 * views once. onBindViewHolder then fills the text, shows or hides the premium icon and the
 * section label, and attaches a click listener. A row whose free value is "off" opens
 * PlansListActivity, and one whose value is "on" opens AssignmentViewActivity with the row's model
 * attached. The adapter keeps the caller's list object rather than a copy.
 */
package com.vallelix.learningapp.assignment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.plan.PlansListActivity;

import java.util.ArrayList;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<AssignmentModel> dataModelArrayList;
    /**
     * Context used both to build the inflater and to start activities when an item is tapped.
     */
    private final Context mContext;

    public AssignmentAdapter(Context ctx, ArrayList<AssignmentModel> dataModelArrayList){

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        this.mContext=ctx;
    }

    @Override
    public AssignmentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout's params resolve against the
        // RecyclerView, which attaches the view itself.
        View view = inflater.inflate(R.layout.assignment_list_item, parent, false);
        AssignmentAdapter.MyViewHolder holder = new AssignmentAdapter.MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final AssignmentAdapter.MyViewHolder holder, final int position) {

        // The four text fields share one try, so an exception is logged instead of crashing the
        // list, and any fields set before the failure keep their new text.
        try{
            holder.title.setText(dataModelArrayList.get(position).getTitle());
            holder.description.setText(dataModelArrayList.get(position).getDescription());
            holder.added.setText("Added Date : "+dataModelArrayList.get(position).getAdded_date());
            holder.due.setText("Due Date : "+dataModelArrayList.get(position).getDue_date());
         }catch (Exception e){
             e.printStackTrace();
         }


        // The lambda captures the position given at bind time and reads the free value again on
        // every tap; a value other than "on" or "off" does nothing.
        holder.itemView.setOnClickListener(view -> {
            try {
                if (dataModelArrayList.get(position).getFree()!=null && dataModelArrayList.get(position).getFree().equals("off")){
                    Intent i = new Intent(mContext, PlansListActivity.class);
                    // NEW_TASK lets startActivity succeed even when mContext is not an Activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }else if (dataModelArrayList.get(position).getFree()!=null && dataModelArrayList.get(position).getFree().equals("on")) {
                    Intent i = new Intent(mContext, AssignmentViewActivity.class);
                    // The whole model travels under the "dma" key, so AssignmentModel has to be a
                    // type putExtra accepts.
                    i.putExtra("dma", dataModelArrayList.get(position));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The premium icon shows for exactly the rows that the click handler sends to the plans
        // screen, and it is hidden for rows that open directly.
        if (dataModelArrayList.get(position).getFree() != null && dataModelArrayList.get(position).getFree().equals("off")) {
            holder.iv_premium.setVisibility(View.VISIBLE);
        } else if (dataModelArrayList.get(position).getFree() != null && dataModelArrayList.get(position).getFree().equals("on")) {
            holder.iv_premium.setVisibility(View.GONE);
        }

        // The label shows only for a non-empty name. Because the activity builds models with
        // optString, a missing key arrives as "" and takes the hiding branch.
        if (dataModelArrayList.get(position).getSection_name() != null && !dataModelArrayList.get(position).getSection_name().equals("")) {
            holder.section_name.setVisibility(View.VISIBLE);
            holder.section_name.setText(dataModelArrayList.get(position).getSection_name());
        } else if (dataModelArrayList.get(position).getSection_name() != null && dataModelArrayList.get(position).getSection_name().equals("")) {
            holder.section_name.setVisibility(View.GONE);
        }


    }


    // get the size which we have to show in recycler view
    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title,description,added,due, section_name;
        ImageView iv_premium;

        /**
         * The views are found once per holder and then reused whenever RecyclerView rebinds this
         * holder to another position.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            title = (itemView.findViewById(R.id.title));
            description = (itemView.findViewById(R.id.description));
            added = (itemView.findViewById(R.id.added_date));
            due = (itemView.findViewById(R.id.due_date));
            iv_premium = (itemView.findViewById(R.id.iv_premium));
            section_name = (itemView.findViewById(R.id.section_name));
        }
    }

}
