/*
 * Feeds a RecyclerView with job announcements held in the list given to the constructor, read by
 * position on every bind and click. Each row shows the title and description, plus the posted and
 * last dates when they are present. Tapping a row checks MyAppUtils.isConnect and then opens
 * JobDetailActivity with the whole model, or shows the network message as a toast. The share icon
 * builds a plain-text summary of every field and passes it to MyAppUtils.shareText.
 */
package com.vallelix.learningapp.Jobs;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.ArrayList;

public class RetrofitAdapter extends RecyclerView.Adapter<RetrofitAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<JobsAnnouncementModel> dataModelArrayList;
    /**
     * The context is used to start activities and show toasts from row clicks. It need not be an
     * activity, which is why goTo adds the new-task flag.
     */
    private Context mContext;

    public RetrofitAdapter(Context ctx, ArrayList<JobsAnnouncementModel> dataModelArrayList) {
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        this.mContext = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent only supplies layout params; RecyclerView attaches
        // the row itself.
        View view = inflater.inflate(R.layout.job_announcement_list_cell, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.title.setText(dataModelArrayList.get(position).getTitle());
        holder.description.setText(dataModelArrayList.get(position).getDescription());

        // Hides the date when it is null or exactly the empty string.
        if (dataModelArrayList.get(position).getPosted_date() == null || dataModelArrayList.get(position).getPosted_date().equalsIgnoreCase("")) {
            holder.posted_date.setVisibility(View.GONE);
        } else {
            holder.posted_date.setText("Posted On : " + dataModelArrayList.get(position).getPosted_date());
            // VISIBLE is set again here because a recycled holder may still be GONE from an
            // earlier row that had no date.
            holder.posted_date.setVisibility(View.VISIBLE);
        }

        // The last date follows the same rule. A value of a single space is not equal to "" and is
        // therefore shown.
        if (dataModelArrayList.get(position).getLast_date() == null || dataModelArrayList.get(position).getLast_date().equalsIgnoreCase("")) {
            holder.last_date.setVisibility(View.GONE);
        } else {
            holder.last_date.setText("Last date of Application : " + dataModelArrayList.get(position).getLast_date());
            holder.last_date.setVisibility(View.VISIBLE);
        }

        // Listeners are reattached on every bind, so a recycled row acts on the item bound at this
        // position.
        holder.itemView.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(mContext)) {
                goTo(dataModelArrayList.get(position));
            } else {
                // Concatenating with "" turns the message into a String for the toast.
                Toast.makeText(mContext, "" + MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });

        holder.itemView.findViewById(R.id.iv_share).setOnClickListener(view -> {
            // Each label and value pair goes through Html.fromHtml, so any markup in the values
            // becomes plain text before the Spanned result is concatenated into the String. Fields
            // are separated by blank lines.
            String shareText = dataModelArrayList.get(position).getTitle() + "\n\n" +
                    dataModelArrayList.get(position).getDescription()+ "\n\n" +

                    Html.fromHtml("Category : "+
                            dataModelArrayList.get(position).getCategory())+ "\n\n" +

                    Html.fromHtml("Department : "+
                            dataModelArrayList.get(position).getDepartment())+ "\n\n" +

                    Html.fromHtml("Age Limit : "+
                            dataModelArrayList.get(position).getAge_limit())+ "\n\n" +

                    Html.fromHtml("Vacancy : "+
                            dataModelArrayList.get(position).getVacancy())+ "\n\n" +

                    Html.fromHtml("Last Date : "+
                            dataModelArrayList.get(position).getLast_date())+ "\n\n" +

                    Html.fromHtml("Qualification : "+
                            dataModelArrayList.get(position).getQualification())+ "\n\n" +

                    Html.fromHtml("Link : "+
                            dataModelArrayList.get(position).getLink())+ "\n\n" +

                    Html.fromHtml("Posted Date : "+
                            dataModelArrayList.get(position).getPosted_date())+ "\n\n" ;

            MyAppUtils.shareText(mContext, shareText);
        });


    }

    /**
     * Passes the whole model as a Serializable extra under the key JobDetailActivity reads.
     * FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an activity.
     */
    public void goTo(JobsAnnouncementModel jobsAnnouncementModel) {
        Intent intent = new Intent(mContext, JobDetailActivity.class);
        intent.putExtra("jobsAnnouncementModel", jobsAnnouncementModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    /**
     * Caches the four row views once per holder; the share icon is looked up on each bind instead.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;
        TextView posted_date;
        TextView last_date;

        public MyViewHolder(final View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            posted_date = itemView.findViewById(R.id.posted_date);
            last_date = itemView.findViewById(R.id.last_date);
        }
    }
}
