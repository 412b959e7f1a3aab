/*
 * Fills the task rows of a RecyclerView from a list of MyModel_Task. For each row it decides which
 * action cards are visible from the task's fields, its task type and the user's role ID, then
 * wires each visible card to an action. Actions start other screens through Intents on the stored
 * Context, hand the task to the play_audio callback, or open an upload page in a Custom Tab. Most
 * handlers share one mLastClickTime field as a 1000 ms debounce across all rows. The material and
 * answer-key fields are parsed as JSON arrays of file URLs before a slider screen opens.
 */
package com.vallelix.learningapp.DaysWiseActivitiesNew;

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

/**
 * Holds the caller's list by reference, so the item count and every bind read that list as it is
 * now, and the positions captured in click listeners index into the same list when tapped.
 */
public class MyAdapter_DWATasks extends RecyclerView.Adapter<MyAdapter_DWATasks.MyViewHolder> {

    private final Context mContext;
    private final LayoutInflater inflater;
    private final ArrayList<MyModel_Task> dataModelArrayList;
    /**
     * Host-screen callback; both audio controls pass the tapped task to its play_audio_init, and
     * the adapter itself keeps no playback state.
     */
    DaysDetailsActivity.play_audio play_audio;
    /**
     * Shared by every debounced handler in every row: a tap is accepted only if at least 1000 ms
     * of elapsedRealtime have passed since the last accepted tap anywhere in the list. Starting at
     * 0 lets the first tap through, since elapsedRealtime counts from boot.
     */
    private long mLastClickTime = 0;

