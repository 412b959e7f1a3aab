/*
 * Lists day lessons with number and title, picks the cell layout from day_type and gates each row
 * by its free, lock and can_mark flags. A tap, allowed only with a connection and at most once per
 * second, opens the plans screen for "off" rows, shows a hint for locked rows, or opens
 * DaysDetailsActivity. Checking an enabled checkbox sends a mark-complete request through the
 * endpoint for the user's role, then calls refresh_list so the owning activity reloads. One
 * ProgressDialog, shared by all rows, covers each request.
 */
package com.vallelix.learningapp.DayList;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.DaysWiseActivitiesNew.DaysDetailsActivity;
import com.vallelix.learningapp.JSONSchemas.StatusSchema;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.ItemAnimation;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PlansListActivity;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.ViewHolder> implements Serializable {
    private final ArrayList<DayModel> dataModelArrayList;
    private final Context mContext;
    /**
     * Called after every mark-complete response, whatever its body, so the owning activity can
     * reload the list.
     */
    DayListActivity.refresh_list refresh_list;
    String student_id;
    String day_type;
    private final ProgressDialog progressDialog;

    /**
     * One timestamp for the whole adapter: a tap on any row within 1000 ms of the last accepted
     * tap on any row is ignored.
     */
    private long mLastClickTime = 0;
    /**
     * lastPosition and on_attach are read only by setAnimation.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    public DayAdapter(Context mContext, ArrayList<DayModel> dataModelArrayList, DayListActivity.refresh_list refresh_list, String student_id, String day_type) {
        this.dataModelArrayList = dataModelArrayList;
        this.mContext = mContext;
        this.refresh_list = refresh_list;
        this.student_id = student_id;
        // Built once from the passed context; being cancellable lets the user dismiss it while the
        // request goes on.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(true);
        this.day_type = day_type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The premium layout is the default, kept for any day_type other than "free" or "premium";
        // day_type must not be null because equals is called on it.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.day_list_cell_premium, parent, false);

        if (day_type.equals("free")) {
            v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.day_list_cell_free, parent, false);
        } else if (day_type.equals("premium")) {
            v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.day_list_cell_premium, parent, false);
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.title.setText(dataModelArrayList.get(position).getTitle());
        holder.slno.setText(dataModelArrayList.get(position).getLesson_no());

        // Rows are recycled. A null or unrecognised is_complete keeps whatever check state the
        // reused view last had. The listener of the row the view showed before goes first, so
        // setChecked does not mark that row's lesson.
        holder.cb_complete.setOnCheckedChangeListener(null);
        // Locked rows are dimmed to 0.4, so reused views are reset to full opacity first.
        holder.itemView.setAlpha(1f);
        if (dataModelArrayList.get(position).getIs_complete() != null) {
            if (dataModelArrayList.get(position).getIs_complete().equals("1")) {
                holder.cb_complete.setChecked(true);
            } else if (dataModelArrayList.get(position).getIs_complete().equals("0")) {
                holder.cb_complete.setChecked(false);
            }
        }

        // Flag rules: free "off" shows the premium icon and disables the checkbox; "on" with lock
        // "1" disables and dims; "on", lock "0" and can_mark "1" enables with a listener; "on",
        // lock "0" and any other can_mark disables. A null or other free or lock value leaves the
        // icon and enabled state as the reused view had them.
        if (dataModelArrayList.get(position).getFree() != null) {
            if (dataModelArrayList.get(position).getFree().equals("off")) {
                holder.iv_premium.setVisibility(View.VISIBLE);
                holder.cb_complete.setEnabled(false);
            } else if (dataModelArrayList.get(position).getFree().equals("on")) {
                holder.iv_premium.setVisibility(View.GONE);

                if (dataModelArrayList.get(position).getLock() != null) {
                    if (dataModelArrayList.get(position).getLock().equals("1")) {

                        holder.cb_complete.setEnabled(false);
                        holder.itemView.setAlpha(0.4f);
                    } else if (dataModelArrayList.get(position).getLock().equals("0")) {

                        if (dataModelArrayList.get(position).getCan_mark() != null
                                && dataModelArrayList.get(position).getCan_mark().equals("1")) {

                            holder.cb_complete.setEnabled(true);
                            // This runs on every change in either direction, both checking and
                            // unchecking, and requests marking complete only when checked.
                            // position is captured at bind time.
                            holder.cb_complete.setOnCheckedChangeListener((compoundButton, isCompleted) -> {
                                //mark_lesson_as_completed
                                if (isCompleted) {
                                    mark_lesson_as_completed(dataModelArrayList.get(position));
                                }
                            });

                        } else {
                            holder.cb_complete.setEnabled(false);
                        }
                    }
                }
            }
        }

        // The connection is checked first; with none, a message is shown and mLastClickTime is not
        // updated, so the next tap is not throttled.
        holder.itemView.setOnClickListener(v -> {
            // Preventing multiple clicks, using threshold of 1 second
            if (MyAppUtils.isConnect(mContext)) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                gotoNext(dataModelArrayList.get(position));

            } else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });

        // Only premium cells tint the ll_sl background, with a colour chosen by
        // getRandomColorFromDefined from the position.
        if (day_type.equals("premium")) {
            holder.itemView.findViewById(R.id.ll_sl)
                    .setBackgroundTintList(ColorStateList.valueOf(MyAppUtils.getRandomColorFromDefined(mContext, position)));
        }
    }

    /**
     * Applies the same flag rules as binding; a null or unrecognised free or lock value makes the
     * tap do nothing. FLAG_ACTIVITY_NEW_TASK lets startActivity run even when mContext is not an
     * Activity.
     */
    private void gotoNext(DayModel dayModel) {
        if (dayModel.getFree() != null) {
            if (dayModel.getFree().equals("off")) {
                //navigate to Premium
                Intent intent = new Intent(mContext, PlansListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if (dayModel.getFree().equals("on")) {

                if (dayModel.getLock() != null) {
                    if (dayModel.getLock().equals("1")) {

                        Toasty.info(mContext, "Please complete the previous day").show();

                    } else if (dayModel.getLock().equals("0")) {
                        // The lesson id goes out as chapter_id, and is_day_complete carries the
                        // raw is_complete string, which may be null.
                        Intent intent = new Intent(mContext, DaysDetailsActivity.class);
                        intent.putExtra("chapter_id", dayModel.getLesson_id());
                        intent.putExtra("chapter_name", dayModel.getTitle());
                        intent.putExtra("is_day_complete", dayModel.getIs_complete());
                        intent.putExtra("student_id", student_id);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    }

    private void mark_lesson_as_completed(DayModel dayModel) {
        // The dialog is shown before the role check. With a role other than "2" or "3", call stays
        // null, no request is sent, and the dialog is cancelled again.
        progressDialog.show();

        // A new Retrofit instance with a Gson converter is built for each request.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://learning-portal.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<StatusSchema> call = null;

        // Role "2" uses the student endpoint and "3" the instructor endpoint, both with
        // student_id, the lesson id and the auth token; getRoleID must not return null.
        if (MyAppUtils.getRoleID(mContext).equals("2")) {
            //student
            call = api.mark_lesson_as_completed(student_id, dayModel.getLesson_id(), MyAppUtils.getAuthToken(mContext));
        } else if (MyAppUtils.getRoleID(mContext).equals("3")) {
            //instructor
            call = api.mark_lesson_as_completed_instructor(student_id, dayModel.getLesson_id(), MyAppUtils.getAuthToken(mContext));

        }

        if (call == null)
            progressDialog.cancel();

        if (call != null) {
            // Retrofit on Android delivers these callbacks on the main thread, so toasts and the
            // dialog can be handled directly.
            call.enqueue(new Callback<StatusSchema>() {
                @Override
                public void onResponse(Call<StatusSchema> call, Response<StatusSchema> response) {
                    Log.e("call", "--> " + call.request());
                    Log.e("response", "--> " + response);

                    // A null body, as with a non-2xx response, skips the message but still
                    // refreshes the list.
                    if (response.body() != null) {
                        Toasty.info(mContext, "" + response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }

                    refresh_list.refresh();

                    if (progressDialog.isShowing())
                        progressDialog.cancel();
                }

                @Override
                public void onFailure(Call<StatusSchema> call, Throwable t) {
                    Log.e("call", "--> " + call.request());
                    // On failure the list is not refreshed, so the row keeps the check state the
                    // user gave it.
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing())
                        progressDialog.cancel();
                }
            });
        }
    }

    /**
     * Animates a row only when its position is beyond the highest one animated so far; with
     * on_attach true the position is passed to ItemAnimation, otherwise -1.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, 2);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }


    /**
     * Each cell's views are looked up once and reused on every rebind; both cell layouts are read
     * through the same ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, duration;
        ImageView iv_premium;
        TextView slno;
        AppCompatCheckBox cb_complete;


        public ViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            duration = view.findViewById(R.id.duration);
            iv_premium = view.findViewById(R.id.iv_premium);
            slno = view.findViewById(R.id.slno);
            cb_complete = view.findViewById(R.id.cb_complete);

        }
    }
}
