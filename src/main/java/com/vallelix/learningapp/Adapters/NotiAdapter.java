/*
 * Binds a list of notifications to rows. Each row shows the title as plain text and the
 * description parsed as HTML, and gets an entry animation from MyAppUtils chosen by position. The
 * adapter keeps the caller's list reference rather than a copy.
 */
package com.vallelix.learningapp.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.Models.Noti;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class NotiAdapter extends RecyclerView.Adapter<NotiAdapter.ViewHolder> implements Serializable {

    private final ArrayList<Noti> mNoti;
    private final Context mContext;

    public NotiAdapter(Context context, ArrayList<Noti> category) {
        this.mNoti = category;
        this.mContext = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, description;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            description = v.findViewById(R.id.description);
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int i) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.noti_list_cell,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        Noti n = mNoti.get(i);
        holder.title.setText(n.getTitle());
        // Html.fromHtml turns markup in the description, such as bold or line-break tags, into
        // styled text instead of showing the raw tags.
        holder.description.setText(Html.fromHtml(n.getDescription()));
        // The position is passed so the helper can vary the animation per row index.
        MyAppUtils.setAnimation(holder.itemView, i);
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so changes to that list show up after the
        // usual notify calls.
        return mNoti.size();
    }

}
