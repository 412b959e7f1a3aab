/*
 * Renders a chat room's messages as bubbles aligned by sender, with optional image, audio or video
 * content. Each bind compares the row's sender id to the signed-in user id. Own messages sit at
 * the end with an outgoing shape and a seen label; others sit at the start with an incoming shape
 * and, in type "2" threads, a coloured sender name. One params object per bind carries the chosen
 * alignment to every child view. Users whose role is not "2" can delete a message by long press,
 * which calls the API and then asks the room screen to reload through its callback.
 */
package com.vallelix.learningapp.tro_chat.chat_room;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.tro_chat.FullScreenExoVideoActivity;
import com.vallelix.learningapp.Activities.FullScreenImgActivity;
import com.rygelouv.audiosensei.player.AudioSenseiPlayerView;
import com.softrunapps.paginatedrecyclerview.PaginatedAdapter;

import java.util.ArrayList;

import me.jagar.chatvoiceplayerlibrary.VoicePlayerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Extends the pagination library's adapter but keeps its own list and item count, reading the list
 * by reference on every bind.
 */
public class RetrofitAdapter extends PaginatedAdapter<ModelRecycler, RetrofitAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<ModelRecycler> dataModelArrayList;
    private final Context mContext;
    /**
     * Created once with the adapter and reused by every delete; the user can cancel it.
     */
    ProgressDialog progressDialog;
    /**
     * Called after any HTTP response to a delete, so the owning room screen reloads its messages.
     */
    TroChatRoomActivity.refresh_list refresh;

    public RetrofitAdapter(Context ctx, ArrayList<ModelRecycler> dataModelArrayList, TroChatRoomActivity.refresh_list refresh) {

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        mContext = ctx;

        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);

        this.refresh = refresh;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.tro_chat_room_msg_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Holders are marked non-recyclable, so the visibility, listeners and layout params set
        // for one message are never shown on another; RecyclerView inflates fresh rows instead.
        holder. setIsRecyclable(false);

        // Concatenation turns the user id into a String so it can be compared with the row's
        // sender id by equals.
        String userId = "" + MyAppUtils.getUserID(mContext);

        // An empty message text hides the text bubble, as for media-only messages; otherwise the
        // text width is capped at 650 pixels.
        if (!dataModelArrayList.get(position).getMessage().equals("")) {
            holder.tv_chat_message.setMaxWidth(650);
            holder.tv_chat_message.setText(dataModelArrayList.get(position).getMessage());
            holder.tv_chat_message.setVisibility(View.VISIBLE);
        } else {
            holder.tv_chat_message.setVisibility(View.GONE);
        }

        holder.date_time.setText(dataModelArrayList.get(position).getDate_time());

        holder.tv_sender_name.setText(dataModelArrayList.get(position).getSender_name());

        // Built fresh for each bind and shared by the child views set below. Margins are in
        // pixels: 5 left, 4 top, 0 right, 4 bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 7.0f;
        params.setMargins(5, 4, 0, 4);

        // Equal ids mean the signed-in user sent this message; any other sender, including a null
        // id, takes the incoming branch.
        if (userId.equals(dataModelArrayList.get(position).getSenderID())) {

            params.gravity = Gravity.END;
            holder.tv_sender_name.setVisibility(View.GONE);

            holder.tv_chat_message.setBackgroundResource(R.drawable.tro_shape_outgoing_message);

            // Only the value "1" shows the seen label; null or any other value hides it.
            if (dataModelArrayList.get(position).getRead_status() != null && dataModelArrayList.get(position).getRead_status().equals("1")) {
                holder.read_status.setText(mContext.getResources().getString(R.string.tro_chat_seen));
                holder.read_status.setVisibility(View.VISIBLE);
            } else {
                holder.read_status.setVisibility(View.GONE);
            }

            // For message types other than image, audio and video, this branch sets no media
            // views, so only the text applies.
            if (dataModelArrayList.get(position).getMessage_type().equals("2")) { //msg type == image(2)

                try {
                    // An exception thrown while setting up the load hides the image card.
                    Glide.with(mContext).
                            asBitmap().
                            optionalCenterCrop().
                            load(dataModelArrayList.get(position).getMessage_file()).
                            into(holder.iv_chat_message_image);

                    holder.mcv_chat_message_image.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                    holder.mcv_chat_message_image.setVisibility(View.GONE);
                }
            } else if (dataModelArrayList.get(position).getMessage_type().equals("4")) { //audio(4)

                try {
                    holder.mcv_chat_message_image.setVisibility(View.GONE);

                    // The file URL goes to both players, but only the voice player is made
                    // visible; any exception hides the image card and both players.
                    holder.audioSenseiPlayerView.setAudioTarget(dataModelArrayList.get(position).getMessage_file());
                    holder.voicePlayerView.setVisibility(View.VISIBLE);
                    holder.voicePlayerView.setAudio(dataModelArrayList.get(position).getMessage_file());

                } catch (Exception e) {
                    e.printStackTrace();
                    holder.mcv_chat_message_image.setVisibility(View.GONE);
                    holder.audioSenseiPlayerView.setVisibility(View.GONE);
                    holder.voicePlayerView.setVisibility(View.GONE);
                }
            } else if (dataModelArrayList.get(position).getMessage_type().equals("5")) { //video(5)

                try {
                    // Loads the video URL into the thumbnail view as a bitmap. Tapping the card
                    // opens the full-screen player with that URL in a new task.
                    Glide.with(mContext).
                            asBitmap().
                            optionalCenterCrop().
                            load(dataModelArrayList.get(position).getMessage_file()).
                            into(holder.iv_chat_message_video);

                    holder.mcv_chat_message_video.setVisibility(View.VISIBLE);
                    holder.mcv_chat_message_video.setOnClickListener(view -> {
                        Intent intent = new Intent(mContext, FullScreenExoVideoActivity.class);
                        intent.putExtra("video_url", dataModelArrayList.get(position).getMessage_file());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.mcv_chat_message_video.setVisibility(View.GONE);
                }
            }

        } else {
            holder.tv_chat_message.setBackgroundResource(R.drawable.tro_shape_incoming_message);

            params.gravity = Gravity.START;
            holder.read_status.setVisibility(View.GONE);

            // Thread type "1" never shows the sender name and "2" shows it coloured by position;
            // other types leave its visibility unchanged.
            if (dataModelArrayList.get(position).getThread_type().equals("1")) {
                holder.tv_sender_name.setVisibility(View.GONE);
            } else if (dataModelArrayList.get(position).getThread_type().equals("2")) {
                holder.tv_sender_name.setVisibility(View.VISIBLE);
                applyTextColor(holder.tv_sender_name, position);

                // Hides the name when the previous message has the same sender. Row 0 always
                // keeps the name.
                if (position > 0) {
                    try {
                        // A null sender id throws here and is caught, which leaves the name
                        // visible.
                        if ((dataModelArrayList.get(position).getSenderID()).equals(dataModelArrayList.get(position - 1).getSenderID())) {
                            holder.tv_sender_name.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Incoming media uses the same type codes and fallbacks as the outgoing branch above.
            if (dataModelArrayList.get(position).getMessage_type().equals("2")) {
                try {
                    Glide.with(mContext).
                            asBitmap().
                            optionalCenterCrop().
                            load(dataModelArrayList.get(position).getMessage_file()).
                            into(holder.iv_chat_message_image);

                    holder.mcv_chat_message_image.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.mcv_chat_message_image.setVisibility(View.GONE);
                }
            } else if (dataModelArrayList.get(position).getMessage_type().equals("4")) { //audio(4)

                try {
                    holder.mcv_chat_message_image.setVisibility(View.GONE);

                    holder.audioSenseiPlayerView.setAudioTarget(dataModelArrayList.get(position).getMessage_file());
                    holder.voicePlayerView.setVisibility(View.VISIBLE);
                    holder.voicePlayerView.setAudio(dataModelArrayList.get(position).getMessage_file());
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.mcv_chat_message_image.setVisibility(View.GONE);
                    holder.audioSenseiPlayerView.setVisibility(View.GONE);
                    holder.voicePlayerView.setVisibility(View.GONE);
                }
            } else if (dataModelArrayList.get(position).getMessage_type().equals("5")) { //video(5)
                try {
                    Glide.with(mContext).
                            asBitmap().
                            optionalCenterCrop().
                            load(dataModelArrayList.get(position).getMessage_file()).
                            into(holder.iv_chat_message_video);

                    holder.mcv_chat_message_video.setVisibility(View.VISIBLE);
                    holder.mcv_chat_message_video.setOnClickListener(view -> {
                        Intent intent = new Intent(mContext, FullScreenExoVideoActivity.class);
                        intent.putExtra("video_url", dataModelArrayList.get(position).getMessage_file());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.mcv_chat_message_video.setVisibility(View.GONE);
                }
            }
        }

        // The params are applied only after both branches, so every child view gets the alignment
        // chosen by the sender check.
        holder.date_time.setLayoutParams(params);
        holder.tv_chat_message.setLayoutParams(params);
        holder.read_status.setLayoutParams(params);
        holder.ll_time_read.setLayoutParams(params);
        holder.mcv_chat_message_image.setLayoutParams(params);
        holder.mcv_chat_message_video.setLayoutParams(params);
        holder.audioSenseiPlayerView.setLayoutParams(params);
        // The play and pause buttons inside the audio player's own layout get the gradient circle
        // background on every bind.
        holder.audioSenseiPlayerView.getPlayerRootView().findViewById(R.id.button_pause).setBackground(mContext.getResources().getDrawable(R.drawable.tro_chat_circle_gradient_play_pause));
        holder.audioSenseiPlayerView.getPlayerRootView().findViewById(R.id.button_play).setBackground(mContext.getResources().getDrawable(R.drawable.tro_chat_circle_gradient_play_pause));
        holder.voicePlayerView.setLayoutParams(params);

        // Tapping the image view opens it full screen with the file URL; the listener is set
        // whatever the message type.
        holder.iv_chat_message_image.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, FullScreenImgActivity.class);
            intent.putExtra("url", dataModelArrayList.get(position).getMessage_file());
            mContext.startActivity(intent);
        });

        // Long-press deletion is offered to every role id except "2".
        if (!MyAppUtils.getRoleID(mContext).equals("2")){
            holder.itemView.setOnLongClickListener(v -> {
                // A new dialog is inflated on each long press. The delete row calls the API only
                // when online, and the dialog is hidden and cancelled either way.
                View dialogLayout = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.tro_chat_message_item_long_click_prompt, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemView.getContext());
                builder.setView(dialogLayout);
                AlertDialog dialog = builder.create();

                LinearLayout ll_delete = dialogLayout.findViewById(R.id.ll_delete);

                ll_delete.setOnClickListener(view -> {
                    if(MyAppUtils.isConnect(mContext)) {
                        delete_message(dataModelArrayList.get(position).getMsgid());
                    }else {
                        Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                    }

                    dialog.hide();
                    dialog.cancel();
                });

                dialog.show();

                // Returning false reports the long press as not consumed.
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    /**
     * Picks one of three colours by row position, repeating every three rows. Positions 0, 1 and 2
     * give position_ 1, 2 and 3, which map to colours three, two and one; position 3 starts again
     * at three. Java's % keeps the sign, so for position 0 the expression (1 - 2) % 3 is -1 and
     * falls through to the last branch.
     */
    private void applyTextColor(TextView textView, int position) {
        int position_ = position + 1;
        if (position_ % 3 == 0) {
            textView.setTextColor(mContext.getResources().getColor(R.color.tro_chat_one));
        } else if ((position_ - 2) % 3 == 0) {
            textView.setTextColor(mContext.getResources().getColor(R.color.tro_chat_two));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.tro_chat_three));
        }
    }

    /**
     * Any HTTP response, including error statuses, triggers refresh. A transport failure only
     * dismisses the dialog and does not refresh.
     */
    private void delete_message(String message_id) {
        // Shown before the request is queued; both callbacks dismiss it if it is still showing.
        progressDialog.show();

        // A new Retrofit client is built on each call; the scalars converter returns the body as
        // plain text, which is only logged.
        Retrofit retrofit5 = new Retrofit.Builder()
                .baseUrl("https://learning-app.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api api5 = retrofit5.create(Api.class);
        api5.delete_message(message_id, MyAppUtils.getAuthToken(mContext)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("delete_message", "call--->" + call.request());
                Log.e("delete_message", "response--->" + response.body());

                // The refresh starts before the progress dialog is dismissed.
                refresh.refresh();

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("delete_message", "call--->" + call.request());
                Log.e("delete_message", "response--->" + t);
            }
        });
    }

    /**
     * Caches the child views of a message row, found once when the row is inflated.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_chat_message, date_time, read_status;
        TextView tv_sender_name;
        LinearLayout ll_message_item;
        LinearLayout ll_time_read;
        MaterialCardView mcv_chat_message_image, mcv_chat_message_video;
        ImageView iv_chat_message_image, iv_chat_message_video;
        AudioSenseiPlayerView audioSenseiPlayerView;
        VoicePlayerView voicePlayerView;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_chat_message = itemView.findViewById(R.id.tv_chat_message);
            date_time = itemView.findViewById(R.id.date_time);
            read_status = itemView.findViewById(R.id.read_status);
            ll_message_item = itemView.findViewById(R.id.ll_message_item);
            ll_time_read = itemView.findViewById(R.id.ll_time_read);
            mcv_chat_message_image = itemView.findViewById(R.id.mcv_chat_message_image);
            iv_chat_message_image = itemView.findViewById(R.id.iv_chat_message_image);
            tv_sender_name = itemView.findViewById(R.id.tv_sender_name);
            audioSenseiPlayerView = itemView.findViewById(R.id.audioSenseiPlayerView);
            voicePlayerView = itemView.findViewById(R.id.voicePlayerView);
            mcv_chat_message_video = itemView.findViewById(R.id.mcv_chat_message_video);
            iv_chat_message_video = itemView.findViewById(R.id.iv_chat_message_video);
        }
    }
}
