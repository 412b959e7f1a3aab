/*
 * Shows the account screen: the user's name and profile image are read from the app's shared
 * preferences and shown in views, and tappable rows open profile editing, the privacy-policy link,
 * other screens, logout and account deletion. onAttach stores the context that every preference
 * read, dialog and intent here relies on. onCreateView inflates the layout, finds views and sets
 * listeners in init, then fills in user data. onResume fills it again so values changed while
 * another screen was open appear on return.
 */
package com.vallelix.learningapp.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.vallelix.learningapp.Activities.AboutUsActivity;
import com.vallelix.learningapp.Activities.EditProfileActivity;
import com.vallelix.learningapp.Activities.NoDataActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountFragment extends Fragment {
    View view;
    private Context mContext;
    CircleImageView displayImageView;


    TextView tv_user_name;
    private ProgressBar progressBar;


    public AccountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account, container, false);
        init();

        append_userdata();

        return view;
    }

    /**
     * Reads the "image" and "name" keys; a missing key gives an empty string, so the name label is
     * cleared.
     */
    public void append_userdata() {
        SharedPreferences preferences = mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);

        Glide.with(mContext).asBitmap()
                .load(preferences.getString("image", ""))
                .placeholder(mContext.getResources().getDrawable(R.drawable.image_placeholder))// with image url
                .skipMemoryCache(true)
                .into(displayImageView);

        tv_user_name.setText(preferences.getString("name",""));
    }

    @Override
    public void onResume() {

        super.onResume();
        append_userdata();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for later use because the fragment is attached before onCreateView runs.
        mContext = context;
    }

    void init() {
        progressBar = view.findViewById(R.id.progressBar);
        // Replaces the default spinner animation with a SpinKit drawable.
        MultiplePulse doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);

        tv_user_name = view.findViewById(R.id.tv_user_name);
        displayImageView = view.findViewById(R.id.displayImageView);


        view.findViewById(R.id.ll_1).setOnClickListener(view -> {
            startActivity(new Intent(mContext, EditProfileActivity.class));
        });
        view.findViewById(R.id.ll_2).setOnClickListener(view -> {
            SharedPreferences sharedPreferences= mContext.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
            // An absent key yields an empty string, which is passed on to gotoLink unchanged.
            String link=sharedPreferences.getString("privacy_policy","");
            MyAppUtils.gotoLink(link,mContext);
        });
        view.findViewById(R.id.ll_3).setOnClickListener(view -> {
            startActivity(new Intent(mContext, NoDataActivity.class));
        });
        view.findViewById(R.id.ll_4).setOnClickListener(view -> {
            startActivity(new Intent(mContext, AboutUsActivity.class));
        });
        view.findViewById(R.id.ll_logout).setOnClickListener(view -> {
            View mview= LayoutInflater.from(mContext).inflate(R.layout.logout_prompt,null);
            AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
            builder.setView(mview);
            // Because the dialog is not cancelable, back presses and outside touches do nothing;
            // only the two buttons close it.
            builder.setCancelable(false).setPositiveButton("Yes", (dialogInterface, i) -> {

                // Any exception from logout is printed and swallowed, so it does not propagate out
                // of the click handler.
                try {
                    MyAppUtils.logout(mContext);
                }catch (Exception e){e.printStackTrace();}


            }).setNegativeButton("No",((dialog, which) -> {
                dialog.cancel();
            }));
            AlertDialog dialog= builder.create();
            dialog.show();



        });
        view.findViewById(R.id.ll_delete_option).setOnClickListener(view -> {
            // The delete prompt appears only when the connectivity check passes; otherwise a short
            // toast shows the network message.
            if (MyAppUtils.isConnect(mContext))
                MyAppUtils.delete_account_alert(mContext);
            else{
                Toast.makeText(mContext, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }

        });
    }
}
