/*
 * Binds StudentLeadModel rows into lead cards on top of a paging base adapter. Each bind sets name
 * and phone, then shows the call button, source, status, follow-up date and note only when that
 * value is non-null and non-empty. The call button opens the dialer with the phone number. Tapping
 * a card opens UpdateLeadsActivity with the whole model as an extra when a connection is found, or
 * shows a toast otherwise.
 */
package com.vallelix.learningapp.Counsellor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.softrunapps.paginatedrecyclerview.PaginatedAdapter;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;

public class MyAdapter_Counsellor extends PaginatedAdapter<StudentLeadModel, MyAdapter_Counsellor.MyViewHolder> implements Serializable {

    // constructor to initialise context and data
    public MyAdapter_Counsellor(Context context, ArrayList<StudentLeadModel> dataModelArrayList, CounsellorLeadsTabActivity.refresh refresh) {
        this.inflater = LayoutInflater.from(context);
        this.dataModelArrayList = dataModelArrayList;
        this.mContext = context;
        this.refresh = refresh;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(true);
    }

    @NonNull
    @Override
    public MyAdapter_Counsellor.MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Each row inflates student_cell_leads; its child views are looked up once, in
        // MyViewHolder.
        final View view = inflater.inflate(R.layout.student_cell_leads, parent, false);
        final MyAdapter_Counsellor.MyViewHolder holder = new MyAdapter_Counsellor.MyViewHolder(view);
        return holder;
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // position indexes dataModelArrayList directly, and the click lambdas below capture it
        // from this bind.
        holder.name.setText(dataModelArrayList.get(position).getName());
        holder.phone.setText(dataModelArrayList.get(position).getPhone());

        // Hides the call button for a null or empty number, so the dial intent is built only with
        // a real value after "tel:".
        if (dataModelArrayList.get(position).getPhone() != null && !dataModelArrayList.get(position).getPhone().equals("")) {
            holder.fab_call.setVisibility(View.VISIBLE);
            holder.fab_call.setOnClickListener(view -> {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user; FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext
                // is not an Activity.
                Intent dmsfrg = new Intent(Intent.ACTION_DIAL);
                dmsfrg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dmsfrg.setData(Uri.parse("tel:" + dataModelArrayList.get(position).getPhone()));
                mContext.startActivity(dmsfrg);

            });
        } else {
            holder.fab_call.setVisibility(View.GONE);
        }


        if (dataModelArrayList.get(position).getLead_source() != null && !dataModelArrayList.get(position).getLead_source().equals("")) {
            // Source, follow-up date and note get a label prefix, e.g. "Lead Source : Website",
            // while status is shown as the bare value.
            holder.lead_source.setText("Lead Source : " + dataModelArrayList.get(position).getLead_source());
            holder.lead_source.setVisibility(View.VISIBLE);
        } else {
            holder.lead_source.setVisibility(View.GONE);
        }


        if (dataModelArrayList.get(position).getLead_status() != null && !dataModelArrayList.get(position).getLead_status().equals("")) {
            holder.lead_status.setText(dataModelArrayList.get(position).getLead_status());
            holder.lead_status.setVisibility(View.VISIBLE);
        } else {
            holder.lead_status.setVisibility(View.GONE);
        }


        if (dataModelArrayList.get(position).getFollowup_date() != null && !dataModelArrayList.get(position).getFollowup_date().equals("")) {
            holder.followup_date.setText("Follow-up Date : " + dataModelArrayList.get(position).getFollowup_date());
            holder.followup_date.setVisibility(View.VISIBLE);
        } else {
            holder.followup_date.setVisibility(View.GONE);
        }


        if (dataModelArrayList.get(position).getLead_note() != null && !dataModelArrayList.get(position).getLead_note().equals("")) {
            holder.note.setText("Note : " + dataModelArrayList.get(position).getLead_note());
            holder.note.setVisibility(View.VISIBLE);
        } else {
            holder.note.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(mContext)) {
                Intent intent = new Intent(mContext, UpdateLeadsActivity.class);
                // The model travels as a Serializable extra under the key "studentLeadModel", so
                // the receiving activity must read it back with that same key.
                intent.putExtra("studentLeadModel", dataModelArrayList.get(position));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                Toasty.info(mContext, MyAppUtils.network_message()).show();
            }
        });

    }

    // return total item from List
    @Override
    public int getItemCount() {
        // Counts the whole list handed to the constructor.
        return dataModelArrayList.size();
    }


    private final ArrayList<StudentLeadModel> dataModelArrayList;
    private final Context mContext;
    CounsellorLeadsTabActivity.refresh refresh;
    ProgressDialog progressDialog;
    private final LayoutInflater inflater;


    /**
     * Holds the card's views so binding does no lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, phone, lead_source, lead_status, followup_date, note;
        FloatingActionButton fab_call;

        public MyViewHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            fab_call = itemView.findViewById(R.id.fab_call);
            lead_source = itemView.findViewById(R.id.lead_source);
            lead_status = itemView.findViewById(R.id.lead_status);
            followup_date = itemView.findViewById(R.id.followup_date);
            note = itemView.findViewById(R.id.note);
        }
    }
}
