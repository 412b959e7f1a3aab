/*
 * Binds a list of Liveclass records to RecyclerView rows and handles each row's delete, join and
 * host buttons. onBindViewHolder fills the text fields, hiding any that are null or empty, colours
 * the status by keyword, and wires each button only when the record's flags allow it. Join and
 * host both go through generateJwt, which asks the server for a token for the record's meeting id
 * and then, depending on the free flag and the status, opens the plans screen, ZoomActivity or
 * ZoomHostOneActivity, or shows a toast. Delete asks for confirmation and calls delete_live_class,
 * which on success calls the activity's refresh callback so the list is reloaded.
 */
package com.vallelix.learningapp.initsdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.initsdk.Host.ZoomHostOneActivity;
import com.vallelix.learningapp.plan.PlansListActivity;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class LiveclassAdapter extends RecyclerView.Adapter<LiveclassAdapter.ViewHolder> implements Serializable {
    

    /**
     * Held by reference, not copied, so position indexes into the same list the activity owns.
     */
    private final ArrayList<Liveclass> mLiveclass;
    private final Context mContext;
 /**
  * Built once in the constructor and reused for every delete; it cannot be cancelled by the user,
  * so both delete callbacks must close it.
  */
 private final ProgressDialog progressDialog;
    /**
     * Supplied by the activity and called only after the server confirms a delete.
     */
    LiveclassActivity.refresh_list refresh;

    

    
    /**
     * Caches the child views of one liveclass_cell row so binding does not look them up again on
     * each recycle.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image, iv_premium, iv_delete;
        TextView liveTitle, live_type, date, time, liveStatus;
        Button btn_join, btn_host;
        

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.liveImageView);
            liveTitle = itemView.findViewById(R.id.liveTitle);
            live_type = itemView.findViewById(R.id.live_type);
            date = itemView.findViewById(R.id.date);
            time = itemView.findViewById(R.id.time);
            liveStatus = itemView.findViewById(R.id.liveStatus);
            iv_premium=itemView.findViewById(R.id.iv_premium);
            iv_delete=itemView.findViewById(R.id.iv_delete);
            btn_join=itemView.findViewById(R.id.btn_join);
            btn_host=itemView.findViewById(R.id.btn_host);

        }
    }
    
    public LiveclassAdapter(Context context, ArrayList<Liveclass> liveclass, LiveclassActivity.refresh_list refresh) {
        mLiveclass = liveclass;
        mContext = context;
        // The dialog is created here but only shown by delete_live_class.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait..");
        this.refresh = refresh;
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.liveclass_cell, parent, false);
        
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The final local is captured by the click lambdas below, so each listener acts on the
        // record bound at this moment.
        final Liveclass currentLive = mLiveclass.get(position);
        holder.liveTitle.setText(""+currentLive.getTitle());


        // Every row shows the same picture, looked up by resource name in this app's package.
        holder.image.setImageDrawable(mContext.getResources().getDrawable(mContext.getResources().getIdentifier("@drawable/online_class_a", null, mContext.getPackageName())));
        // Each optional field sets its visibility in both branches because holders are recycled; a
        // field hidden for one record must be shown again for the next.
        if (currentLive.getLive_type() != null && !currentLive.getLive_type().equals("")) {
            holder.live_type.setText(""+currentLive.getLive_type());
            holder.live_type.setVisibility(View.VISIBLE);
        } else {
            holder.live_type.setVisibility(View.GONE);
        }
        if (currentLive.getDate() != null && !currentLive.getDate().equals("")) {
            holder.date.setText(""+currentLive.getDate());
            holder.date.setVisibility(View.VISIBLE);
        } else {
            holder.date.setVisibility(View.GONE);
        }
        if (currentLive.getTime() != null && !currentLive.getTime().equals("")) {
            holder.time.setText(""+currentLive.getTime());
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        if (currentLive.getStatus() != null && !currentLive.getStatus().equals("")) {
            holder.liveStatus.setText(""+currentLive.getStatus());
            holder.liveStatus.setVisibility(View.VISIBLE);
        } else {
            holder.liveStatus.setVisibility(View.GONE);
        }
        // Matching ignores case, e.g. "Live Now" gives red text with a blink, "Expired" grey,
        // "Pending" blue, and any other value, including an empty one, black.
        if(currentLive.getStatus()==null){
            holder.liveStatus.setTextColor(mContext.getResources().getColor(R.color.textColorBlack));
        }else if(currentLive.getStatus().equalsIgnoreCase("running")||currentLive.getStatus().equalsIgnoreCase("live")||currentLive.getStatus().equalsIgnoreCase("live now")){
            holder.liveStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            MyAppUtils.blink(holder.liveStatus);
        }else if(currentLive.getStatus().equalsIgnoreCase("expire")||currentLive.getStatus().equalsIgnoreCase("expired")){
            holder.liveStatus.setTextColor(mContext.getResources().getColor(R.color.textColorGrey));
        }else if(currentLive.getStatus().equalsIgnoreCase("upcoming")||currentLive.getStatus().equalsIgnoreCase("pending")){
            holder.liveStatus.setTextColor(mContext.getResources().getColor(R.color.king_blue));
        }else{
            holder.liveStatus.setTextColor(mContext.getResources().getColor(R.color.textColorBlack));
        }
       

        // A free value of "off" marks a premium class and shows the premium icon; "on" hides it.
        if (currentLive.getFree()!=null && currentLive.getFree().equals("off")){
            holder.iv_premium.setVisibility(View.VISIBLE);

        }else if (currentLive.getFree()!=null && currentLive.getFree().equals("on")){
            holder.iv_premium.setVisibility(View.GONE);
            
        }

        // The delete icon appears only for role id "3" when created_by equals the current user id
        // as a string, e.g. user 42 matches created_by "42".
        if (MyAppUtils.getRoleID(mContext).equals("3") && currentLive.getCreated_by()!=null && currentLive.getCreated_by().equals(""+MyAppUtils.getUserID(mContext))){
            holder.iv_delete.setVisibility(View.VISIBLE);

            holder.iv_delete.setOnClickListener(view -> {
                // Connectivity is checked at click time rather than at bind time.
                if(MyAppUtils.isConnect(mContext)){
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.setTitle("Alert !!");
                    alertDialog.setMessage("Are you sure to delete ?");
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                            (dialog, which) -> dialog.dismiss());
                    alertDialog.setIcon(mContext.getResources().getDrawable(R.drawable.icon));
                    // Only the Yes button starts the delete, passing the record id as a string.
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", (dialog, which) -> delete_live_class(""+currentLive.getId()));
                    alertDialog.show();
                }else {
                    Toast.makeText(mContext, MyAppUtils.network_message(),Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            holder.iv_delete.setVisibility(View.GONE);
        }

        // The join button is shown only when show_join is exactly "1".
        if (currentLive.getShow_join()!=null && currentLive.getShow_join().equals("1")){
            holder.btn_join.setVisibility(View.VISIBLE);
            holder.btn_join.setOnClickListener(view -> generateJwt(currentLive, "join"));

        }else {
            holder.btn_join.setVisibility(View.GONE);
        }

        // The host button follows the same rule with show_host.
        if (currentLive.getShow_host()!=null && currentLive.getShow_host().equals("1")){
            holder.btn_host.setVisibility(View.VISIBLE);
            
            holder.btn_host.setOnClickListener(view -> generateJwt(currentLive, "host"));

        }else {
            holder.btn_host.setVisibility(View.GONE);
        }






        // Animation is keyed on position so rows can animate as they are bound.
        MyAppUtils.setAnimation(holder.itemView, position);
    }

    
    @Override
    public int getItemCount() {
        return mLiveclass.size();
    }

    /**
     * from is "join" or "host", as passed by the two button listeners; it picks which screen opens
     * once a token arrives.
     */
    private void generateJwt(Liveclass currentLive, String from) {

        if (MyAppUtils.isConnect(mContext)) {
            
            // The scalars converter returns the body as a raw String, which is parsed by hand with
            // JSONObject below.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://learning.example/api/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
            
            //creating object for our interface
            Api api = retrofit.create(Api.class);

            // The token is requested for the class's meeting id, authorised with the user's saved
            // auth token.
            Call<String> call = api.generate_jwt_token(currentLive.getZoom_id(),MyAppUtils.getAuthToken(mContext));

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.e("delete_enrolment--> ", "-->" + call.request());

                    // Only HTTP 200 is parsed; any other code shows a generic failure toast.
                    if (response.code() == 200) {
                        try {
                            if (response.body() != null) {
                                JSONObject jObj = new JSONObject(response.body());

                                // A status of "0" asks the user to retry, "1" continues, and any
                                // other value does nothing.
                                if (jObj.optString("status").equals("0")) {
                                    Toast.makeText(mContext, "Please try again..", Toast.LENGTH_SHORT).show();

                                } else if (jObj.optString("status").equals("1")) {

                                    // requireNonNull turns a missing data object into a
                                    // NullPointerException instead of carrying on with null.
                                    JSONObject data = Objects.requireNonNull(jObj.optJSONObject("data"));
                                    String token = data.optString("jwt_token");

                                    // An empty token is treated like a failed request and shows a
                                    // retry message.
                                    if (!token.isEmpty()) {
                                        // A null status becomes "" so the equalsIgnoreCase checks
                                        // below cannot throw and fall through to the "not
                                        // available" message.
                                        String status = currentLive.getStatus() == null ? "" : currentLive.getStatus();
                                        if (from.equals("join")) {

                                            // For joining, a premium class ("off") always goes to
                                            // the plans screen whatever its status; only a free
                                            // class ("on") checks the status; any other free value
                                            // does nothing.
                                            if (currentLive.getFree()!=null && currentLive.getFree().equals("off")){
                                                Intent intent = new Intent(mContext, PlansListActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }else if (currentLive.getFree()!=null && currentLive.getFree().equals("on")) {
                                                if(status.equalsIgnoreCase("running")||status.equalsIgnoreCase("live")||status.equalsIgnoreCase("live now")){
                                                    // The meeting number, token and password extras are
                                                    // the ones ZoomActivity reads;
                                                    // FLAG_ACTIVITY_NEW_TASK lets the start work when
                                                    // mContext is not an Activity.
                                                    mContext.startActivity(new Intent(mContext, ZoomActivity.class)
                                                            .putExtra("meetingNo", currentLive.getZoom_id())
                                                            .putExtra("jwtToken", token)
                                                            .putExtra("meetingPassword", currentLive.getPassword())
                                                            .putExtra("live_class_id", ""+currentLive.getId())
                                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                                                }else if(status.equalsIgnoreCase("expire")||status.equalsIgnoreCase("expired")){
                                                    Toasty.info(mContext, "Live class expired..").show();

                                                }else if(status.equalsIgnoreCase("upcoming")||status.equalsIgnoreCase("pending")){
                                                    Toasty.info(mContext, "Live class not started yet..").show();

                                                }else{
                                                    Toasty.info(mContext, "Live class not available now..").show();
                                                }

                                            }

                                            
                                        } else if(from.equals("host")) {

                                            // Hosting skips the free check and passes the whole
                                            // Liveclass record along with the token.
                                            if(status.equalsIgnoreCase("running")||status.equalsIgnoreCase("live")||status.equalsIgnoreCase("live now")){
                                            mContext.startActivity(new Intent(mContext, ZoomHostOneActivity.class).putExtra("currentLive", currentLive).putExtra("jwtToken",token).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                            }else if(status.equalsIgnoreCase("expire")||status.equalsIgnoreCase("expired")){
                                                Toasty.info(mContext, "Live class expired..").show();

                                            }else if(status.equalsIgnoreCase("upcoming")||status.equalsIgnoreCase("pending")){
                                                Toasty.info(mContext, "Live class not started yet..").show();

                                            }else{
                                                Toasty.info(mContext, "Live class not available now..").show();
                                            }

                                        }
                                    }else{
                                        Toasty.info(mContext, "Please try again..").show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the user sees no message.
                            Log.e("JsonException", "JsonException : " + e.getMessage());
                        }

                    } else {
                        Toast.makeText(mContext, "Failed..Try again..", Toast.LENGTH_LONG).show();

                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Called on network or conversion errors, where no HTTP response is available.
                    Toast.makeText(mContext, "Please Try again..", Toast.LENGTH_SHORT).show();
                    Log.e("delete_enrolment--> ", "-->" + call.request());
                    Log.e("onFailure--> ", "-->" + t);
                }
            });
        } else {
            // Offline at click time, so no request is made.
            Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the shared progress dialog, sends the delete request, and closes the dialog in
     * whichever callback runs.
     */
    private void delete_live_class(String current_item_id) {
        
        progressDialog.show();
        
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://learning.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        
        //creating object for our interface
        Api api = retrofit.create(Api.class);
        
        Call<String> call = api.delete_live_class(current_item_id,MyAppUtils.getAuthToken(mContext));
        
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Both the request and the raw body are logged before any parsing.
                Log.e("delete_enrolment--> ", "-->" + call.request());
                Log.e("delete_enrolment--> ", "-->" + response.body());

                if (response.code() == 200) {
                    try {
                        if (response.body() != null) {
                                JSONObject jObj = new JSONObject(response.body());

                                // Same status convention as the token call: "0" means failure, "1"
                                // success, anything else is ignored.
                                if (jObj.optString("status").equals("0")) {
                                    Toast.makeText(mContext, "Please try again..", Toast.LENGTH_SHORT).show();

                                } else if (jObj.optString("status").equals("1")) {
                                    
                                    // The callback runs before the toast so the activity can start
                                    // reloading the list straight away.
                                    refresh.refresh();
                                    Toast.makeText(mContext, "Deleted..", Toast.LENGTH_SHORT).show();
                                    
                                }
                            
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                } else {
                    Toast.makeText(mContext, "Failed..Try again..", Toast.LENGTH_LONG).show();
                    
                }
                // The dialog is closed after every response, whatever the HTTP code or parse
                // outcome.
                if (progressDialog.isShowing())
                    progressDialog.cancel();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(mContext, "Please Try again..", Toast.LENGTH_SHORT).show();
                Log.e("delete_enrolment--> ", "-->" + call.request());
                Log.e("onFailure--> ", "-->" + t);
                // The failure path must close the dialog too, since it cannot be cancelled by the
                // user.
                if (progressDialog.isShowing())
                    progressDialog.cancel();
            }
        });
        
        
    }


}
