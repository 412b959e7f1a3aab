/*
 * Shows a video's lecture notes as rows of index and text, each with a delete icon. Tapping a row
 * seeks the player through video_seek, using MyAppUtils.getTimeInMilli on the note's index.
 * Tapping delete while connected asks for confirmation and then calls delete_lecture_note, which
 * posts the note id with the auth token and, on status "1", asks the refresh callback to reload
 * the notes. One progress dialog is created in the constructor and reused by every delete request.
 */
package com.vallelix.learningapp.Videos.LectureNote;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.irahVideoPlayer.HARIVideoActivityNew;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class LectureNoteAdapter extends RecyclerView.Adapter<LectureNoteAdapter.ViewHolder> implements Serializable {
    private final ArrayList<LectureNoteModel> modelArrayList;
    private final Context mContext;
    ProgressDialog progressDialog;
    HARIVideoActivityNew.video_seek video_seek;
    HARIVideoActivityNew.refresh refresh;
    /**
     * Time of the last accepted delete tap in elapsedRealtime milliseconds; one value is shared by
     * all rows, so the guard applies across the whole list rather than per note.
     */
    private long mLastClickTime = 0;

    public LectureNoteAdapter(Context mContext, ArrayList<LectureNoteModel> modelArrayList, HARIVideoActivityNew.video_seek videoSeek, HARIVideoActivityNew.refresh refresh) {
        this.modelArrayList = modelArrayList;
        this.mContext = mContext;
        video_seek = videoSeek;
        progressDialog = new ProgressDialog(mContext);
        // Back can dismiss the dialog while the request keeps running, which is why both callbacks
        // check isShowing before dismissing.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(false);
        this.refresh = refresh;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lecture_note_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final LectureNoteModel model = modelArrayList.get(position);
        holder.note_index.setText(model.getNote_index());
        holder.note_text.setText(model.getNote_text());

        // delete the note after confirmation, ignoring rapid repeated taps
        holder.iv_delete.setOnClickListener(v -> {
            if (MyAppUtils.isConnect(mContext)) {
                // Ignored taps do not update mLastClickTime: a tap at 5000 is accepted, one at
                // 5600 gives 600 and is dropped, and one at 6100 gives 1100 and is accepted.
                // Offline taps return through the toast branch and never update it either.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // The prompt reads the index from the row's TextView, which onBindViewHolder
                // filled from the same model.
                builder.setMessage("Are you sure to delete note at " + holder.note_index.getText() + " ?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", (dialog, id) -> {
                    // The id comes from the model captured when this row was bound, so it matches
                    // the note the dialog named.
                    delete_lecture_note(model.getId());
                    dialog.cancel();
                });
                builder.setNegativeButton("No",
                        (dialog, id) -> dialog.cancel());
                AlertDialog alert11 = builder.create();
                alert11.show();
            } else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });

        ///on index
        holder.itemView.setOnClickListener(v -> video_seek.video_seek_to(MyAppUtils.getTimeInMilli(model.getNote_index())));
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    /**
     * Retrofit is built without a custom client, so OkHttp's default timeouts apply here, unlike
     * the 60-second ones in AddLectureNoteActivity.
     */
    private void delete_lecture_note(String note_id) {
        progressDialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lessons.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api mApi = retrofit.create(Api.class);
        Call<String> call2 = mApi.delete_lecture_note(note_id, MyAppUtils.getAuthToken(mContext));
        call2.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call", "--->" + call.request());
                try {
                    if (response.body() != null) {
                        JSONObject object = new JSONObject(response.body());
                        // Only status "1" triggers the refresh; the list held here is not edited,
                        // so the row disappears only once the refresh callback's owner reloads the
                        // data.
                        if (object.optString("status").equalsIgnoreCase("1")) {
                            refresh.refresh_lecture_note();
                        }
                        // The server message is shown whatever the status, so failures are
                        // reported through the same toast.
                        Toast.makeText(mContext, object.optString("message") + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("call", "--->" + call.request());
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_delete;
        TextView note_index, note_text;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            note_index = itemView.findViewById(R.id.note_index);
            note_text = itemView.findViewById(R.id.note_text);
        }
    }
}