    public MyAdapter_DWATasks(Context ctx, ArrayList<MyModel_Task> dataModelArrayList, DaysDetailsActivity.play_audio play_audio) {
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;

        mContext = ctx;
        this.play_audio = play_audio;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.qv_dwa_task_cell, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Each block below reads the model at this position and sets one control's visibility and
     * listener; the click lambdas capture position and look the model up again when tapped, not at
     * bind time.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // A non-empty title is shown, and an empty string collapses the view with GONE so it takes
        // no space.
        if (dataModelArrayList.get(position).getTitle() != null && !dataModelArrayList.get(position).getTitle().equals("")) {
            holder.title.setText(dataModelArrayList.get(position).getTitle());
            holder.title.setVisibility(View.VISIBLE);
        } else if (dataModelArrayList.get(position).getTitle() != null && dataModelArrayList.get(position).getTitle().equals("")) {
            holder.title.setVisibility(View.GONE);
        }


        // The field holds JSON array text of file URLs rather than a single URL; here it is only
        // checked for emptiness, and gotoFileMultiple parses it when tapped.
        if (dataModelArrayList.get(position).getFile_question() != null && !dataModelArrayList.get(position).getFile_question().equals("")) {
            holder.tv_file_material.setVisibility(View.VISIBLE);
            holder.tv_file_material.setOnClickListener(view -> {
                // Connectivity is checked before the debounce, so an offline tap shows the network
                // message and leaves mLastClickTime unchanged.
                if (MyAppUtils.isConnect(mContext)) {
                    // Example: the last accepted tap was at 50,000 ms and this one is at 50,600
                    // ms; 600 < 1000, so it returns without opening anything.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    gotoFileMultiple(dataModelArrayList.get(position).getFile_question());


                } else {
                    Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (dataModelArrayList.get(position).getFile_question() != null && dataModelArrayList.get(position).getFile_question().equals("")) {
            holder.tv_file_material.setVisibility(View.GONE);
        }


        // Same flow as the material card, using the answer-key field's JSON array.
        if (dataModelArrayList.get(position).getFile_answer() != null && !dataModelArrayList.get(position).getFile_answer().equals("")) {
            holder.tv_file_answer_key.setVisibility(View.VISIBLE);
            holder.tv_file_answer_key.setOnClickListener(view -> {
                if (MyAppUtils.isConnect(mContext)) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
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

                    MyModel_Task currentModel = dataModelArrayList.get(position);

                    // The whole model goes to the host screen rather than just the audio field.
                    play_audio.play_audio_init(currentModel);
                } else {
                    Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (dataModelArrayList.get(position).getFile_audio() != null && dataModelArrayList.get(position).getFile_audio().equals("")) {
            holder.lottie_audio.setVisibility(View.GONE);
        }

        if (dataModelArrayList.get(position).getFile_audio() != null && !dataModelArrayList.get(position).getFile_audio().equals("")) {
            holder.tv_play_audio.setVisibility(View.VISIBLE);
            holder.tv_play_audio.setOnClickListener(view -> {
                if (MyAppUtils.isConnect(mContext)) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    MyModel_Task currentModel = dataModelArrayList.get(position);

                    play_audio.play_audio_init(currentModel);
                } else {
                    Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (dataModelArrayList.get(position).getFile_audio() != null && dataModelArrayList.get(position).getFile_audio().equals("")) {
            holder.tv_play_audio.setVisibility(View.GONE);
        }

        // The upload card needs both task type "2" and role ID "2"; any other combination,
        // including a null task type, takes the else branch and hides it. Unlike the file cards,
        // this handler does no connectivity check before opening the page.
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

        // A non-empty phone number shows the call button. Its handler has no debounce and opens
        // the dialer with the number prefilled through a tel: URI rather than placing the call.
        if (dataModelArrayList.get(position).getPhone() != null && !dataModelArrayList.get(position).getPhone().equals("")) {
            holder.fab_call.setVisibility(View.VISIBLE);
            holder.fab_call.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
                // such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("tel:" + dataModelArrayList.get(position).getPhone()));
                mContext.startActivity(intent);
            });
        } else if (dataModelArrayList.get(position).getPhone() != null && dataModelArrayList.get(position).getPhone().equals("")) {
            holder.fab_call.setVisibility(View.GONE);
        }

        // Task type "4" shows the live-class card, which starts LiveclassActivity without passing
        // any task data.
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


        // Shown only for task type "2" with a non-empty upload list. An empty JSONArray prints as
        // "[]", so any array with at least one entry prints differently and passes. No role check
        // is made here, unlike the upload card.
        if (dataModelArrayList.get(position).getTask_type() != null && dataModelArrayList.get(position).getTask_type().equals("2") && !dataModelArrayList.get(position).getUploaded_files().toString().equals("[]")) {
            holder.tv_file_uploaded_files.setVisibility(View.VISIBLE);
            holder.tv_file_uploaded_files.setOnClickListener(view -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(mContext, FullScreenUploadsViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The array crosses as JSON text because the extra is a String, so the receiving
                // screen has to parse it back.
                intent.putExtra("uploaded_files", dataModelArrayList.get(position).getUploaded_files().toString());
                mContext.startActivity(intent);
            });
        } else {
            holder.tv_file_uploaded_files.setVisibility(View.GONE);
        }

        // Called on every bind, but setAnimation only animates positions beyond the furthest one
        // seen so far.
        setAnimation(holder.itemView, position);
    }

    /**
     * Builds the upload page address as a query of task ID, task type, user ID and auth token, and
     * opens it in a Custom Tab instead of inside the app.
     */
    private void gotoUploadFile(MyModel_Task currentModel) {
        String task_url = "?function_type=task_upload&task_id=" + currentModel.getTask_id() + "&task_type=" + currentModel.getTask_type() + "&user_id=" + MyAppUtils.getUserID(mContext) + "&auth_token=" + MyAppUtils.getAuthToken(mContext);

        Uri page_uri = Uri.parse("https://lessons.example//home/file_uploader_webview/" + task_url);

        // The query carries the auth token, so only the path is logged
        Log.e("page_uri", "-->" + page_uri.getPath());

        // White toolbar, title shown, URL bar hiding on scroll and share action off; the same
        // builder serves both branches below.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.enableUrlBarHiding();
        builder.setToolbarColor(mContext.getResources().getColor(R.color.white));
        builder.setUrlBarHidingEnabled(true);
        builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF);

        // When the checked browser is installed, the intent is pinned to its package so the tab
        // opens there rather than through normal intent resolution.
        if (MyAppUtils.isChromeInstalled(mContext)) {
            CustomTabsIntent customTabsIntent = builder.build();

            customTabsIntent.intent.setData(page_uri);
            customTabsIntent.intent.setAction(Intent.ACTION_VIEW);
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(mContext, customTabsIntent.intent.getData());
        } else {
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setAction(Intent.ACTION_VIEW);
            // setFlags overwrites rather than adds, leaving only NEW_TASK, which startActivity
            // needs when mContext is not an Activity.
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            customTabsIntent.launchUrl(mContext, page_uri);
        }
    }

    private void gotoFile(String file_url, MyModel_Task currentModel) {

        if (MyAppUtils.getFileType(file_url, mContext).equals("pdf")) {

            Intent NotesActivity = new Intent(mContext, FullScreenPdfActivity_with_download.class);
            NotesActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotesActivity.putExtra("currentModel", currentModel);
            NotesActivity.putExtra("url", "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(file_url, ":/"));
            NotesActivity.putExtra("material_id", "" + currentModel.getTask_id());
            NotesActivity.putExtra("material_title", "" + currentModel.getTitle());
            NotesActivity.putExtra("material_url", "" + file_url);
            NotesActivity.putExtra("material_file_type", "" + MyAppUtils.getFileType(file_url, mContext).equals("pdf"));
            mContext.startActivity(NotesActivity);

        } else if (MyAppUtils.getFileType(file_url, mContext).equals("image")) {

            Intent NotesActivity = new Intent(mContext, FullScreenImgActivity.class);
            NotesActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotesActivity.putExtra("url", file_url);
            NotesActivity.putExtra("material_file_type", "" + MyAppUtils.getFileType(file_url, mContext).equals("image"));
            mContext.startActivity(NotesActivity);

        }
    }

    /**
     * Parses the field as a JSON array: a non-empty array opens the slider screen, an empty one
     * shows an info toast, and text that is not a JSON array throws, is caught and only printed,
     * so the tap shows nothing. Example: "[]" gives the toast, while ["a.pdf","b.jpg"] has length
     * 2 and opens the slider.
     */
    private void gotoFileMultiple(String ja_file_urls) {

        try {
            JSONArray jaFileUrls = new JSONArray(ja_file_urls);
            if (jaFileUrls.length() > 0) {
                Intent NotesActivity = new Intent(mContext, FullScreenSliderViewActivityLessons.class);
                NotesActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // "" + jaFileUrls turns the parsed array back into compact JSON text for the
                // String extra.
                NotesActivity.putExtra("ja_file_urls", "" + jaFileUrls);
                mContext.startActivity(NotesActivity);

            } else {
                Toasty.info(mContext, "No data available").show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highest position animated so far; -1 means none yet, so position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    /**
     * Never changed here, so the animation always receives the item's position rather than -1.
     */
    private boolean on_attach = true;

    /**
     * Animates only forward. Binding 0, 1 and 2 animates each and leaves lastPosition at 2, so
     * scrolling back and rebinding 1 does nothing; each row animates only the first time its
     * position is reached.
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
     * Finds each child view once per inflated row so that later binds reuse these references
     * instead of searching the view tree.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        MaterialCardView tv_file_material, tv_file_answer_key, tv_file_upload_file;

        MaterialCardView tv_play_audio, tv_live;
        LottieAnimationView lottie_audio;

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
