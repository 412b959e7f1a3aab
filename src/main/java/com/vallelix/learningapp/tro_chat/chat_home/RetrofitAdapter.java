/*
 * Shows each chat thread as a row with a round photo and a name, and opens that thread's chat room
 * when the row is tapped. The list passed in is kept by reference and read on every bind and tap,
 * so the row count follows its size. Each tap carries the row's thread code, reply id, name,
 * photo, thread type, item type and origin into the room screen as intent extras.
 */
package com.vallelix.learningapp.tro_chat.chat_home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.tro_chat.chat_room.TroChatRoomActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RetrofitAdapter extends RecyclerView.Adapter<RetrofitAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<ModelRecycler> dataModelArrayList;
    private final Context mContext;

    /**
     * The context is used both for inflating rows and for Glide and startActivity; the home screen
     * passes in the application context.
     */
    public RetrofitAdapter(Context ctx, ArrayList<ModelRecycler> dataModelArrayList) {

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        mContext = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.tro_chat_home_contact_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Loads the photo URL into the circular view as a bitmap, centre-cropping only when the
        // target allows it; skipMemoryCache(false) leaves Glide's memory cache in use.
        Glide.with(mContext).
                asBitmap().
                optionalCenterCrop().
                skipMemoryCache(false).
                load(dataModelArrayList.get(position).getPhoto()).
                into(holder.photo);

        holder.name.setText(dataModelArrayList.get(position).getName());

        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, TroChatRoomActivity.class);
            // The thread code is trimmed of surrounding whitespace before it is passed on.
            intent.putExtra("msg_tc", dataModelArrayList.get(position).getMtc().trim());
            intent.putExtra("id", dataModelArrayList.get(position).getReply_id());
            intent.putExtra("name", dataModelArrayList.get(position).getName());
            intent.putExtra("photo", dataModelArrayList.get(position).getPhoto());
            intent.putExtra("thread_type", dataModelArrayList.get(position).getThread_type());
            intent.putExtra("item_type", dataModelArrayList.get(position).getItem_type());
            // Concatenating with an empty string makes sure the extra is stored as a String.
            intent.putExtra("from", "" + dataModelArrayList.get(position).getFrom());
            // Starting an activity from a non-Activity context, such as the application context,
            // requires the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }


    /**
     * Holds the name and photo views, found once when the row is inflated, so each bind only sets
     * their contents.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        CircleImageView photo;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            photo = itemView.findViewById(R.id.photo);

        }
    }
}
