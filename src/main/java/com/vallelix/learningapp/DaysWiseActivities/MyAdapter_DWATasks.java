/*
 * Binds each task of a day to a card in a RecyclerView and turns the task's fields into tap
 * targets. onBindViewHolder reads the MyModel_Task at the bound position and shows or hides each
 * card. A card is shown when its field holds text, or when the task type and stored role ID match.
 * It attaches listeners that open a file slider, a Custom Tab upload page, the dialer or the
 * live-class screen, or that hand the task to the play_audio callback. Every listener shares
 * mLastClickTime, so a tap on any row is dropped within one second of the last accepted tap.
 * setAnimation animates each row once, as positions grow.
 */
package com.vallelix.learningapp.DaysWiseActivities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallelix.learningapp.Activities.FullScreenImgActivity;
import com.vallelix.learningapp.Activities.FullScreenPdfActivity_with_download;
import com.vallelix.learningapp.Activities.FullScreenUploadsViewActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.ItemAnimation;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.initsdk.LiveclassActivity;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.json.JSONArray;

public class MyAdapter_DWATasks extends RecyclerView.Adapter<MyAdapter_DWATasks.MyViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied, so getItemCount and every bind read the caller's list
     * directly; changes to it need a notify call on this adapter.
     */
    private final ArrayList<MyModel_Task> dataModelArrayList;

    /**
     * Time of the last accepted tap, in SystemClock.elapsedRealtime milliseconds, shared by all
     * buttons on all rows; e.g. after a tap accepted at 5000 ms, a tap at 5600 ms returns early
     * and one at 6100 ms is accepted.
     */
    private long mLastClickTime = 0;
    /**
     * Highest position animated so far; starting at -1 lets row 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Never reassigned in this class, so setAnimation always passes the row position as the mode.
     */
    private boolean on_attach = true;
    private final Context mContext;
    /**
     * The audio listeners pass the tapped task to this callback's play_audio_init.
     */
    DaysWiseActivitiesActivity.play_audio play_audio;


    /**
     * The context is kept for inflating cells, starting activities and reading MyAppUtils settings
     * such as role and user ID.
     */
    public MyAdapter_DWATasks(Context ctx, ArrayList<MyModel_Task> dataModelArrayList, DaysWiseActivitiesActivity.play_audio play_audio) {
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        mContext =ctx;
        this.play_audio=play_audio;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the cell's layout params resolve against it.
        View view = inflater.inflate(R.layout.qv_dwa_task_cell, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    /**
     * For each card, a non-empty field shows it and an empty string hides it. A null field matches
     * neither branch, so that card keeps the visibility it got from its layout or from an earlier
     * bind of this recycled holder.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (dataModelArrayList.get(position).getTitle() != null && !dataModelArrayList.get(position).getTitle().equals("")) {
            holder.title.setText(dataModelArrayList.get(position).getTitle());
            holder.title.setVisibility(View.VISIBLE);
        } else if (dataModelArrayList.get(position).getTitle() != null && dataModelArrayList.get(position).getTitle().equals("")) {
            holder.title.setVisibility(View.GONE);
        }

        if (dataModelArrayList.get(position).getFile_question() != null && !dataModelArrayList.get(position).getFile_question().equals("")) {
            holder.tv_file_material.setVisibility(View.VISIBLE);
            // The lambda captures the position as bound and reads the list at that index on tap;
            // the network check runs before the debounce, so an offline tap shows a toast without
            // touching mLastClickTime.
            holder.tv_file_material.setOnClickListener(view -> {
                if (MyAppUtils.isConnect(mContext)) {
                    // Drops the tap if any card on any row was accepted less than 1000 ms ago.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // The field's text is parsed as a JSON array of files by gotoFileMultiple.
                    gotoFileMultiple(dataModelArrayList.get(position).getFile_question());

                } else {
                    Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (dataModelArrayList.get(position).getFile_question() != null && dataModelArrayList.get(position).getFile_question().equals("")) {
            holder.tv_file_material.setVisibility(View.GONE);
        }

        if (dataModelArrayList.get(position).getFile_answer() != null && !dataModelArrayList.get(position).getFile_answer().equals("")) {
            holder.tv_file_answer_key.setVisibility(View.VISIBLE);
            holder.tv_file_answer_key.setOnClickListener(view -> {
                if (MyAppUtils.isConnect(mContext)) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Same route as the material card, using the answer field's text instead.
                    gotoFileMultiple(dataModelArrayList.get(position).getFile_answer());

                } else {
                    Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (dataModelArrayList.get(position).getFile_answer() != null && dataModelArrayList.get(position).getFile_answer().equals("")) {
            holder.tv_file_answer_key.setVisibility(View.GONE);
        }
        if (dataModelArrayList.get(position).getFile_audio() != null && !dataModelArrayList.get(position).getFile_audio().equals("")) {
            holder.lottie_audio.setVisibility(View.GONE);
            holder.lottie_audio.setOnClickListener(view -> {
                if (MyAppUtils.isConnect(mContext)) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    MyModel_Task task = dataModelArrayList.get(position);
                    play_audio.play_audio_init(task);
                } else {
                    Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (dataModelArrayList.get(position).getFile_audio() != null && dataModelArrayList.get(position).getFile_audio().equals("")) {
            holder.lottie_audio.setVisibility(View.GONE);
        }
        // Uses the same file_audio test as the block above and passes the whole task, not only its
        // audio field, to the callback.
        if (dataModelArrayList.get(position).getFile_audio() != null && !dataModelArrayList.get(position).getFile_audio().equals("")) {
            holder.tv_play_audio.setVisibility(View.VISIBLE);
            holder.tv_play_audio.setOnClickListener(view -> {
                if (MyAppUtils.isConnect(mContext)) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    MyModel_Task task = dataModelArrayList.get(position);
                    play_audio.play_audio_init(task);
                } else {
                    Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (dataModelArrayList.get(position).getFile_audio() != null && dataModelArrayList.get(position).getFile_audio().equals("")) {
            holder.tv_play_audio.setVisibility(View.GONE);
        }
        // Shown only when task_type is "2" and the stored role ID is "2"; any other pair,
        // including a null type, hides it. Unlike the file cards, this one skips the connection
        // check.
        if (dataModelArrayList.get(position).getTask_type() != null && dataModelArrayList.get(position).getTask_type().equals("2") && MyAppUtils.getRoleID(mContext).equals("2")) {
            holder.tv_file_upload_file.setVisibility(View.VISIBLE);
            holder.tv_file_upload_file.setOnClickListener(view -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                gotoUploadFile(dataModelArrayList.get(position));
            });
        } else {
            holder.tv_file_upload_file.setVisibility(View.GONE);
        }

        if (dataModelArrayList.get(position).getPhone() != null && !dataModelArrayList.get(position).getPhone().equals("")) {
            holder.fab_call.setVisibility(View.VISIBLE);

            holder.fab_call.setOnClickListener(view -> {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed; NEW_TASK lets a non-Activity context
                // start it.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("tel:" + dataModelArrayList.get(position).getPhone()));
                mContext.startActivity(intent);
            });
        } else if (dataModelArrayList.get(position).getPhone() != null && dataModelArrayList.get(position).getPhone().equals("")) {
            holder.fab_call.setVisibility(View.GONE);
        }

        // Type "4" shows the live-class card; the live screen gets no extras, so nothing from this
        // task reaches it.
        if (dataModelArrayList.get(position).getTask_type() != null && dataModelArrayList.get(position).getTask_type().equals("4")) {
            holder.tv_live.setVisibility(View.VISIBLE);
            holder.tv_live.setOnClickListener(view -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(mContext, LiveclassActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            });
        } else {
            holder.tv_live.setVisibility(View.GONE);
        }
        // Needs task_type "2" and a non-empty array; JSONArray.toString of an empty array is "[]".
        // The array is passed on as its JSON text.
        if (dataModelArrayList.get(position).getTask_type() != null && dataModelArrayList.get(position).getTask_type().equals("2") && !dataModelArrayList.get(position).getUploaded_files().toString().equals("[]")) {
            holder.tv_file_uploaded_files.setVisibility(View.VISIBLE);
            holder.tv_file_uploaded_files.setOnClickListener(view -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(mContext, FullScreenUploadsViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);intent.putExtra("uploaded_files", dataModelArrayList.get(position).getUploaded_files().toString());
                mContext.startActivity(intent);
            });
        } else {
            holder.tv_file_uploaded_files.setVisibility(View.GONE);
        }
        // Runs on every bind; setAnimation decides whether this row actually animates.
        setAnimation(holder.itemView, position);

    }

    /**
     * Opens the upload web page for one task in a Custom Tab, with the task id, task type, stored
     * user id and auth token carried in the query string.
     */
    private void gotoUploadFile(MyModel_Task currentModel) {
        String params = "?function_type=task_upload"
                + "&task_id=" + currentModel.getTask_id()
                + "&task_type=" + currentModel.getTask_type()
                + "&user_id=" + MyAppUtils.getUserID(mContext)
                + "&auth_token=" + MyAppUtils.getAuthToken(mContext);

        Uri page_uri = Uri.parse("https://school-portal.example//home/file_uploader_webview/" + params);
        // Query holds the auth token, so it is left out of the log
        Log.e("page_uri", "-->" + page_uri.buildUpon().clearQuery().build());
        // Builder settings: page title shown, URL bar hidden on scroll, white toolbar, share
        // action off.
        CustomTabsIntent.Builder mCustomTabsIntent  = new CustomTabsIntent.Builder();
        mCustomTabsIntent.setShowTitle(true);
        mCustomTabsIntent.enableUrlBarHiding();
        mCustomTabsIntent.setToolbarColor(mContext.getResources().getColor(R.color.white));
        mCustomTabsIntent.setUrlBarHidingEnabled(true);
        mCustomTabsIntent.setShareState(CustomTabsIntent.SHARE_STATE_OFF);
        // With Chrome installed, the tab intent is pinned to its package so Chrome opens the page;
        // otherwise launchUrl lets the system pick the app that handles the URL.
        if (MyAppUtils.isChromeInstalled(mContext)) {
            CustomTabsIntent customTabsIntent = mCustomTabsIntent.build();
            customTabsIntent.intent.setData(page_uri);
            customTabsIntent.intent.setAction(Intent.ACTION_VIEW);
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(mContext, customTabsIntent.intent.getData());
        } else {
            mCustomTabsIntent.build().intent.setAction(Intent.ACTION_VIEW);
            mCustomTabsIntent.build().intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCustomTabsIntent.build().launchUrl(mContext, page_uri);
        }
    }

    private void gotoFile(String file_url, MyModel_Task currentModel) {
        if (MyAppUtils.getFileType(file_url, mContext).equals("pdf")) {
            Intent intent = new Intent(mContext, FullScreenPdfActivity_with_download.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("currentModel", currentModel);
            intent.putExtra("url", "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(file_url, ":/"));
            intent.putExtra("material_id", "" + currentModel.getTask_id());
            intent.putExtra("material_title", "" + currentModel.getTitle());
            intent.putExtra("material_url", "" + file_url);
            intent.putExtra("material_file_type", "" + MyAppUtils.getFileType(file_url, mContext).equals("pdf"));

            mContext.startActivity(intent);
        } else if (MyAppUtils.getFileType(file_url, mContext).equals("image")) {
            Intent intent = new Intent(mContext, FullScreenImgActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", file_url);
            intent.putExtra("material_file_type", "" + MyAppUtils.getFileType(file_url, mContext).equals("image"));

            mContext.startActivity(intent);
        }
    }

    /**
     * Parses file_urls as a JSON array and opens FullScreenSliderViewActivity with the array's
     * JSON text under "ja_file_urls". An empty array shows a "No data available" toast instead.
     * Text that is not a JSON array is caught, its stack trace printed, and nothing is shown to
     * the user.
     */
    private void gotoFileMultiple(String file_urls) {
        try {
            JSONArray ja_task_files = new JSONArray(file_urls);
            if (ja_task_files.length() > 0) {
                Intent intent = new Intent(mContext, FullScreenSliderViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ja_file_urls", "" + ja_task_files);
                mContext.startActivity(intent);
            } else {
                Toasty.info(mContext, "No data available").show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates a row only if its position is past every position animated before, so scrolling
     * back or rebinding a seen row does nothing. Example: after rows 0 to 4 bind, lastPosition is
     * 4; rebinding row 2 skips, while binding row 5 animates it and sets lastPosition to 5.
     * lastPosition is never reset here, so after the list changes only positions beyond the old
     * highest animate.
     */
    private void setAnimation(View view, int position) {
        if (position > this.lastPosition) {
            int mode = this.on_attach ? position : -1;
            ItemAnimation.animate(view, mode, 2);
            this.lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    /**
     * Finds each view once when a cell is inflated, so every later bind reuses these references
     * instead of searching the view tree.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        MaterialCardView tv_file_material;
        MaterialCardView tv_file_answer_key;
        MaterialCardView tv_file_upload_file;

        MaterialCardView tv_play_audio;
        LottieAnimationView lottie_audio;

        MaterialCardView tv_live;
        FloatingActionButton fab_call;

        MaterialCardView tv_file_uploaded_files;


        public MyViewHolder(final View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            tv_file_material = itemView.findViewById(R.id.tv_file_material);
            tv_file_answer_key = itemView.findViewById(R.id.tv_file_answer_key);
            tv_file_upload_file = itemView.findViewById(R.id.tv_file_upload_file);

            tv_play_audio = itemView.findViewById(R.id.tv_play_audio);
            lottie_audio = itemView.findViewById(R.id.lottie_audio);

            tv_live = itemView.findViewById(R.id.tv_live);
            fab_call = itemView.findViewById(R.id.fab_call);
            tv_file_uploaded_files = itemView.findViewById(R.id.tv_file_uploaded_files);
        }
    }

}
