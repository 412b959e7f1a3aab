/*
 * Shows the user's notifications, fetched from the app's API through the Gson converter as a list
 * of NotiSchema items and copied into Noti models. A load starts from init during onCreateView,
 * again from onResume, and on each swipe-to-refresh. When at least one notification arrives, the
 * list is shown with a slide-in animation and the stored notification count is reset to 0 through
 * MyAppUtils.
 */
package com.vallelix.learningapp.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.vallelix.learningapp.Adapters.NotiAdapter;
import com.vallelix.learningapp.JSONSchemas.NotiSchema;
import com.vallelix.learningapp.Models.Noti;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotiFragment extends Fragment {

    private Context mContext;
    /**
     * Shared between the network callback, which fills it, and initSubjectRecyclerView, which
     * builds the adapter from it, so it must be filled first.
     */
    private ArrayList<Noti> mNoti;
    private ProgressBar progressBar;
    /**
     * Kept so initSubjectRecyclerView can find the R.id.lav view after onCreateView returns.
     */
    View view;

    RecyclerView rv1;

    SwipeRefreshLayout srl;

    public NotiFragment() {
        mNoti = new ArrayList<Noti>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_noti, container, false);

        init(view);
        return view;
    }

    /**
     * Reloads whenever the fragment resumes, so coming back to this screen refreshes the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        notifications();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Binds the views, gives the progress bar the MultiplePulse drawable and sets up the refresh
     * control before making the first request.
     */
    private void init(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        MultiplePulse doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);
        rv1 = view.findViewById(R.id.rv1);

        srl = view.findViewById(R.id.srl);

        srl.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_green_light);

        srl.setOnRefreshListener(() -> {
            if (MyAppUtils.isConnect(mContext)) {
                if (MyAppUtils.getIsLoggedIn(mContext)) {
                    notifications();
                } else {
                    MyAppUtils.logout(mContext);
                }

            } else {
                Toast.makeText(mContext, MyAppUtils.network_message() + "", Toast.LENGTH_SHORT).show();
                // No request runs when offline, so the spinner is stopped here instead of in a
                // callback.
                srl.setRefreshing(false);
            }
        });

        notifications();
    }

    /**
     * Starts the refresh spinner and clears the list, then sends the request asynchronously. Both
     * callbacks hide the progress bar and stop the spinner.
     */
    private void notifications() {
        srl.setRefreshing(true);
        mNoti = new ArrayList<Noti>();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api apiInterface = retrofit.create(Api.class);

        Call<List<NotiSchema>> call = apiInterface.notifications(MyAppUtils.getAuthToken(mContext));

        call.enqueue(new Callback<List<NotiSchema>>() {
            @Override
            public void onResponse(Call<List<NotiSchema>> call, Response<List<NotiSchema>> response) {
                // Rebuilt per response, so results from repeated loads are not merged.
                mNoti = new ArrayList<Noti>();

                List<NotiSchema> schemas = response.body();

                // A null body, for example from an HTTP error, leaves the adapter currently on
                // screen unchanged.
                if (schemas != null) {
                    for (NotiSchema schema : schemas) {
                        mNoti.add(new Noti(
                                schema.getId(),
                                schema.getTitle(),
                                schema.getDescription()
                        ));
                    }

                    if (mNoti.size() >= 1) {
                        initSubjectRecyclerView();
                        // The stored count is cleared only after a non-empty list has been
                        // displayed.
                        MyAppUtils.setCount_noti(0, mContext);
                    } else {
                        // An empty result installs an empty adapter, which removes rows left over
                        // from a previous load.
                        rv1.setAdapter(new NotiAdapter(mContext, mNoti));
                        Toast.makeText(mContext, "No notifications..", Toast.LENGTH_SHORT).show();
                    }

                }

                progressBar.setVisibility(View.GONE);

                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<NotiSchema>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Builds the adapter from the current mNoti, sets a single-column grid layout, then slides in
     * the lav view over 500 ms and the list over 800 ms.
     */
    private void initSubjectRecyclerView() {

        NotiAdapter adp = new NotiAdapter(mContext, mNoti);
        if (adp.getItemCount() == 0) {
            Toast.makeText(mContext, "No Notifications..", Toast.LENGTH_SHORT).show();
        }
        rv1.setLayoutManager(new GridLayoutManager(mContext, 1));
        rv1.setAdapter(adp);
        YoYo.with(Techniques.SlideInUp)
                .duration(500)
                .playOn(view.findViewById(R.id.lav));
        YoYo.with(Techniques.SlideInUp)
                .duration(800)
                .playOn(rv1);
    }
}
