/*
 * Lists ChangeCourseModel entries, each showing course and package names on two lines and an
 * optional thumbnail. A tap, accepted at most once per second and only when connected, sends the
 * course id, package id and auth token through Retrofit; a status of "1" stores the course id and
 * restarts MainActivity in a fresh task. One shared ProgressDialog covers the screen from the
 * start of a request until its callback closes it. A second flow confirms removal of an enrolment,
 * resets the stored course id to 0 and asks the activity to reload through the refresh_list
 * callback.
 */
package com.vallelix.learningapp.Course;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyAdapter_change_course extends RecyclerView.Adapter <MyAdapter_change_course.MyViewHolder> {
    /**
     * Elapsed-realtime mark of the last accepted tap, shared by all rows, so a tap on any row
     * blocks taps on every row for one second.
     */
    private long mLastClickTime = 0;
    private final LayoutInflater inflater;
    private final ArrayList<ChangeCourseModel> dataModelArrayList;
    private final Context mContext;
    /**
     * Reused by both requests; because it cannot be cancelled, the user waits until onResponse or
     * onFailure closes it.
     */
    private final ProgressDialog progressDialog;
    /**
     * Supplied by the activity; delete_enrolment calls it after a successful removal so the list
     * can be reloaded.
     */
    ChangeCourseActivity.refresh_list refresh;

    public MyAdapter_change_course(Context ctx, ArrayList<ChangeCourseModel> dataModelArrayList, ChangeCourseActivity.refresh_list refresh_list){
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        mContext=ctx;
        progressDialog=new ProgressDialog(ctx);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait..");
        this.refresh=refresh_list;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.change_course_cell, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The newline puts the course name and the package name on separate lines of the single
        // TextView.
        holder.title.setText(dataModelArrayList.get(position).getCourse_name()+"\n"+dataModelArrayList.get(position).getPackage_name());

        // A null or empty thumbnail hides the image with GONE, freeing its space; the else branch
        // is needed because a recycled holder may still show another row's image.
        if (dataModelArrayList.get(position).getThumbnail() != null && !dataModelArrayList.get(position).getThumbnail().equals("")) {
            Glide.with(mContext).asBitmap().load(dataModelArrayList.get(position).getThumbnail()).into(holder.thumbnail);
            holder.thumbnail.setVisibility(View.VISIBLE);
        } else {
            holder.thumbnail.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> {
            // Prevent multiple clicks
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) { return; }
            mLastClickTime = SystemClock.elapsedRealtime();

            if (MyAppUtils.isConnect(mContext)) {
                // The item is fetched with the position captured when this holder was bound.
                ChangeCourseModel currentSelected = dataModelArrayList.get(position);
                change_course(currentSelected);

            } else {
                Toasty.info(mContext, MyAppUtils.network_message()).show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    // change course
    private void change_course(ChangeCourseModel currentModel) {
        // Shown before the request is built; both callbacks close it, so every outcome ends the
        // wait.
        progressDialog.show();
        // The scalars converter hands back the body as a raw String, which is parsed by hand with
        // JSONObject below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://elearning.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.change_course(currentModel.getCourse_id(), currentModel.getPackage_id(), MyAppUtils.getAuthToken(mContext));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("change_course-->", "call-->" + call.request());
                Log.e("change_course--> ", "response-->" + response.body());
                try {
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // getString throws JSONException when status is missing, which skips the
                        // message toast and jumps to the catch block.
                        if(jsonObject.getString("status").equals("1")) {
                            // The course id arrives as text and is parsed to an int before it is
                            // stored as the current course.
                            MyAppUtils.setCourseId(Integer.parseInt(currentModel.getCourse_id()), mContext);
                            Toast.makeText(mContext, "Success", Toast.LENGTH_LONG).show();

                            Intent ie = new Intent(mContext, MainActivity.class);
                            // NEW_TASK combined with CLEAR_TASK removes every activity of the
                            // current task, so MainActivity starts alone and Back does not lead
                            // here.
                            ie.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ie.putExtra("sign_enrol", "sign_enrol");
                            mContext.startActivity(ie);
                        }
                        // The server's message is shown for every parsed response, after the
                        // success steps when status is "1".
                        Toasty.info(mContext, jsonObject.getString("message")).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try so that a parse error still closes the dialog.
                if (progressDialog.isShowing()) { progressDialog.dismiss(); }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached on network or conversion errors: a generic retry toast is shown, then
                // the dialog is closed.
                Toast.makeText(mContext, "Please Try again..", Toast.LENGTH_SHORT).show();
                Log.e("change_course-->", "call-->" + call.request());
                Log.e("change_course--> ", "t-->" + t);
                if (progressDialog.isShowing()) { progressDialog.dismiss(); }
            }
        });
    }

    /**
     * Remove checks the connection and calls delete_enrolment with the course id; Cancel only
     * closes the dialog.
     */
    private void showConfirmationAlert(ChangeCourseModel currentModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Head's Up !");
        builder.setCancelable(true);
        builder.setMessage("Are you sure to remove the enrolment from this course?");

        builder.setPositiveButton("Remove",
                (dialog, which) -> {
                    if (MyAppUtils.isConnect(mContext)) {
                        delete_enrolment(currentModel.getCourse_id());
                    } else {
                        Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                });
        builder.setNegativeButton("Cancel",
                (dialog, which) -> dialog.cancel());

        builder.show();
    }

    //delete enrolment and change course to default
    private void delete_enrolment(String selectedCourse) {
        progressDialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://elearning.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.delete_enrolment(selectedCourse, MyAppUtils.getAuthToken(mContext));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                Log.e("delete_enrolment--> ", "-->" + call.request());
                Log.e("delete_enrolment--> ", "-->" + response.body());

                // Only bodies of HTTP 200 responses are parsed; any other code gives a failure
                // toast instead.
                if (response.code() == 200) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject_base = new JSONObject(response.body());
                            // optString does not throw on a missing status; in that case neither
                            // branch matches and nothing is shown.
                            if (jsonObject_base.optString("status").equals("0")) {
                                Toast.makeText(mContext, "Please try again..", Toast.LENGTH_SHORT).show();
                            } else if (jsonObject_base.optString("status").equals("1")) {
                                // Course id 0 is stored after the removal, then refresh lets the
                                // activity reload its list.
                                MyAppUtils.setCourseId(0, mContext);
                                refresh.refresh();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, "Failed..Try again..", Toast.LENGTH_LONG).show();
                }
                if (progressDialog.isShowing()) {
                    // cancel also dismisses the dialog, matching the dismiss used in
                    // change_course.
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(mContext, "Please Try again..", Toast.LENGTH_SHORT).show();
                Log.e("delete_enrolment--> ", "-->" + call.request());
                Log.e("onFailure--> ", "-->" + t);
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });
    }

    /**
     * Holds the cell's views, found once per holder; binding uses title and thumbnail.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView thumbnail, iv_premium, iv_trash;

        public MyViewHolder(final View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            iv_premium = itemView.findViewById(R.id.iv_premium);
            iv_trash = itemView.findViewById(R.id.iv_trash);
        }
    }
}
