/*
 * Shows each chat contact as a row with photo, name and item name, and on a tap asks for a first
 * message and posts it to the chat service. The click handler stores the typed text in the shared
 * message field, then calls send_new_message with the tapped row's model. send_new_message builds
 * a Retrofit client with the scalars converter, so the reply arrives as a raw String. A successful
 * non-null reply has its double quotes removed and is passed, with the contact's id, name, photo,
 * thread type and item type, to TroChatRoomActivity; any other outcome shows a toast. The progress
 * dialog built in the constructor is shown before the request and dismissed in both callbacks.
 */
package com.vallelix.learningapp.tro_chat.chat_user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.tro_chat.chat_room.TroChatRoomActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitAdapter extends RecyclerView.Adapter<RetrofitAdapter.MyViewHolder> {

    /**
     * Text typed in the prompt. The Send handler assigns it just before send_new_message reads it,
     * so that order has to stay.
     */
    String message;


    private final LayoutInflater inflater;
    private final ArrayList<ModelRecycler> dataModelArrayList;
    private final Context mContext;
    /**
     * One dialog per adapter, reused by every send. It is cancelable, so the user can close it
     * while a call is still pending.
     */
    ProgressDialog progressDialog;
    /**
     * Attachment parts sent with each new message. This class creates the list empty and passes it
     * as it is on every call.
     */
    List<MultipartBody.Part> parts;


    public RetrofitAdapter(Context ctx, ArrayList<ModelRecycler> dataModelArrayList) {

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        this.mContext = ctx;


        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);

        parts = new ArrayList<>();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.tro_chat_new_chat_users_list_item, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // skipMemoryCache(true) makes Glide fetch the photo without using its in-memory cache on
        // every bind. optionalCenterCrop crops the image to fill the circular view.
        Glide
                .with(mContext)
                .asBitmap()
                .skipMemoryCache(true)
                .optionalCenterCrop()
                .load(dataModelArrayList.get(position).getPhoto())
                .into(holder.photo);


        holder.name.setText(dataModelArrayList.get(position).getName());


        holder.item_name.setText(dataModelArrayList.get(position).getItem_name());

        // Each tap builds a new prompt dialog. The lambda captures the bound position, which
        // chooses the model that Send posts.
        holder.itemView.setOnClickListener(v -> {

            LayoutInflater li = LayoutInflater.from(holder.itemView.getContext());
            View promptsView = li.inflate(R.layout.tro_chat_new_message_start_prompt, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(holder.itemView.getContext());
            alertDialogBuilder.setView(promptsView);

            final EditText et_msg = promptsView.findViewById(R.id.et_new_msg);

            // The prompt is not cancelable, so only Send or Cancel closes it. Text left empty is
            // sent as an empty string.
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("Send",
                            (dialog, id) -> {
                                message = et_msg.getText().toString();
                                send_new_message(dataModelArrayList.get(position));
                            })
                    .setNegativeButton("Cancel",
                            (dialog, id) -> dialog.cancel());


            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        });

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_name, name;
        CircleImageView photo;

        public MyViewHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            photo = itemView.findViewById(R.id.photo);
            item_name = itemView.findViewById(R.id.item_name);
        }
    }


    /**
     * The parameter is a single row's model despite its name. Progress is shown first and
     * dismissed in whichever callback Retrofit runs.
     */
    private void send_new_message(ModelRecycler dataModelArrayList) {

        progressDialog.show();

        Retrofit retrofit_msg = new Retrofit.Builder().
                baseUrl("https://chat-service.example/api/").
                addConverterFactory(ScalarsConverterFactory.create()).
                build();
        Api api_msg = retrofit_msg.create(Api.class);

        Log.e("message-->", "-->" + message);
        Log.e("id-->", "-->" + dataModelArrayList.getId());

        // Arguments follow the parameter order of Api.send_new_message: thread type, item type,
        // message text, contact id, auth token, the constant "1", and the parts list.
        Call<String> call_msg = api_msg.send_new_message(
                dataModelArrayList.getThread_type(),
                dataModelArrayList.getItem_type(),
                message,
                dataModelArrayList.getId(),
                MyAppUtils.getAuthToken(mContext),
                "1",
                parts);
        call_msg.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call_msg, Response<String> response_msg) {

                if (response_msg.isSuccessful()) {

                    if (response_msg.body() != null) {
                        Log.e("send_new_message", "call--->" + call_msg.request());
                        Log.e("send_new_message", "response--->" + response_msg.body());

                        String msg_tz = response_msg.body();
                        // Removes every double-quote character, so a body of "\"abc\"" becomes
                        // abc. The trim below then drops surrounding whitespace.
                        msg_tz = msg_tz.replace("\"", "");  //removing invert comas
                        Log.e("composed MTC-->", "-->" + msg_tz);

                        Intent intent = new Intent(mContext, TroChatRoomActivity.class);
                        intent.putExtra("msg_tc", msg_tz.trim());
                        intent.putExtra("id", dataModelArrayList.getId());
                        intent.putExtra("name", dataModelArrayList.getName());
                        intent.putExtra("photo", dataModelArrayList.getPhoto());
                        intent.putExtra("thread_type", dataModelArrayList.getThread_type());
                        intent.putExtra("item_type", dataModelArrayList.getItem_type());
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK, and mContext is only typed as Context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    } else {

                        Toast.makeText(mContext, "Chat not created.. ", Toast.LENGTH_SHORT).show();

                        Log.e("onEmptyResponse", "Returned empty response");

                    }
                } else {
                    Toast.makeText(mContext, "Please Try Again..", Toast.LENGTH_SHORT).show();
                    Log.e("respIsSuccessful-->", "No data fetched..");
                }

                // The guard skips dismissing when the user has already closed the cancelable
                // dialog.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<String> call_msg, Throwable t) {

                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                Toast.makeText(mContext, "No data fetched..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", "-->" + t);
            }
        });


    }
}
