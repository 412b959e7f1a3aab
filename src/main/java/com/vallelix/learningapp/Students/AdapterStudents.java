/*
 * Binds a list of student entries to rows of a paginated RecyclerView, each row showing the
 * student's name, phone and picture. Tapping a row opens the day list for that student when the
 * device is online. A call button opens the phone dialer when a phone number is present. A
 * live-class button, shown only when the stored role id is "3", opens the screen for adding a live
 * class. All three click handlers share one timestamp, so any tap within one second of the last
 * accepted tap is ignored.
 */
package com.vallelix.learningapp.Students;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallelix.learningapp.DayList.DayListActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.initsdk.AddLiveClassActivity;
import com.softrunapps.paginatedrecyclerview.PaginatedAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Providing a binding from app data set to views that are displayed within a RecyclerView.
 */
public class AdapterStudents extends PaginatedAdapter<StudentModel, AdapterStudents.ViewHolder> implements Serializable {
    /**
     * Kept by reference, not copied, so later changes the caller makes to this list are what
     * binding and getItemCount read.
     */
    private final ArrayList<StudentModel> dataModelArrayList;
    private final Context mContext;
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime(), shared by every row and
     * button: tapping call on one row and then another row 600 ms later drops the second tap; 0
     * lets the first tap through.
     */
    private long mLastClickTime = 0;

    public AdapterStudents(Context ctx, ArrayList<StudentModel> categoryArrayList) {
        this.dataModelArrayList = categoryArrayList;
        this.mContext = ctx;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.student_cell, viewGroup, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.student_name.setText(dataModelArrayList.get(position).getStudent_name());
        viewHolder.student_phone.setText(dataModelArrayList.get(position).getStudent_phone());
        // Glide loads the picture asynchronously into the CircleImageView, so the row can show
        // before the image arrives.
        Glide.with(mContext).asBitmap().load(dataModelArrayList.get(position).getImage()).into(viewHolder.image);



        // A null or empty phone hides the call button; both branches set visibility because rows
        // are recycled and would otherwise keep the previous row's state.
        if (dataModelArrayList.get(position).getStudent_phone() == null || dataModelArrayList.get(position).getStudent_phone().equals("")){
            viewHolder.fab_call.setVisibility(View.GONE);
        }else {
            viewHolder.fab_call.setVisibility(View.VISIBLE);
            // The listener captures position at bind time; a phone "5551234" becomes the URI
            // "tel:5551234". FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
            viewHolder.fab_call.setOnClickListener((v) -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){ return; } mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("tel:"+dataModelArrayList.get(position).getStudent_phone()));
                mContext.startActivity(intent);
            });

        }



        viewHolder.itemView.setOnClickListener((View v) -> {


            // Connectivity is checked before the debounce, so an offline tap shows the toast
            // without updating mLastClickTime.
            if (MyAppUtils.isConnect(mContext)) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){ return; } mLastClickTime = SystemClock.elapsedRealtime();
                gotoNext(dataModelArrayList.get(position));

            }else {
                Toast.makeText(mContext,MyAppUtils.network_message(),Toast.LENGTH_SHORT).show();
            }

        });

        // The role id is compared case-insensitively to "3"; the else branch hides the button
        // again for recycled rows.
        if (MyAppUtils.getRoleID(mContext).equalsIgnoreCase("3")){
            viewHolder.btn_create_live.setVisibility(View.VISIBLE);
            viewHolder.btn_create_live.setOnClickListener((View v) -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){ return; } mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(mContext, AddLiveClassActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("student_id",dataModelArrayList.get(position).getStudent_id());
                intent.putExtra("student_name",dataModelArrayList.get(position).getStudent_name());
                intent.putExtra("course_id",dataModelArrayList.get(position).getCourse_id());
                mContext.startActivity(intent);
            });
        }else{
            viewHolder.btn_create_live.setVisibility(View.GONE);
        }



    }

    /**
     * Opens the day list with the student's student_id and course_id as extras; the new-task flag
     * covers a non-Activity context.
     */
    private void gotoNext(StudentModel itemModel)
    {
        Intent intent = new Intent(mContext, DayListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("student_id",itemModel.getStudent_id());
        intent.putExtra("course_id",itemModel.getCourse_id());
        mContext.startActivity(intent);
    }


    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {

        return dataModelArrayList.size();
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView student_name,student_phone;
        CircleImageView image;
        FloatingActionButton fab_call;
        Button btn_create_live;

        /**
         * Looks up the row's five child views once per inflated row, so binding does not repeat
         * findViewById.
         */
        public ViewHolder(View view) {
            super(view);

            student_name = view.findViewById(R.id.student_name);
            student_phone = view.findViewById(R.id.student_phone);
            image = view.findViewById(R.id.image);
            fab_call = view.findViewById(R.id.fab_call);
            btn_create_live = view.findViewById(R.id.btn_create_live);
        }
    }



}
