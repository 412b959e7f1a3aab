/*
 * Shows one cell per Story in a RecyclerView, and binding gives each cell's StoryView a single
 * StoryModel built from its story. When a cell is tapped and the device is connected, the adapter
 * gathers every story from that position to the end of the list. It then starts StoryPlayer with
 * them as a parcelable list under "storyImages". When offline, it shows a toast instead.
 */
package com.vallelix.learningapp.storyview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.ViewHolder> implements Serializable{

    /**
     * Held by reference, not copied, so changes to the caller's list reach getItemCount and the
     * click handler and must be followed by notify calls.
     */
    private final ArrayList<Story> mStories;
    private final Context mContext;
    /**
     * Cast to AppCompatActivity on every bind, so passing any other Activity type throws
     * ClassCastException.
     */
    Activity activity;
    public StoryAdapter(Context applicationContext, ArrayList<Story> stories,Activity act) {
        mStories = stories;
        mContext = applicationContext;
        activity=act;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click handler uses this bind-time position as its start index, so the list has to be
        // rebound after items move for the index to match.
        final int i = position;
        final Story story = mStories.get(position);
        holder.title.setText(story.getTitle());
        holder.storyView.setActivityContext((AppCompatActivity) activity);
        // The preview list always holds exactly one model, built from this cell's story.
        ArrayList<StoryModel> storyModels = new ArrayList<>();
        storyModels.add(new StoryModel(story.getImage(), story.getTitle(), story.getDate()));
        holder.storyView.setImageUris(storyModels);
        holder.itemView.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(mContext)) {
                holder.storyView.setActivityContext((AppCompatActivity) activity);
                // Visits are reset only on the connected path, just before the player is launched.
                holder.storyView.resetStoryVisits();
                ArrayList<StoryModel> storyModels1 = new ArrayList<>();
                // For example, with five stories, tapping position 2 sends stories 2, 3 and 4,
                // while tapping the last cell sends just one.
                for (int i1 = i; i1 < mStories.size(); i1++) {
                    storyModels1.add(new StoryModel(mStories.get(i1).getImage(), mStories.get(i1).getTitle(), mStories.get(i1).getDate()));
                }
                Intent intent = new Intent(mContext, StoryPlayer.class);
                // The key "storyImages" must match the one StoryPlayer reads.
                intent.putParcelableArrayListExtra("storyImages", storyModels1);
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStories.size();
    }

    /**
     * Caches the three view lookups once per inflated cell; onBindViewHolder sets title and
     * storyView but never sets image.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView image;
        TextView title;
        StoryView storyView;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            storyView = itemView.findViewById(R.id.storyView);
        }
    }
}
