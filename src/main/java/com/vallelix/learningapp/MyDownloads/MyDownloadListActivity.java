/*
 * Lists the user's downloaded videos and study materials for the current course in two two-column
 * grids, with a toggle switch choosing which grid shows. Each list is read from the local database
 * in an AsyncTask, filtered by the course id and user id from MyAppUtils. The result goes to a new
 * adapter on the main thread. onCreate loads both lists, while onResume reloads only the list for
 * the tab stored in type.
 */
package com.vallelix.learningapp.MyDownloads;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;

import java.util.List;

public class MyDownloadListActivity extends AppCompatActivity {

    private RecyclerView recyclerview_videos;
    private RecyclerView recyclerview_material;
    ToggleSwitch toggle_switch;
    /**
     * This holds the selected tab: 0 for videos and 1 for materials. The toggle listener writes it
     * and onResume reads it.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download_list);

        init();

        // The two queries run independently and may finish in either order, but each one only
        // touches its own RecyclerView.
        getDownLoadedVideos();
        getDownLoadedMaterials();
    }

    private void init() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.bg_alt));
        findViewById(R.id.backButton).setOnClickListener(view -> onBackPressed());
        ((TextView) findViewById(R.id.tv_page_title)).setText("Downloads");

        recyclerview_videos = findViewById(R.id.recyclerview_videos);
        // Both grids start hidden. A non-empty video result or a toggle change makes one of them
        // visible.
        recyclerview_videos.setVisibility(View.GONE);
        recyclerview_videos.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));


        recyclerview_material = findViewById(R.id.recyclerview_material);
        recyclerview_material.setVisibility(View.GONE);
        recyclerview_material.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        toggle_switch = findViewById(R.id.toggle_switch);
        // Position 0 is checked before the listener is attached, so the listener does not run for
        // this first selection.
        toggle_switch.setCheckedPosition(0);
        toggle_switch.setOnChangeListener(position -> {
            //0 - videos
            //1 - material
            if (position == 0) {
                type = 0;
                recyclerview_videos.setVisibility(View.VISIBLE);
                recyclerview_material.setVisibility(View.GONE);
            } else if (position == 1) {
                type = 1;
                recyclerview_material.setVisibility(View.VISIBLE);
                recyclerview_videos.setVisibility(View.GONE);
            }
        });

    }


    @Override
    protected void onResume() {
        // onResume also runs right after onCreate. Later it re-queries the visible list whenever
        // the user comes back to this screen.
        super.onResume();

        if (type == 0)
            getDownLoadedVideos();
        else
            getDownLoadedMaterials();
    }

    private void getDownLoadedVideos() {
        // The local class captures the activity, so its callbacks can reach the RecyclerView
        // fields and pass the activity as the adapter's context.
        class myAsyncTask extends AsyncTask<Void, Void, List<DownloadedVideoModel>> {

            @Override
            protected List<DownloadedVideoModel> doInBackground(Void... voids) {
                // This runs on AsyncTask's worker thread. Both ids are turned into strings by
                // concatenation before they reach the DAO query.
                List<DownloadedVideoModel> downloadedVideoModels = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .DownloadedDAO()
                        .getDownloadedVideos(
                                "" + MyAppUtils.getCourseId(getApplicationContext()),
                                "" + MyAppUtils.getUserID(getApplicationContext())
                        );
                return downloadedVideoModels;
            }

            @Override
            protected void onPostExecute(List<DownloadedVideoModel> tasks) {
                // onPostExecute runs on the main thread, where the RecyclerView may be changed.
                super.onPostExecute(tasks);
                // An empty result hides the grid and detaches any earlier adapter.
                if (tasks.size() > 0) {
                    DownloadedVideoAdapter adapter = new DownloadedVideoAdapter(MyDownloadListActivity.this, tasks);
                    recyclerview_videos.setAdapter(adapter);
                    recyclerview_videos.setVisibility(View.VISIBLE);
                } else {
                    recyclerview_videos.setAdapter(null);
                    recyclerview_videos.setVisibility(View.GONE);
                }
            }
        }
        new myAsyncTask().execute();
    }

    private void getDownLoadedMaterials() {
        // Follows the same pattern as the video loader, but queries materials and fills the
        // material grid.
        class myAsyncTask extends AsyncTask<Void, Void, List<DownloadedMaterialModel>> {

            @Override
            protected List<DownloadedMaterialModel> doInBackground(Void... voids) {
                List<DownloadedMaterialModel> taskList = DatabaseClient.getInstance(getApplicationContext())
                        .getAppDatabase()
                        .DownloadedDAO()
                        .getDownloadedMaterials(
                                "" + MyAppUtils.getCourseId(getApplicationContext()),
                                "" + MyAppUtils.getUserID(getApplicationContext())
                        );
                return taskList;
            }

            @Override
            protected void onPostExecute(List<DownloadedMaterialModel> tasks) {
                super.onPostExecute(tasks);
                // A non-empty result only attaches the adapter. The grid stays hidden or shown as
                // the toggle last left it.
                if (tasks.size() > 0) {
                    DownloadedMaterialAdapter adapter = new DownloadedMaterialAdapter(MyDownloadListActivity.this, tasks);
                    recyclerview_material.setAdapter(adapter);
                } else {
                    // Clearing the adapter drops rows left over from an earlier load.
                    recyclerview_material.setAdapter(null);
                    recyclerview_material.setVisibility(View.GONE);
                }
            }
        }
        new myAsyncTask().execute();
    }

}
