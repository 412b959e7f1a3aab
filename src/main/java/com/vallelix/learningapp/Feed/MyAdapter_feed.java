/*
 * Binds feed posts to card rows and handles the actions on each card. onBindViewHolder fills text,
 * HTML content, bookmark state and image for a row, and attaches click handlers for bookmark,
 * share and download. The bookmark handler sends a request, writes the server's returned state
 * back into the shared model list and asks for the row to be redrawn. The list is supplied by the
 * activity and read by position on every bind and click.
 */
package com.vallelix.learningapp.Feed;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.card.MaterialCardView;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyAdapter_feed extends RecyclerView.Adapter<MyAdapter_feed.MyViewHolder> {
    private final LayoutInflater inflater;
    /**
     * The same list instance the activity built. Bookmark results update its items in place.
     */
    private final ArrayList<MyModel_feed> dataModelArrayList;
    private final Context mContext;

    public MyAdapter_feed(Context ctx, ArrayList<MyModel_feed> dataModelArrayList) {

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        this.mContext = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.feed_cell, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each text field is hidden when it is null or empty, so rows without a category or date
        // take no space for it.
        if (dataModelArrayList.get(position).getTitle() != null && !dataModelArrayList.get(position).getTitle().equals("")) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(dataModelArrayList.get(position).getTitle());
        } else {
            holder.title.setVisibility(View.GONE);
        }
        if (dataModelArrayList.get(position).getCategory() != null && !dataModelArrayList.get(position).getCategory().equals("")) {
            holder.category.setVisibility(View.VISIBLE);
            holder.category.setText(dataModelArrayList.get(position).getCategory());
        } else {
            holder.category.setVisibility(View.GONE);
        }
        if (dataModelArrayList.get(position).getDate() != null && !dataModelArrayList.get(position).getDate().equals("")) {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(dataModelArrayList.get(position).getDate());
        } else {
            holder.date.setVisibility(View.GONE);
        }
        if (dataModelArrayList.get(position).getContent() != null && !dataModelArrayList.get(position).getContent().equals("")) {
            holder.content.setVisibility(View.VISIBLE);
            // Content is rendered as HTML, so tags in the server text become styling instead of
            // showing as raw markup.
            holder.content.setText(Html.fromHtml(dataModelArrayList.get(position).getContent()));
        } else {
            holder.content.setVisibility(View.GONE);
        }

        // "0" shows the empty icon and "1" the filled one. Any other value, such as "" for a
        // missing key, leaves whatever icon the reused holder already had.
        if (dataModelArrayList.get(position).getIs_bookmarked().equals("0")) {
            holder.iv_bookmark.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wishlist_empty));
        } else if (dataModelArrayList.get(position).getIs_bookmarked().equals("1")) {
            holder.iv_bookmark.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wishlist_fill));
        }
        try {
            // The image is loaded as a bitmap with fit-center scaling, then faded in over 700 ms.
            // Any exception here is logged, so the rest of the row still binds.
            Glide
                    .with(mContext)
                    .asBitmap()
                    .fitCenter()
                    .load(dataModelArrayList.get(position).getImage())
                    .into(holder.image);

            YoYo.with(Techniques.FadeIn)
                    .duration(700)
                    .playOn(holder.image);

        } catch (Exception e) {
            Log.e("e--", "-->" + e);
        }

        holder.mcv_bookmark.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(mContext)) {
                bookmark_feed(dataModelArrayList.get(position));
            } else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });

        holder.mcv_whatsapp.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(mContext)) {
                shareFeed(holder.image, dataModelArrayList.get(position));
            } else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });

        // Offline taps are refused before saving. Below Android 10 a save also needs storage
        // permission, and a missing grant only shows a toast; from Android 10 on it saves without
        // that check.
        holder.mcv_download.setOnClickListener(view -> {
            if (MyAppUtils.isConnect(mContext)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (!MyAppUtils.has_storage_permission(mContext)) {
                        Toast.makeText(mContext, "Storage Permission Not Granted", Toast.LENGTH_SHORT).show();
                    } else {
                        MyAppUtils.SaveImage(mContext, holder.image);
                    }
                } else {
                    MyAppUtils.SaveImage(mContext, holder.image);
                }
            } else {
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Tries the two package names in order and shares with the first one installed. The image
     * shared is whatever is shown in the row's ImageView, passed as a local bitmap URI string.
     */
    private void shareFeed(ImageView imageView, MyModel_feed myModel_feed) {
        if (MyAppUtils.isAppInstalled("com.whatsapp", mContext)) {
            MyAppUtils.shareFeedToWhatsapp(String.valueOf(MyAppUtils.getLocalBitmapUri(mContext, imageView)), myModel_feed.getTitle(), myModel_feed.getContent(), mContext);
        } else {
            if (MyAppUtils.isAppInstalled("com.whatsapp.w4b", mContext)) {
                MyAppUtils.shareFeedToWhatsapp(String.valueOf(MyAppUtils.getLocalBitmapUri(mContext, imageView)), myModel_feed.getTitle(), myModel_feed.getContent(), mContext);
            } else {
                Toast.makeText(mContext, "Whatsapp Not Installed..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the post's id with the auth token and lets the server decide the new state. Nothing in
     * the row changes until a status "1" response arrives.
     */
    private void bookmark_feed(MyModel_feed myModel_feed) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://learning.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Log.e("getFeed_id--", "-->" + myModel_feed.getFeed_id());
        Call<String> call = api.bookmark_feed(myModel_feed.getFeed_id(), MyAppUtils.getAuthToken(mContext));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.e("toggle_bookmark-->", "call-->" + call.request());

                    Log.e("toggle_bookmark-->", "response-->" + response.body());
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JSONObject data = new JSONObject(response.body());
                            if (data.optString("status").equals("1")) {
                                // The icon follows the server's "bookmark" value, not a local
                                // toggle. It is kept in the model and the post's row is rebound.
                                myModel_feed.setIs_bookmarked(data.optString("bookmark"));
                                // Only the two-argument onBindViewHolder is overridden, so the
                                // "bookmark" payload still leads to a full rebind of the row.
                                notifyItemChanged(dataModelArrayList.indexOf(myModel_feed), "bookmark");
                            }
                            // The server's message is shown for any non-null response body,
                            // including ones whose status is not "1".
                            Toast.makeText(mContext, "" + data.optString("message"), Toast.LENGTH_SHORT).show();
                        } else
                            Log.e("onEmptyResponse", "Returned empty response");
                    } else {
                        Log.e("respIsSuccessful-->", "No data fetched..");
                    }
                } catch (Exception e) {
                    Log.e("exception-->", "-->" + e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("toggle_bookmark-->", "call-->" + call.request());
                Log.e("toggle_bookmark-->", "t-->" + t);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    /**
     * Looks up each view once when a cell is inflated, so binds and click handlers reuse these
     * references.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, category, date, content;
        ImageView image;
        MaterialCardView mcv_bookmark, mcv_whatsapp, mcv_download;
        ImageView iv_bookmark;

        public MyViewHolder(final View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.category);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            content = itemView.findViewById(R.id.content);
            image = itemView.findViewById(R.id.image);
            mcv_bookmark = itemView.findViewById(R.id.mcv_bookmark);
            iv_bookmark = itemView.findViewById(R.id.iv_bookmark);
            mcv_whatsapp = itemView.findViewById(R.id.mcv_whatsapp);
            mcv_download = itemView.findViewById(R.id.mcv_download);
        }
    }
}
