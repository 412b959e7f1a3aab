/*
 * Keeps one process-wide Room database named Downloads and offers static helpers that save
 * downloaded videos and materials to it or delete them. Other helpers turn model lists into JSON
 * text and back with Gson. Each save and delete helper starts a one-off AsyncTask whose
 * doInBackground gets the DAO through getInstance and runs the write off the main thread; the
 * builder here does not allow main-thread queries, which Room rejects by default. Saves report the
 * outcome in a Toast from onPostExecute on the main thread, while deletes report nothing.
 * Exceptions are printed and swallowed inside each task.
 */
package com.vallelix.learningapp.MyDownloads;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.room.Room;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallelix.learningapp.CurrentAffairs.CurrentAffairsModel;
import com.vallelix.learningapp.Material.MaterialModel;
import com.vallelix.learningapp.Videos.VideosModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DatabaseClient {

    /**
     * Name passed to Room, which opens or creates the database of that name.
     */
    private static final String DATABASE_NAME = "Downloads";
    private final AppDatabase appDatabase;
    /**
     * Lazily created singleton, set once by getInstance and kept in this static field from then
     * on.
     */
    private static DatabaseClient mInstance;
    private final Context mCtx;

    /**
     * Private, so getInstance is the only way to build one. The Room builder adds no main-thread
     * allowance, so DAO calls through this database must run off the main thread.
     */
    private DatabaseClient(Context mCtx) {
        this.mCtx = mCtx;

        //creating the app database with Room database builder
        //Downloads is the name of the database
        appDatabase = Room.databaseBuilder(mCtx, AppDatabase.class, DATABASE_NAME)
                .build();
    }

    /**
     * synchronized stops two threads from both seeing null and building two databases. Only the
     * first call's Context is stored; later calls return the same instance whatever Context they
     * pass.
     */
    public static synchronized DatabaseClient getInstance(Context mCtx) {
        if (mInstance == null) {
            mInstance = new DatabaseClient(mCtx);
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }



    //**********************VIDEOS**************************//


    public static String ConvertVideosModelToString(List<VideosModel> videosModelList) {
        // Serialises the whole list into a single JSON array string.
        return new Gson().toJson(videosModelList);
    }

    public static List<VideosModel> getVideosModelFromString(String jsonString) {
        // The anonymous TypeToken subclass keeps the ArrayList<VideosModel> element type at
        // runtime, which a plain class literal would lose to erasure. Gson returns null for a null
        // input.
        Type listType = new TypeToken<ArrayList<VideosModel>>() {
        }.getType();
        return new Gson().fromJson(jsonString, listType);
    }



    /**
     * Returns at once. The insert happens later on a background thread and its outcome arrives
     * only as a Toast, so the caller cannot tell from this call whether the row was saved.
     */
    public static void saveToDownloadedVideo(final Context context, final String user_id, final String course_id, final String video_id, final String video_path, final String video_model) {

        class myAsyncTask extends AsyncTask<Void, Void, Void> {
            /**
             * Written in doInBackground and read in onPostExecute; AsyncTask runs these in order,
             * so the main thread sees the worker's value.
             */
            private boolean saved;
            @Override
            protected Void doInBackground(Void... voids) {

                try {

                    DownloadedVideoModel mDownloadedVideoModel = new DownloadedVideoModel();
                    // The DAO insert maps id 0 to NULL through nullif, so the stored row does not
                    // keep id 0.
                    mDownloadedVideoModel.setId(0);
                    mDownloadedVideoModel.setUser_id(user_id);
                    mDownloadedVideoModel.setCourse_id(course_id);
                    mDownloadedVideoModel.setVideo_id(video_id);
                    mDownloadedVideoModel.setVideo_path(video_path);
                    mDownloadedVideoModel.setVideo_model(video_model);
                    DatabaseClient.getInstance(context).getAppDatabase().DownloadedDAO().insert(mDownloadedVideoModel);
                    // Set only after insert returns, so an INSERT OR ABORT conflict or any other
                    // exception leaves it false.
                    saved = true;

                } catch (Exception e) {

                    // Errors are caught here, so onPostExecute still runs and reports the
                    // failure instead of success.
                    e.printStackTrace();

                }
                return null;


            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                Toast.makeText(context, saved ? "Saved SuccessFully" : "Save Failed", Toast.LENGTH_LONG).show();

            }
        }


        myAsyncTask mValue = new myAsyncTask();
        // execute() only queues the task, so the log lines below may run before the insert has
        // happened.
        mValue.execute();

        Log.e("saveToDownloadedVideo","======================================================================================user_id-->"+user_id);
        Log.e("saveToDownloadedVideo","======================================================================================course_id-->"+course_id);
        Log.e("saveToDownloadedVideo","======================================================================================video_id-->"+video_id);
        Log.e("saveToDownloadedVideo","======================================================================================video_path-->"+video_path);
        Log.e("saveToDownloadedVideo","======================================================================================video_model-->"+video_model);
    }



    public static void deleteDownloadedVideo(final Context context, final String video_id) {


        Log.e("deleteDownloadedVideo","======================================================================================video_id-->"+video_id);

        class myAsyncTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {

                try {

                    // Integer.parseInt throws NumberFormatException for a null or non-numeric id
                    // such as "12a". The exception is caught below, so nothing is deleted and no
                    // message is shown.
                    DatabaseClient.getInstance(context).getAppDatabase().DownloadedDAO().deleteVideoFromDownloads(Integer.parseInt(video_id));

                } catch (Exception e) {

                    e.printStackTrace();

                }
                return null;


            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);


            }
        }


        myAsyncTask mValue = new myAsyncTask();
        mValue.execute();
    }



    //**********************CURRENT AFFAIRS**************************//


    public static String ConvertCurrentAffairsModelToString(List<CurrentAffairsModel> currentAffairsModelList) {
        return new Gson().toJson(currentAffairsModelList);
    }

    public static List<CurrentAffairsModel> getCurrentAffairsModelFromString(String jsonString) {
        // Same JSON round trip as the video helpers, for CurrentAffairsModel lists; the TypeToken
        // keeps the element type.
        Type listType = new TypeToken<ArrayList<CurrentAffairsModel>>() {
        }.getType();
        return new Gson().fromJson(jsonString, listType);
    }



    //**********************MATERIAL**************************//


    public static String ConvertMaterialModelToString(List<MaterialModel> materialModelList) {
        return new Gson().toJson(materialModelList);
    }

    public static List<MaterialModel> getMaterialModelFromString(String jsonString) {
        // Same JSON round trip, for MaterialModel lists.
        Type listType = new TypeToken<ArrayList<MaterialModel>>() {
        }.getType();
        return new Gson().fromJson(jsonString, listType);
    }



    /**
     * Same flow as saveToDownloadedVideo without a file path: build a row with id 0, insert it on
     * a worker thread, then show the result in a Toast.
     */
    public static void saveToDownloadedMaterial(final Context context, final String user_id, final String course_id, final String material_id, final String material_model) {

        class myAsyncTask extends AsyncTask<Void, Void, Void> {
            private boolean saved;
            @Override
            protected Void doInBackground(Void... voids) {

                try {

                    DownloadedMaterialModel mDownloadedMaterialModel = new DownloadedMaterialModel();
                    mDownloadedMaterialModel.setId(0);
                    mDownloadedMaterialModel.setUser_id(user_id);
                    mDownloadedMaterialModel.setCourse_id(course_id);
                    mDownloadedMaterialModel.setMaterial_id(material_id);
                    mDownloadedMaterialModel.setMaterial_model(material_model);
                    DatabaseClient.getInstance(context).getAppDatabase().DownloadedDAO().insert(mDownloadedMaterialModel);
                    // Reached only when the insert returned without throwing.
                    saved = true;

                } catch (Exception e) {

                    // Errors are caught here, so onPostExecute reports the failure instead of
                    // success.
                    e.printStackTrace();

                }
                return null;


            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                Toast.makeText(context, saved ? "Saved SuccessFully" : "Save Failed", Toast.LENGTH_LONG).show();

            }
        }


        myAsyncTask mValue = new myAsyncTask();
        mValue.execute();

        Log.e("saveToDownloadMaterial","======================================================================================user_id-->"+user_id);
        Log.e("saveToDownloadMaterial","======================================================================================course_id-->"+course_id);
        Log.e("saveToDownloadMaterial","======================================================================================material_id-->"+material_id);
        Log.e("saveToDownloadMaterial","======================================================================================material_model-->"+material_model);
    }



    public static void deleteDownloadedMaterial(final Context context, final String material_id) {


        Log.e("deleteDownloadMaterial","======================================================================================material_id-->"+material_id);

        class myAsyncTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {

                try {

                    // Same parse-then-delete as deleteDownloadedVideo. A non-numeric material_id
                    // is caught and leaves the table unchanged.
                    DatabaseClient.getInstance(context).getAppDatabase().DownloadedDAO().deleteMaterialFromDownloads(Integer.parseInt(material_id));

                } catch (Exception e) {

                    e.printStackTrace();

                }
                return null;


            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);


            }
        }


        myAsyncTask mValue = new myAsyncTask();
        // Returns immediately; the delete runs later on the task's worker thread.
        mValue.execute();
    }

}
