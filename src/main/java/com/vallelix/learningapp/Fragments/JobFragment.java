/*
 * Lists job announcements fetched from the app's API, with swipe-to-refresh. init wires up the
 * refresh control and starts the first load. get_job_announcements keeps its call in mCall so that
 * onDestroyView can cancel it. The raw JSON text from the response is turned into
 * JobsAnnouncementModel items by MyAppUtils and shown through RetrofitAdapter with a slide-in
 * animation.
 */
package com.vallelix.learningapp.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.vallelix.learningapp.Jobs.JobsAnnouncementModel;
import com.vallelix.learningapp.Jobs.RetrofitAdapter;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class JobFragment extends Fragment {
    private Context mContext;
    /**
     * Kept as a field so the response callback can find the R.id.lav view for its animation.
     */
    View view;

    SwipeRefreshLayout srl;

    /**
     * The most recent request. Only this one is cancelled when the view is destroyed, because each
     * new load replaces it.
     */
    private Call<String> mCall;

    public JobFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_job, container, false);
        init(view);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Cancels before super.onDestroyView, so the callback sees a cancelled call and does not touch
     * views that are being torn down.
     */
    @Override
    public void onDestroyView() {
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroyView();
    }

    RecyclerView rv1;

    /**
     * Runs from onCreateView, binding the list and refresh control and then starting the first
     * load with no connectivity or login check.
     */
    private void init(View view) {
        rv1 = view.findViewById(R.id.rv1);

        srl = view.findViewById(R.id.srl);

        srl.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_green_light);

        // Reloads when online and logged in, and logs out when online but not logged in. When
        // offline it shows a toast and stops the spinner itself, because no request runs on that
        // path.
        srl.setOnRefreshListener(() -> {
            if (MyAppUtils.isConnect(mContext)) {
                if (MyAppUtils.getIsLoggedIn(mContext)) {
                    get_job_announcements();
                } else {
                    MyAppUtils.logout(mContext);
                }

            } else {
                Toast.makeText(mContext, MyAppUtils.network_message() + "", Toast.LENGTH_SHORT).show();
                srl.setRefreshing(false);
            }
        });

        get_job_announcements();

    }

    /**
     * Shows the refresh spinner and sends the request asynchronously. onResponse and the
     * non-cancelled onFailure path both stop the spinner.
     */
    private void get_job_announcements() {
        srl.setRefreshing(true);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api apiInterface = retrofit.create(Api.class);

        Call<String> call = apiInterface.get_job_announcements(MyAppUtils.getAuthToken(mContext));
        // Saved before enqueue so a cancel from onDestroyView applies even while the request is
        // still in flight.
        mCall = call;

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.e("job_announcements-->", "call-->" + call.request());
                Log.e("job_announcements-->", "response-->" + response.body());

                try {
                    // Retrofit gives a null body for non-2xx responses, so HTTP errors land in the
                    // "No data.." branch too.
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // getJSONArray throws when "data" is missing or is not an array. The catch
                        // below logs it and shows a toast, so no list appears.
                        JSONArray ja_data = jsonObject.getJSONArray("data");

                        ArrayList<JobsAnnouncementModel> data = MyAppUtils.getDemoJobsAnnouncementModel(ja_data);
                        // An empty converted list hides the list and shows the same toast as a
                        // missing body.
                        if (data.size() > 0) {
                            RetrofitAdapter adp = new RetrofitAdapter(mContext, data);
                            rv1.setAdapter(adp);
                            rv1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                            rv1.setVisibility(View.VISIBLE);
                            // The lav view slides in over 500 ms and the list over 800 ms, so the
                            // list settles after it.
                            YoYo.with(Techniques.SlideInUp)
                                    .duration(500)
                                    .playOn(view.findViewById(R.id.lav));
                            YoYo.with(Techniques.SlideInUp)
                                    .duration(800)
                                    .playOn(rv1);
                        } else {
                            rv1.setVisibility(View.GONE);
                            Toast.makeText(mContext, "No data..", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        rv1.setVisibility(View.GONE);
                        Toast.makeText(mContext, "No data..", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Log.e("e-->", "get_job_announcements-->" + e);
                    Toast.makeText(mContext, "No data..", Toast.LENGTH_SHORT).show();
                }

                // Reached after every path in onResponse, including the catch.
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A cancelled call comes from onDestroyView; returning here avoids a toast and
                // view access after the view is gone.
                if (call.isCanceled()) {
                    return;
                }
                Log.e("job_announcements-->", "call-->" + call.request());
                Log.e("job_announcements-->", "onFailure-->" + t);
                Toast.makeText(mContext, "No data..", Toast.LENGTH_SHORT).show();

                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }

            }
        });
    }

}
