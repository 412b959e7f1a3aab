/*
 * Collects static helpers shared by the app's screens: values kept in the private
 * SharedPreferences file named by SHARED_PREF, parsers from server JSON arrays to model lists,
 * launchers for links, chats, share sheets and dialogs, image saving, and Retrofit calls to the
 * app's server. Writers and readers of that file agree only by key string; set_userdata fills most
 * keys at sign-in, getters read them with fallbacks, and logout clears the whole file. Each
 * network helper builds its own Retrofit instance and enqueues the call, so results arrive after
 * the method returns. Most parsers log any exception and return the items parsed so far.
 */
package com.vallelix.learningapp.Utils;

import static com.vallelix.learningapp.Utils.Helpers.SHARED_PREF;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.vallelix.learningapp.Activities.FullScreenImgActivity;
import com.vallelix.learningapp.Activities.FullScreenPdfActivity;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.Activities.SignInActivity;
import com.vallelix.learningapp.Category.Category;
import com.vallelix.learningapp.Counsellor.StudentLeadModel;
import com.vallelix.learningapp.Course.ChangeCourseModel;
import com.vallelix.learningapp.Course.Course;
import com.vallelix.learningapp.DayList.DayModel;
import com.vallelix.learningapp.JSONSchemas.StatusSchema;
import com.vallelix.learningapp.JSONSchemas.UserSchema;
import com.vallelix.learningapp.Jobs.JobsAnnouncementModel;
import com.vallelix.learningapp.Material.MaterialModel;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.Practices.ExamModel;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Students.StudentModel;
import com.vallelix.learningapp.Subject.SubjectsModel;
import com.vallelix.learningapp.Testimonial.MyModel_testimonial;
import com.vallelix.learningapp.Videos.IndexList.VideoIndexModel;
import com.vallelix.learningapp.Videos.LectureNote.LectureNoteModel;
import com.vallelix.learningapp.Videos.VideosModel;
import com.vallelix.learningapp.plan.PlansFeaturesModel;
import com.vallelix.learningapp.plan.PlansListActivity;
import com.vallelix.learningapp.plan.PlansModelRecycler;
import com.vallelix.learningapp.storyview.Story;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Has no fields and is never instantiated here; every method is static and works only from its
 * arguments, the preferences file, system services or a new network request, so calls from any
 * screen see the same stored values.
 */
public class MyAppUtils {

    // Numbers listed here are exempt from the device check
    public static boolean is_device_check_needed(String user_id) {
        // Starts true, so any id outside the four listed needs the device check, and only an exact
        // match clears it; for digit strings equalsIgnoreCase behaves like equals. A null user_id
        // throws NullPointerException at the first comparison instead of returning a value.
        boolean device_lock = true;
        if (user_id.equalsIgnoreCase("910000000001") ||
                user_id.equalsIgnoreCase("910000000002") ||
                user_id.equalsIgnoreCase("910000000003") ||
                user_id.equalsIgnoreCase("910000000004") ) {
            device_lock = false;
        }
        Log.e("is_device_check_needed", "-->" + device_lock);
        return device_lock;
    }

    /**
     * Writes zoom_api_key with apply(), which updates the in-memory copy at once and writes to
     * disk in the background, so get_zoom_api_key called right after already sees the new value. A
     * null text removes the key.
     */
    public static void set_zoom_api_key(String text, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("zoom_api_key", text);
        editor.apply();
    }

    /**
     * Falls back to an empty string when the key was never written or was removed, so callers
     * cannot tell an unset key from a stored empty value.
     */
    public static String get_zoom_api_key(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("zoom_api_key", "");
    }

    /**
     * Same apply-based write as set_zoom_api_key, under zoom_secret_key; logout and account
     * deletion clear it along with every other key in the file.
     */
    public static void set_zoom_secret_key(String text, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("zoom_secret_key", text);
        editor.apply();
    }

    /**
     * Returns an empty string when unset, which is also the case after logout until
     * set_zoom_secret_key runs again.
     */
    public static String get_zoom_secret_key(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("zoom_secret_key", "");
    }

    /**
     * Logs the value before storing it under zoom_web_domain with apply(); the log line runs even
     * for a null or empty text.
     */
    public static void set_zoom_web_domain(String text, Context context) {
        Log.e("set_zoom_web_domain-->", "-->" + text);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("zoom_web_domain", text);
        editor.apply();
    }

    /**
     * Reads the key once for the log and again for the return value; an unset key gives an empty
     * string in both.
     */
    public static String get_zoom_web_domain(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        Log.e("get_zoom_web_domain-->", "-->" + sharedPreferences.getString("zoom_web_domain", ""));
        return sharedPreferences.getString("zoom_web_domain", "");
    }

    /**
     * Stores text under zoom_id as a string, so leading zeros and any spacing are kept exactly as
     * given.
     */
    public static void set_zoom_id(String text, Context context) {
        Log.e("set_zoom_id-->", "-->" + text);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("zoom_id", text);
        editor.apply();
    }

    /**
     * Empty string when unset; like get_zoom_web_domain it reads the key once for logging and once
     * for the result.
     */
    public static String get_zoom_id(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        Log.e("get_zoom_id-->", "-->" + sharedPreferences.getString("zoom_id", ""));
        return sharedPreferences.getString("zoom_id", "");
    }

    /**
     * Stores under zoom_password with apply(); unlike the id and domain setters it writes nothing
     * to the log.
     */
    public static void set_zoom_password(String text, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("zoom_password", text);
        editor.apply();
    }

    /**
     * Empty string when nothing was stored.
     */
    public static String get_zoom_password(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("zoom_password", "");
    }

    /**
     * Makes one StudentLeadModel per element, passing ten fields in constructor order. optString
     * gives an empty string for a missing key, so a missing field never stops the loop, but a
     * non-object element does: getJSONObject throws and the catch ends parsing. Example: elements
     * object, number, object give a list of one. A null jsonArray throws inside the try and yields
     * an empty list.
     */
    public static ArrayList<StudentLeadModel> getStudentLeadModel(JSONArray jsonArray) {
        ArrayList<StudentLeadModel> studentLeadModels = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                studentLeadModels.add(new StudentLeadModel(object.optString("id"),
                        object.optString("name"),
                        object.optString("phone"),
                        object.optString("country_code"),
                        object.optString("lead_source_id"),
                        object.optString("lead_source"),
                        object.optString("lead_status_id"),
                        object.optString("lead_status"),
                        object.optString("followup_date"),
                        object.optString("lead_note")
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return studentLeadModels;
    }

    /**
     * Case-insensitive substring search over name, phone, lead_source, lead_status, followup_date
     * and lead_note; id, country_code and the two *_id fields are not searched. The six are read
     * with getString in that order and the || stops at the first match, so a missing field throws
     * JSONException out of this method only when no earlier field matched. An empty s matches
     * every element. Example: s 987 matches phone 9876543210.
     */
    public static ArrayList<StudentLeadModel> filterStudentLeadModel(JSONArray jsonArray, String s) throws JSONException {
        ArrayList<StudentLeadModel> filteredList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);

            if (object.getString("name").toLowerCase().contains(s.toLowerCase())
                    || object.getString("phone").toLowerCase().contains(s.toLowerCase())
                    || object.getString("lead_source").toLowerCase().contains(s.toLowerCase())
                    || object.getString("lead_status").toLowerCase().contains(s.toLowerCase())
                    || object.getString("followup_date").toLowerCase().contains(s.toLowerCase())
                    || object.getString("lead_note").toLowerCase().contains(s.toLowerCase())) {
                filteredList.add(new StudentLeadModel(object.optString("id"),
                        object.optString("name"),
                        object.optString("phone"),
                        object.optString("country_code"),
                        object.optString("lead_source_id"),
                        object.optString("lead_source"),
                        object.optString("lead_status_id"),
                        object.optString("lead_status"),
                        object.optString("followup_date"),
                        object.optString("lead_note")
                ));
            }
        }
        return filteredList;
    }

    /**
     * Maps the student_* keys plus course_id, course_name and image into StudentModel in
     * constructor order, with the same stop-at-first-exception behaviour as getStudentLeadModel.
     */
    public static ArrayList<StudentModel> getStudentModel(JSONArray jsonArray) {
        ArrayList<StudentModel> studentModels = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                studentModels.add(new StudentModel(object.optString("student_id"),
                        object.optString("student_name"),
                        object.optString("student_status"),
                        object.optString("course_id"),
                        object.optString("course_name"),
                        object.optString("image"),
                        object.optString("student_phone")
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return studentModels;
    }

    public static void manage_subscribe(LinearLayout ll_subscription, Context context) {
        ll_subscription.setVisibility(View.VISIBLE);
        if (MyAppUtils.getIsPurchased(context)) {
            ll_subscription.setVisibility(View.GONE);
        } else {
            ll_subscription.setVisibility(View.GONE);
        }
        // Tapping the layout opens PlansListActivity through the given context; unlike logout, no
        // FLAG_ACTIVITY_NEW_TASK is added, so this click relies on an activity context.
        ll_subscription.setOnClickListener(v -> context.startActivity(new Intent(context, PlansListActivity.class)));
    }

    /**
     * Builds DayModel rows; free, lock, is_complete and can_mark stay as the server's text, so a
     * JSON true arrives as the string true and a number 1 as the string 1, and any comparison must
     * use the same form.
     */
    public static ArrayList<DayModel> getDayModel(JSONArray jsonArray) {
        ArrayList<DayModel> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                arrayList.add(new DayModel(object.optString("id"),
                        object.optString("title"),
                        object.optString("lesson_no"),
                        object.optString("course_id"),
                        object.optString("free"),
                        object.optString("lock"),
                        object.optString("is_complete"),
                        object.optString("can_mark")
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Builds ChangeCourseModel rows from course and package fields; is_purchased is kept as text
     * here, unlike the boolean is_purchased preference that set_userdata writes.
     */
    public static ArrayList<ChangeCourseModel> getChangeCourseModel(JSONArray jsonArray) {
        ArrayList<ChangeCourseModel> changeCourseModels = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                changeCourseModels.add(new ChangeCourseModel(object.optString("course_id"),
                        object.optString("course_name"),
                        object.optString("package_id"),
                        object.optString("package_name"),
                        object.optString("thumbnail"),
                        object.optString("is_purchased")
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return changeCourseModels;
    }

    /**
     * Reads role_id, written by setRoleID and by both set_userdata overloads; the latest of those
     * writes wins, and an unset key gives an empty string.
     */
    public static String getRoleID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("role_id", "");
    }

    /**
     * Writes with commit(), which persists synchronously and blocks the caller until the disk
     * write finishes, so the role is on disk before this returns; most setters here use apply()
     * instead.
     */
    public static void setRoleID(String role_id, Context context) {
        Log.e("setRoleID", "--role_id-->" + role_id);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("role_id", role_id);
        editor.commit();
    }

    /**
     * Reads course_type, written by setCourseType and by set_userdata; empty when neither has run.
     */
    public static String getCourseType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        Log.e("getCourseType-->", "getCourseType-->" + sharedPreferences.getString("course_type", ""));
        return sharedPreferences.getString("course_type", "");
    }

    /**
     * Commits course_type synchronously like setRoleID, then logs the value.
     */
    public static void setCourseType(String course_type, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("course_type", course_type);
        editor.commit();
        Log.e("setCourseType-->", "course_type-->" + course_type);
    }

    /**
     * Reads course_name; set_userdata overwrites it on every sign-in, so a value from
     * setCourseName lasts only until the next set_userdata call.
     */
    public static String getCourseName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        Log.e("getCourseName-->", "getCourseName-->" + sharedPreferences.getString("course_name", ""));
        return sharedPreferences.getString("course_name", "");
    }

    /**
     * Commits course_name synchronously, so it is on disk before a following screen reads it.
     */
    public static void setCourseName(String course_name, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("course_name", course_name);
        editor.commit();
        Log.e("getCourseName-->", "course_name-->" + course_name);
    }

    /**
     * Fills PlansModelRecycler through setters: id and title become the package id and name, price
     * and payment fields are copied as strings, and features keeps the raw JSONArray from
     * optJSONArray, which is null when the key is missing or not an array. getPlansFeatureModel
     * turns such an array into feature rows. Any exception stops the loop and keeps the plans
     * built before it.
     */
    public static ArrayList<PlansModelRecycler> getPlansModel(JSONArray jsonArray) {
        ArrayList<PlansModelRecycler> plansModelRecyclers = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                PlansModelRecycler model = new PlansModelRecycler();
                model.setPackage_id(object.optString("id"));
                model.setPackage_name(object.optString("title"));
                model.setDescription(object.optString("description"));
                model.setCourse_id(object.optString("course_id"));
                model.setCourse_name(object.optString("course_name"));
                model.setIs_enrolled(object.optString("is_enrolled"));
                model.setIs_purchased(object.optString("is_purchased"));
                model.setPayable_amount(object.optString("payable_amount"));
                model.setTotal_amount(object.optString("total_amount"));
                model.setDiscount_amount(object.optString("discount_amount"));
                model.setDisplay_amount(object.optString("display_amount"));
                model.setDisplay_discount(object.optString("display_discount"));
                model.setEnrol_text(object.optString("enrol_text"));
                model.setPackage_type(object.optString("package_type"));
                model.setPhone(object.optString("phone"));
                model.setEmail(object.optString("email"));
                model.setRazorpay_api_key(object.optString("razorpay_api_key"));
                model.setShow_coupon(object.optString("show_coupon"));
                model.setShow_enrol(object.optString("show_enrol"));
                model.setShow_buy_now(object.optString("show_buy_now"));
                model.setFeatures(object.optJSONArray("features"));
                model.setPayment_gateway(object.optString("payment_gateway"));
                model.setTrans_url(object.optString("trans_url"));
                model.setResponse_handler_text(object.optString("response_handler_text"));
                model.setAccess_code(object.optString("access_code"));
                model.setMerchant_id(object.optString("merchant_id"));
                model.setCurrency(object.optString("currency"));
                model.setRedirect_url(object.optString("redirect_url"));
                model.setCancel_url(object.optString("cancel_url"));
                model.setRsa_key_url(object.optString("rsa_key_url"));
                plansModelRecyclers.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plansModelRecyclers;
    }

    /**
     * Turns each feature object into a PlansFeaturesModel with feature and value strings. A null
     * array throws inside the try and returns an empty list, so a plan whose features were missing
     * still yields a usable list.
     */
    public static ArrayList<PlansFeaturesModel> getPlansFeatureModel(JSONArray jsonArray) {
        ArrayList<PlansFeaturesModel> planFeatureModels = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                PlansFeaturesModel plansFeaturesModel = new PlansFeaturesModel();
                plansFeaturesModel.setFeature(object.optString("feature"));
                plansFeaturesModel.setValue(object.optString("value"));
                planFeatureModels.add(plansFeaturesModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return planFeatureModels;
    }

    /**
     * Builds Category rows from id, name, thumbnail, description and video_url; missing keys
     * become empty strings and a non-object element ends the list early.
     */
    public static ArrayList<Category> getCategoryModel(JSONArray jsonArray) {

        ArrayList<Category> categoryList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                categoryList.add(new Category(object.optString("id"),
                        object.optString("name"),
                        object.optString("thumbnail"),
                        object.optString("description"),
                        object.optString("video_url")
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryList;
    }

    /**
     * Builds Course rows from eight string fields in constructor order; missing keys become empty
     * strings and a non-object element ends the list early.
     */
    public static ArrayList<Course> getCourseModel(JSONArray jsonArray) {

        ArrayList<Course> courseList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                courseList.add(new Course(object.optString("id"),
                        object.optString("title"),
                        object.optString("course_type"),
                        object.optString("short_description"),
                        object.optString("description"),
                        object.optString("thumbnail"),
                        object.optString("syllabus"),
                        object.optString("video_url")
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return courseList;
    }


    /**
     * rating is the only parsed field: Float.parseFloat accepts 4 or 4.5, but a missing rating
     * gives an empty string and throws NumberFormatException, which the catch turns into an early
     * end. Example: ratings 4.5, missing, 3 give a list with only the first testimonial. A JSON
     * null rating becomes the text null and fails the same way.
     */
    public static ArrayList<MyModel_testimonial> getTestimonialModel(JSONArray jsonArray) {
        ArrayList<MyModel_testimonial> testimonialList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject t_object = jsonArray.getJSONObject(i);
                testimonialList.add(new MyModel_testimonial(t_object.optString("id"),
                        t_object.optString("name"),
                        t_object.optString("photo"),
                        t_object.optString("date"),
                        t_object.optString("review"),
                        t_object.optString("course_name"),
                        Float.parseFloat(t_object.optString("rating"))
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return testimonialList;
    }

    /**
     * Builds Story rows from id, title, date and image; the date is passed on as the server's
     * text, not parsed.
     */
    public static ArrayList<Story> getStoryModel(JSONArray jsonArray) {
        ArrayList<Story> storySet = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                storySet.add(new Story(object.optString("id"),
                        object.optString("title"),
                        object.optString("date"),
                        object.optString("image")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storySet;
    }

    /**
     * Reads inst_contact_email, which both set_userdata overloads fill; empty when unset.
     */
    public static String get_mail_us(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        Log.e("inst_contact_email", "-->" + sharedPreferences.getString("inst_contact_email", ""));
        return sharedPreferences.getString("inst_contact_email", "");
    }

    /**
     * Reads query_number, also written by set_userdata and separate from inst_contact_phone; empty
     * when unset.
     */
    public static String get_call_us(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        Log.e("query_number", "-->" + sharedPreferences.getString("query_number", ""));
        return sharedPreferences.getString("query_number", "");
    }

    /**
     * Returns only a prefix, never the number itself: + when number begins with 91, otherwise an
     * empty string, so callers put the result in front. Example: 91123 gives +, 0123 gives an
     * empty string. A null number throws NullPointerException.
     */
    public static String append_plus_operator(String number) {
        String plus_operator = "";
        if (number.startsWith("91")) {
            plus_operator = "+";
        }
        return plus_operator;
    }

    /**
     * Opens a chat with whatsapp_number through a chooser that can offer both com.whatsapp and
     * com.whatsapp.w4b; any exception, including a missing handler at start time, is only logged.
     */
    public static void open_whatsapp_chat(Context context, String whatsapp_number) {
        try {
            Intent whatsapp_intent = new Intent(Intent.ACTION_VIEW);
            // The text parameter is built from an empty string, so the chat opens with no
            // prefilled message; the checked UnsupportedEncodingException of URLEncoder.encode is
            // covered by the catch below.
            String url = "https://api.whatsapp.com/send?phone=" + whatsapp_number + "&text=" + URLEncoder.encode("", "UTF-8");
            whatsapp_intent.setData(Uri.parse(url));
            whatsapp_intent.setPackage("com.whatsapp");
            // A second intent with the same URL, pinned to com.whatsapp.w4b, lets that app offer
            // the chat too.
            Intent whatsapp_business_intent = new Intent(Intent.ACTION_VIEW);
            String url_two = "https://api.whatsapp.com/send?phone=" + whatsapp_number + "&text=" + URLEncoder.encode("", "UTF-8");
            whatsapp_business_intent.setData(Uri.parse(url_two));
            whatsapp_business_intent.setPackage("com.whatsapp.w4b");
            final List<Intent> intents = new ArrayList<Intent>();
            intents.add(whatsapp_intent);
            intents.add(whatsapp_business_intent);
            // remove(0) takes the com.whatsapp intent as the chooser's main target and leaves only
            // the w4b intent in the list, which is then passed as an extra initial choice.
            Intent share_intent = Intent.createChooser(intents.remove(0), "Share using");
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application context,
            // start the chooser.
            share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share_intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));
            // Starts only when resolveActivity finds a handler; otherwise the method returns with
            // no message to the user.
            if (share_intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(share_intent);
            }
        } catch (Exception e) {
            Log.e("e", "----->" + e);
        }
    }

    /**
     * Toggles between VISIBLE and INVISIBLE every 500 ms. INVISIBLE keeps the view's layout space,
     * so neighbouring views do not shift on each step. Each step schedules the next by calling
     * blink again, so the cycle continues, with a new background thread per step, until the view
     * is no longer attached to a window. Calling it twice on one view runs two interleaved cycles.
     */
    public static void blink(View view) {
        // Handler() binds to the Looper of the calling thread, so the first call must come from a
        // thread with a Looper, normally the main thread; the worker thread only sleeps, and the
        // toggle plus the next blink call run back on that Looper, where touching the view is
        // allowed. On a thread without a Looper the constructor throws RuntimeException.
        Handler handler = new Handler();
        new Thread(() -> {
            try {
                // An interrupted sleep is ignored, so that step toggles at once instead of after
                // 500 ms.
                Thread.sleep(500);
            } catch (Exception e) {
            }
            handler.post(() -> {
                if (!view.isAttachedToWindow()) {
                    return;
                }
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                blink(view);
            });
        }).start();
    }

    /**
     * Returns 0 when the key was never written; set_userdata stores an empty string for a field
     * the server omitted, so callers can see 0, an empty string or the server's value.
     */
    public static String get_show_exam(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("show_exam", "0");
    }

    /**
     * Same 0 default as get_show_exam, read from show_practice.
     */
    public static String get_show_practice(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("show_practice", "0");
    }

    /**
     * Same 0 default, read from show_material; both set_userdata overloads write this key.
     */
    public static String get_show_material(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("show_material", "0");
    }

    /**
     * Same 0 default, read from show_course_videos.
     */
    public static String get_show_course_videos(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("show_course_videos", "0");
    }

    /**
     * Same 0 default, read from show_live.
     */
    public static String get_show_live(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString("show_live", "0");
    }

    /**
     * Resolves the drawable named image_placeholder at run time through getIdentifier rather than
     * a compiled R reference; when this package has no such drawable it returns 0, which is not a
     * valid resource id.
     */
    public static int getPlaceHolderImage(Context context) {
        String resName = "image_placeholder";
        String pkgName = context.getPackageName();
        int resID = context.getResources().getIdentifier(resName, "drawable", pkgName);
        return resID;
    }

    /**
     * Compares the text from the last dot to the end, dot included, against six exact spellings,
     * so .Jpg or .webp give false. A query string defeats the match: pic.png?v=2 yields .png?v=2
     * and returns false. A url with no dot makes lastIndexOf return -1, and substring(-1) throws
     * StringIndexOutOfBoundsException.
     */
    public static boolean isImage(String url) {
        String ext = url.substring(url.lastIndexOf("."));
        return (ext.equals(".jpg") || ext.equals(".JPG") || ext.equals(".jpeg") || ext.equals(".JPEG")
                || ext.equals(".png") || ext.equals(".PNG"));
    }

    /**
     * Same last-dot extraction as isImage, accepting only .pdf and .PDF; doc.Pdf gives false and a
     * url without a dot throws.
     */
    public static boolean isPDF(String url) {
        String ext = url.substring(url.lastIndexOf("."));
        return (ext.equals(".pdf") || ext.equals(".PDF"));
    }

    /**
     * Chooses by type, ignoring case: image opens FullScreenImgActivity with the link in the url
     * extra, pdf opens FullScreenPdfActivity with a viewer address built from the link, and link
     * opens a Custom Tab. Types matching none of the checked values perform no action. The
     * activity starts carry FLAG_ACTIVITY_NEW_TASK so any context can call this.
     */
    public static void handle_link(Context context, String type, String link) {
        Log.e("handle_link", "type--->" + type);
        Log.e("handle_link", "link--->" + link);
        if (type.equalsIgnoreCase("image")) {
            Intent intent_one = new Intent(context, FullScreenImgActivity.class);
            // Prefixing an empty string turns a null link into the text null rather than a missing
            // extra.
            intent_one.putExtra("url", "" + link);
            Log.e("url from-->", "" + link);
            intent_one.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent_one);
        } else if (type.equalsIgnoreCase("pdf")) {
            // Uri.encode keeps : and / as they are but escapes ?, & and =, so a link such as
            // a/b.pdf?x=1 arrives as a/b.pdf%3Fx%3D1 and its own query stays inside the outer url
            // parameter instead of splitting it.
            Intent intent_one = new Intent(context, FullScreenPdfActivity.class);
            // The PDF is shown through the Google Docs viewer, with link encoded and appended after
            // url=.
            intent_one.putExtra("url", "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(link, ":/"));
            Log.e("url from-->", "" + link);
            intent_one.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent_one);
        } else if (type.equalsIgnoreCase("video")) {
            String video_type = "h";
            if (link.contains("vimeo.com")) {
                video_type = "v";
            } else if (link.contains("youtube.com") || link.contains("youtu.be")) {
                video_type = "y";
            }
            Log.e("handle_link", "video_type--->" + video_type);
        } else if (type.equalsIgnoreCase("link")) {
            // Builds the same Custom Tab as gotoLink: title shown, URL bar hidden on scroll, white
            // toolbar and the share action turned off.
            Uri uri = Uri.parse(link);
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.enableUrlBarHiding();
            builder.setToolbarColor(context.getResources().getColor(R.color.white));
            builder.setUrlBarHidingEnabled(true);
            builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF);
            // When the com.android.chrome package is installed the intent is pinned to it;
            // otherwise no package is set and launchUrl lets the system pick a browser. Exceptions
            // from launchUrl, such as no app able to open the link, reach the caller here, unlike
            // gotoLink and gotoLinkDownload, which catch them.
            if (MyAppUtils.isChromeInstalled(context)) {
                final CustomTabsIntent chrome_custom_tab_intent = builder.build();
                chrome_custom_tab_intent.intent.setData(uri);
                chrome_custom_tab_intent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chrome_custom_tab_intent.intent.setAction(Intent.ACTION_VIEW);
                chrome_custom_tab_intent.intent.setPackage("com.android.chrome");
                chrome_custom_tab_intent.launchUrl(context, chrome_custom_tab_intent.intent.getData());
            } else {
                final CustomTabsIntent custom_tab_intent = builder.build();
                custom_tab_intent.intent.setAction(Intent.ACTION_VIEW);
                custom_tab_intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                custom_tab_intent.launchUrl(context, uri);
            }
        }
    }

    /**
     * Toggles from the current configuration: in portrait it requests landscape and switches the
     * button to the exit-fullscreen icon; in landscape it releases the lock to
     * SCREEN_ORIENTATION_UNSPECIFIED, letting the system choose, and shows the enter-fullscreen
     * icon. ORIENTATION_UNDEFINED only logs. The icon is set at once, before the rotation itself
     * takes effect.
     */
    public static void change_orientation(final Context context, Activity activity, Button orientation_button) {
        final int orientation = activity.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                Log.e("ORIENTATION", "--->" + "ORIENTATION_UNDEFINED");
                Log.e("ORIENTATION", "--->" + "ORIENTATION_UNDEFINED");
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.e("ORIENTATION", "--->" + "ORIENTATION_LANDSCAPE");
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                orientation_button.setBackground(context.getResources().getDrawable(R.drawable.baseline_fullscreen_white_24dp));
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Log.e("ORIENTATION", "--->" + "ORIENTATION_PORTRAIT");
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientation_button.setBackground(context.getResources().getDrawable(R.drawable.baseline_fullscreen_exit_white_24dp));
                break;
        }
    }

    /**
     * Width in pixels of the default display in its current rotation, so the same device reports a
     * larger value in landscape than in portrait.
     */
    public static int getDeviceWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        Log.e("getDeviceWidth", "--------------------------------" + deviceWidth);
        return deviceWidth;
    }

    /**
     * Applies the same portrait and landscape toggle and icon swap as change_orientation, with the
     * same drawables.
     */
    public static void change_orientation_new(final Context context, Activity activity, Button orientation_button, VimeoPlayerView vimeoPlayerView) {
        final int orientation = activity.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                Log.e("ORIENTATION", "--->" + "ORIENTATION_UNDEFINED");
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.e("ORIENTATION", "--->" + "ORIENTATION_LANDSCAPE");
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                orientation_button.setBackground(context.getResources().getDrawable(R.drawable.baseline_fullscreen_white_24dp));
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Log.e("ORIENTATION", "--->" + "ORIENTATION_PORTRAIT");
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientation_button.setBackground(context.getResources().getDrawable(R.drawable.baseline_fullscreen_exit_white_24dp));
                break;
        }
    }

    /**
     * Lets the content extend under the status bar: LAYOUT_FULLSCREEN lays out behind it,
     * DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar area, and FLAG_LAYOUT_NO_LIMITS
     * lets the window reach past the screen edges. setSystemUiVisibility replaces the whole
     * visibility flag set, so flags set earlier, such as a hidden navigation bar, are cleared.
     */
    public static void makeFullScreen(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * setStatusBarColor takes effect only while the window draws system bar backgrounds and the
     * status bar is not translucent; this method does not add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
     * while change_status does.
     */
    public static void setStatusBarColor(Window window, Context context) {
        window.setStatusBarColor(context.getResources().getColor(R.color.status_color_main));
    }

    /**
     * Same call with R.color.white; the window flag requirement of setStatusBarColor applies here
     * too.
     */
    public static void setStatusBarColorWhite(Window window, Context context) {
        window.setStatusBarColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Black variant; like the other two it leaves the window flags untouched.
     */
    public static void setStatusBarColorBlack(Window window, Context context) {
        window.setStatusBarColor(context.getResources().getColor(R.color.black));
    }


    /**
     * Reads Settings.Secure.ANDROID_ID; on Android 8 and later it differs per app signing key and
     * user, and it changes after a factory reset. Appending an empty string turns a null result
     * into the text null rather than returning null.
     */
    public static String getDeviceID(Context context) {
        @SuppressLint("HardwareIds") String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("getDeviceID-->", "-->" + deviceId);
        return deviceId + "";
    }

    /**
     * Reads versionName from this app's own PackageInfo; handle_force_update compares it with the
     * server's version string through compareVersionNumbers.
     */
    public static String getAppVersion(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("getAppVersion-->", "-->" + packageInfo.versionName);
        return packageInfo.versionName;
    }

    /**
     * Boolean key is_purchased, false when unset; written by setIsPurchased and both set_userdata
     * overloads. Storing a value of another type under this key would make getBoolean throw
     * ClassCastException.
     */
    public static boolean getIsPurchased(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        Log.e("getIsPurchased-->", "-->" + sharedPreferences.getBoolean("is_purchased", false));
        return sharedPreferences.getBoolean("is_purchased", false);
    }

    /**
     * Stores is_enrolled under the boolean key is_purchased with apply(); set_userdata overwrites
     * it on every sign-in.
     */
    public static void setIsPurchased(boolean is_enrolled, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        Log.e("setIsPurchased-->", "-->" + is_enrolled);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_purchased", is_enrolled);
        editor.apply();
    }

    /**
     * Int key mycourseID, 0 when unset; both toggle_favourites helpers send it as text.
     * set_userdata writes the course as a string under course_id, a separate key this getter does
     * not read.
     */
    public static int getCourseId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        Log.e("getCourseId-->", "-->" + sharedPreferences.getInt("mycourseID", 0));
        return sharedPreferences.getInt("mycourseID", 0);
    }

    /**
     * apply() makes the new id visible to getCourseId at once, so a favourites call made right
     * after uses it.
     */
    public static void setCourseId(int courseId, Context context) {
        Log.e("setCourseId-->", "-->" + courseId);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("mycourseID", courseId);
        editor.apply();
    }

    /**
     * Returns the int stored under userId, which setUserID writes, or 0 when never set.
     * createShortLink puts this number into the invite deep link, so a 0 here produces a link
     * carrying 0.
     */
    public static int getUserID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        Log.e("getUserID-->", "-->" + sharedPreferences.getInt("user_id", 0));
        return sharedPreferences.getInt("userId", 0);
    }

    /**
     * Reads name, which both set_userdata overloads write; empty when unset.
     */
    public static String getUsername(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        Log.e("getUsername-->", "-->" + sharedPreferences.getString("name", ""));
        return sharedPreferences.getString("name", "");
    }

    /**
     * apply-based write under userId, the key getUserID reads.
     */
    public static void setUserID(int userId, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("userId", userId);
        editor.apply();
    }

    /**
     * clear() wipes every key in the shared file, not only the login flag: the auth token, course
     * values, show flags, video positions, zoom_* values and the stored referral suffix all go.
     * NEW_TASK and CLEAR_TOP let any context start sign-in and drop activities above an existing
     * SignInActivity in the task.
     */
    public static void logout(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().apply();
        context.startActivity(new Intent(context, SignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }


    /**
     * Uses the density of the system Resources, not of an app context, and truncates: at density
     * 2.75, 10 dp gives 27.5 and returns 27 px.
     */
    public static int convertDpToPixel(int dp) {
        int px = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        return px;
    }

    /**
     * Truncates toward zero as well: 27 px at density 2.75 gives 9.81 and returns 9 dp, so a round
     * trip through both converters can lose a unit.
     */
    public static int convertPixelToDp(int px) {
        int dp = (int) (px / Resources.getSystem().getDisplayMetrics().density);
        return dp;
    }

    private static String encodeBase64(byte[] data) {
        String base64 = "";
        base64 += Base64.encode(data, Base64.DEFAULT);
        return base64;
    }

    /**
     * Chooses by position from the first three entries of colour_array. With p = position + 1, p
     * divisible by 3 picks index 0, p leaving remainder 2 picks index 1, and every other p picks
     * index 2; positions 0, 1, 2, 3 give indices 2, 1, 0, 2. The array needs at least three
     * entries or indexing throws.
     */
    public static int getRandomColorFromDefined(Context context, int position) {
        int p = position + 1;
        int tempColor;
        int[] myIntArray = context.getResources().getIntArray(R.array.colour_array);
        if (p % 3 == 0) {
            tempColor = myIntArray[0];
        } else if ((p - 2) % 3 == 0) {
            tempColor = myIntArray[1];
        } else {
            tempColor = myIntArray[2];
        }
        return tempColor;
    }

    /**
     * Math.random() * 16777215 truncates to 0 through 16777214 for the low 24 RGB bits, and OR
     * with 0xff000000 sets the alpha byte to ff, so the colour is always opaque. getDominantColor
     * uses this when a palette has no swatches.
     */
    public static int getRandomColor() {
        int color = (int) (Math.random() * 16777215) | 0xff000000;
        return color;
    }


    /**
     * Returns a constant prefix that createShortLink passes to setDomainUriPrefix;
     * getAppReferralLink and shareAppReferralLink prepend the same host to the stored link suffix.
     */
    public static String getDynamicLinkDomainUriPrefix(Context context) {
        String link = "https://academy-links.example";
        Log.e("---------------->", "getDynamicLinkDomainUriPrefix-->" + link);
        return link;
    }

    /**
     * nextInt(77) yields 0 to 76, so the result lies in 28 to 104 inclusive; a new Random is
     * created on each call.
     */
    public static int getRandomNumber(Context context) {
        Random rand = new Random();
        int ran_value = rand.nextInt(77) + 28;
        Log.e("ran_value", "-->" + ran_value);
        return ran_value;
    }

    /**
     * Adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before setting the colour, so the colour shows even
     * on a window that did not have the flag, unlike setStatusBarColor.
     */
    public static void change_status(Window window, Context context) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(context.getResources().getColor(R.color.status_color_one));
    }

    /**
     * White variant of change_status, with the same flag added first.
     */
    public static void change_status_white(Window window, Context context) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Int key count_noti, 0 when unset; handle_noti_count hides the badge for 0.
     */
    public static int getCount_noti(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("count_noti", 0);
    }

    /**
     * apply() updates memory at once, so a handle_noti_count call right after shows the new
     * number.
     */
    public static void setCount_noti(int count_noti, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("count_noti", count_noti);
        editor.apply();
    }

    /**
     * Hides the badge first, so a count of 0 leaves it gone; any other value, negative included,
     * shows the number and plays an 800 ms shake. The count is read from preferences three times:
     * for the log, for the test and for the text.
     */
    public static void handle_noti_count(TextView tv_count_noti, Context context) {
        tv_count_noti.setVisibility(View.GONE);
        Log.e("handle_noti_count", "-------------------------------------> " + MyAppUtils.getCount_noti(context));
        if (MyAppUtils.getCount_noti(context) != 0) {
            try {
                tv_count_noti.setVisibility(View.VISIBLE);
                tv_count_noti.setText(String.valueOf(MyAppUtils.getCount_noti(context)));
                YoYo.with(Techniques.Shake).duration(800).playOn(tv_count_noti);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens s in a Custom Tab exactly as gotoLink does, pinned to the com.android.chrome package
     * when it is installed; every exception is caught and only printed.
     */
    public static void gotoLinkDownload(String s, Context context) {
        try {
            Uri uri = Uri.parse(s);
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.enableUrlBarHiding();
            builder.setToolbarColor(context.getResources().getColor(R.color.white));
            builder.setUrlBarHidingEnabled(true);
            builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF);
            if (MyAppUtils.isChromeInstalled(context)) {
                final CustomTabsIntent chrome_custom_tab_intent = builder.build();
                chrome_custom_tab_intent.intent.setData(uri);
                chrome_custom_tab_intent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chrome_custom_tab_intent.intent.setAction(Intent.ACTION_VIEW);
                chrome_custom_tab_intent.intent.setPackage("com.android.chrome");
                chrome_custom_tab_intent.launchUrl(context, chrome_custom_tab_intent.intent.getData());
            } else {
                final CustomTabsIntent custom_tab_intent = builder.build();
                custom_tab_intent.intent.setAction(Intent.ACTION_VIEW);
                custom_tab_intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                custom_tab_intent.launchUrl(context, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without creating destFile when sourceFile is missing. Otherwise destFile is created
     * or truncated when its stream opens, and transferFrom asks to copy source.size() bytes into
     * it starting at position 0. IOExceptions from opening, copying or closing reach the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }

        FileChannel source = null;
        FileChannel destination = null;
        source = new FileInputStream(sourceFile).getChannel();
        destination = new FileOutputStream(destFile).getChannel();
        if (destination != null && source != null) {
            destination.transferFrom(source, 0, source.size());
        }
        if (source != null) {
            source.close();
        }
        if (destination != null) {
            destination.close();
        }

    }

    /**
     * Builds the same send intent for com.whatsapp and com.whatsapp.w4b and offers them through a
     * chooser, as open_whatsapp_chat does. The message is text wrapped in asterisks, which
     * WhatsApp shows as bold, then description with its HTML tags removed by Html.fromHtml, then
     * the referral text from getAppReferralLink. attached_image is parsed as a URI string and
     * attached as EXTRA_STREAM.
     */
    public static void shareFeedToWhatsapp(String attached_image, String text, String description, Context context) {
        try {
            Uri bmpUri = Uri.parse(attached_image);
            Intent whatsapp_intent = new Intent(Intent.ACTION_SEND);
            whatsapp_intent.setType("text/plain");
            whatsapp_intent.putExtra(Intent.EXTRA_TEXT, "*" + text + "*" + "\n\n" + Html.fromHtml(description) + getAppReferralLink(context));
            whatsapp_intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            whatsapp_intent.setType("image/*");
            whatsapp_intent.setPackage("com.whatsapp");
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a content URI, such as
            // the MediaStore one getLocalBitmapUri returns on Android 10 and later.
            whatsapp_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent whatsapp_business_intent = new Intent(Intent.ACTION_SEND);
            whatsapp_business_intent.setType("text/plain");
            whatsapp_business_intent.putExtra(Intent.EXTRA_TEXT, "*" + text + "*" + "\n\n" + Html.fromHtml(description) + getAppReferralLink(context));
            whatsapp_business_intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            whatsapp_business_intent.setType("image/*");
            whatsapp_business_intent.setPackage("com.whatsapp.w4b");
            whatsapp_business_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            final List<Intent> intents = new ArrayList<Intent>();
            intents.add(whatsapp_intent);
            intents.add(whatsapp_business_intent);
            // Chooser setup matches open_whatsapp_chat: the com.whatsapp intent is the main target
            // and the w4b intent an extra choice.
            Intent share_intent = Intent.createChooser(intents.remove(0), "Share using");
            share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share_intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));
            if (share_intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(share_intent);
            }
        } catch (Exception e) {
            Log.e("e", "----->" + e);
        }
    }

    /**
     * Sends text to the single app named by package_name with no chooser; if that app is not
     * installed startActivity throws ActivityNotFoundException, which the catch only prints. The
     * message has the same form as in shareFeedToWhatsapp, without an image.
     */
    public static void shareFeedTextOnly(String package_name, String text, String description, Context context) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.setPackage(package_name);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "*" + text + "*" + "\n\n" + Html.fromHtml(description) + MyAppUtils.getAppReferralLink(context));
            context.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain text ACTION_SEND with no chooser or package, so the system resolver decides which app
     * handles it; with no handler the ActivityNotFoundException is caught and printed.
     */
    public static void shareText(Context context, String s) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, s);
            context.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the bitmap shown in imageView as a PNG and returns a URI for sharing. It returns null
     * when the drawable is not a BitmapDrawable, for example a vector, colour or null drawable,
     * and when saving fails before a URI is set. Each call names the file with the app name and
     * the current time in milliseconds, so repeated shares create new files.
     */
    public static Uri getLocalBitmapUri(Context context, ImageView imageView) {
        Uri bmpUri = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bmp = bmpDrawable.getBitmap();
            try {
                // Android 10 and later: inserts a MediaStore row under Pictures/<app name> and
                // writes through the resolver, so no storage permission is needed for this new
                // image; the returned URI is that content URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver contentResolver = context.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, MyAppUtils.getApplicationName(context) + " " + System.currentTimeMillis() + ".png");
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + MyAppUtils.getApplicationName(context));
                    bmpUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    // If insert returns null, openOutputStream fails, the catch logs it, and the
                    // method returns null.
                    OutputStream stream = contentResolver.openOutputStream(bmpUri);
                    // PNG is lossless, so the quality argument 100 has no effect on the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                } else {
                    // Older versions: writes the PNG into getRootDirPath, returns a URI parsed
                    // from that file's path, and also writes a second copy to the public Pictures
                    // folder through saveImageToExternal.
                    File file = new File(MyAppUtils.getRootDirPath(context), MyAppUtils.getApplicationName(context) + " " + System.currentTimeMillis() + ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    bmpUri = Uri.parse(String.valueOf(new File(file.getAbsolutePath())));
                    saveImageToExternal(context, file.getName(), bmp);
                }
                Log.e("bmpUri", "--->" + bmpUri);

            } catch (Exception e) {
                Log.e("e", "--->" + e);
            }
            return bmpUri;
        } else {
            return bmpUri;
        }
    }

    /**
     * Writes bitmap as a PNG into Pictures/<app name> on shared external storage, creating the
     * folder when needed, then asks MediaScannerConnection to index it so gallery apps can list
     * it; the scan callback only logs. In this file it is called only from branches for versions
     * below Android 10. An existing file with the same name is overwritten.
     */
    public static void saveImageToExternal(Context context, String fileName, Bitmap bitmap) throws IOException {
        File pictureFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + File.separator + MyAppUtils.getApplicationName(context));
        if (!pictureFolder.exists()) {
            pictureFolder.mkdirs();
        }
        File pictureFile = new File(pictureFolder, fileName);
        // Opening the stream sits outside the try, so a FileNotFoundException, for example from
        // missing write access, reaches the caller unchanged.
        FileOutputStream out = new FileOutputStream(pictureFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            MediaScannerConnection.scanFile(context, new String[]{pictureFile.getAbsolutePath()}, null,
                    (path, uri) -> {
                        Log.e("ExternalStorage", "Scanned " + path + ":");
                        Log.e("ExternalStorage", "-> uri=" + uri);
                    });
        } catch (Exception e) {
            // Failures during compress, flush, close or scan are replaced by a new IOException
            // with no message or cause, so callers see only its type.
            throw new IOException();
        }
    }

    /**
     * Uses the app-specific directory on the first external volume when external storage is
     * mounted, which needs no permission and is removed on uninstall; otherwise the app's internal
     * files directory.
     */
    public static String getRootDirPath(Context context) {
        String file_root_directory_path = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null)[0];
            file_root_directory_path = file.getAbsolutePath();
        } else {
            file_root_directory_path = context.getApplicationContext().getFilesDir().getAbsolutePath();
        }
        return file_root_directory_path;
    }

    /**
     * Formats both byte counts in megabytes with two decimals. Example: 1572864 of 10485760 bytes
     * gives 1.50Mb/10.00Mb.
     */
    public static String getProgressDisplayLine(long currentBytes, long totalBytes) {
        return getBytesToMBString(currentBytes) + "/" + getBytesToMBString(totalBytes);
    }

    @SuppressLint("DefaultLocale")
    private static String getBytesToMBString(long bytes) {
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device language; one
        // megabyte here is 1048576 bytes.
        return String.format(Locale.ENGLISH, "%.2fMb", (double) bytes / (1024 * 1024));
    }

    /**
     * True only when both READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are granted; either one
     * missing gives false.
     */
    public static boolean has_storage_permission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same two save paths as getLocalBitmapUri, without returning a URI, followed by a success
     * toast. The cast happens before the try, so the drawable must be a BitmapDrawable: any other
     * type throws ClassCastException and a null drawable NullPointerException, both reaching the
     * caller. Failures inside the try are logged and no toast is shown.
     */
    public static void SaveImage(final Context context, ImageView finalBitmap) {
        Bitmap bmp = ((BitmapDrawable) finalBitmap.getDrawable()).getBitmap();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, MyAppUtils.getApplicationName(context) + " " + System.currentTimeMillis() + ".png");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + MyAppUtils.getApplicationName(context));
                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                OutputStream stream = contentResolver.openOutputStream(uri);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            } else {
                File file = new File(MyAppUtils.getRootDirPath(context), MyAppUtils.getApplicationName(context) + " " + System.currentTimeMillis() + ".png");
                FileOutputStream out = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                saveImageToExternal(context, file.getName(), bmp);
            }
            Toasty.success(context, "Image Downloaded Successfully").show();
        } catch (Exception e) {
            Log.e("e", "--->" + e);
        }
    }

    /**
     * Opens s in a Custom Tab with the title shown, the URL bar hidden on scroll, a white toolbar
     * and the share action off. When the com.android.chrome package is installed the tab is pinned
     * to it; otherwise launchUrl lets the system choose a browser. FLAG_ACTIVITY_NEW_TASK lets any
     * context launch it, and any exception, such as no app able to open the link, is caught and
     * printed.
     */
    public static void gotoLink(String s, Context context) {
        try {
            Uri uri = Uri.parse(s);
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.enableUrlBarHiding();
            builder.setToolbarColor(context.getResources().getColor(R.color.white));
            builder.setUrlBarHidingEnabled(true);
            builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF);
            if (MyAppUtils.isChromeInstalled(context)) {
                final CustomTabsIntent chrome_custom_tab_intent = builder.build();
                chrome_custom_tab_intent.intent.setData(uri);
                chrome_custom_tab_intent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chrome_custom_tab_intent.intent.setAction(Intent.ACTION_VIEW);
                chrome_custom_tab_intent.intent.setPackage("com.android.chrome");
                chrome_custom_tab_intent.launchUrl(context, chrome_custom_tab_intent.intent.getData());
            } else {
                final CustomTabsIntent custom_tab_intent = builder.build();
                custom_tab_intent.intent.setAction(Intent.ACTION_VIEW);
                custom_tab_intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                custom_tab_intent.launchUrl(context, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes position and the fixed type 2 to ItemAnimation.animate; negative positions, such as
     * -1, skip the animation.
     */
    public static void setAnimation(View view, int position) {
        int animationType = 2;
        if (position > -1) {
            ItemAnimation.animate(view, position, animationType);
        }
    }

    /**
     * Uses the same three-way position cycle as getRandomColorFromDefined with fixed hex colours:
     * positions 0, 1 and 2 get the third, second and first colour listed below, then the pattern
     * repeats.
     */
    public static void applyTextColor(int position, TextView tv_text) {
        int p = position + 1;
        if (p % 3 == 0) {
            tv_text.setTextColor(Color.parseColor("#af8aff"));
        } else if ((p - 2) % 3 == 0) {
            tv_text.setTextColor(Color.parseColor("#fe7d1e"));
        } else {
            tv_text.setTextColor(Color.parseColor("#81c1e1"));
        }
    }

    /**
     * Same cycle for card backgrounds: position 0 gets the third colour below, 1 the second, 2 the
     * first, and so on in threes.
     */
    public static void applyCategoryCardViewBackgroundColor(int position, MaterialCardView mcv) {
        int p = position + 1;
        if (p % 3 == 0) {
            mcv.setCardBackgroundColor(Color.parseColor("#fcccd4"));
        } else if ((p - 2) % 3 == 0) {
            mcv.setCardBackgroundColor(Color.parseColor("#bddcfc"));
        } else {
            mcv.setCardBackgroundColor(Color.parseColor("#cfffe3"));
        }
    }

    /**
     * Shares a text pointing at this app's store listing, built from getPackageName(), so the link
     * follows the installed package id; the app label is the subject. The chooser titled Share Via
     * makes the user pick the target app each time.
     */
    public static void shareAppPlayStoreLink(Context context) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + MyAppUtils.getApplicationName(context));
            String subject = "\nLet me recommend you " + MyAppUtils.getApplicationName(context) + " application\n\n";
            String body = subject + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n";
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            context.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the stored short-link suffix to the fixed link host; the suffix is read from the key
     * made of the package name plus link, and before any link has been stored it is the word
     * default. Example: a suffix AbCd gives the host followed by /AbCd. The subject extra is an
     * empty string, and the recommendation sentence leads the text instead.
     */
    public static void shareAppReferralLink(Context context) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
            String subject = "\nLet me recommend you " + MyAppUtils.getApplicationName(context) + " application\n\n";

            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
            String my_dynamic_link = "https://academy-links.example/" + sharedPreferences.getString(context.getPackageName() + "link", "default");
            String body = subject  +  "\n\n" + my_dynamic_link  + "\n\n";
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            context.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
        } catch (Exception e) {
            Log.e("Exception-->", "-->" + e);
        }
    }

    /**
     * Builds the same referral text as shareAppReferralLink, with single blank lines, and returns
     * it so shareFeedToWhatsapp and shareFeedTextOnly can append it to their messages.
     */
    public static String getAppReferralLink(Context context) {
        String subject = "\nLet me recommend you " + MyAppUtils.getApplicationName(context) + " application\n";

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        String my_dynamic_link = "https://academy-links.example/" + sharedPreferences.getString(context.getPackageName() + "link", "default");
        String body = subject  +  "\n" + my_dynamic_link  + "\n\n";
        return body;
    }

    /**
     * A labelRes of 0 means the manifest gives the label as literal text, which nonLocalizedLabel
     * holds; otherwise the label resource is resolved in the current locale. The save and share
     * helpers use this name in folder names, file names and messages.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Checks the active network through the NetworkInfo API: true when it is connected or still
     * connecting, false when the service is missing, there is no active network, or anything
     * throws. True means only that a network link exists, not that the server is reachable.
     */
    public static boolean isConnect(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (networkInfo != null) {
                if (networkInfo.isConnected() || networkInfo.isConnectedOrConnecting()) {
                    connected = true;
                }

            }
        } catch (Exception e) {
        }
        return connected;
    }

    /**
     * Stores an int flag that getIsLoggedIn reads; only the value 1 counts as logged in, so
     * setLoggedIn(2) reads back as logged out.
     */
    public static void setLoggedIn(int userValidity, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("userValidity", userValidity);
        editor.apply();
    }

    /**
     * Only exactly 1 means logged in; the unset default 0 and any other value give false, so after
     * logout's clear() this returns false.
     */
    public static boolean getIsLoggedIn(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        int userValidity = sharedPreferences.getInt("userValidity", 0);
        if (userValidity == 1) {
            Log.e("loggedIn------>", "-->" + userValidity);
            return true;
        } else {
            Log.e("loggedIn------>", "-->" + userValidity);
            return false;
        }
    }

    /**
     * Stores the token that every Retrofit helper here sends with its request; apply() makes it
     * readable at once.
     */
    public static void setAuthToken(String authToken, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userToken", authToken);
        editor.apply();
    }

    /**
     * Empty string when no token is stored, and that empty string is what the network helpers then
     * send.
     */
    public static String getAuthToken(Context context) {
        SharedPreferences Preferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return Preferences.getString("userToken", "");
    }

    /**
     * True when getPackageInfo finds packageName, false on NameNotFoundException. On Android 11
     * and later another app is visible to this lookup only when the manifest declares it in
     * queries or the app holds broad package visibility; otherwise an installed app is reported as
     * missing.
     */
    public static boolean isAppInstalled(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same lookup fixed to com.android.chrome; gotoLink, gotoLinkDownload and handle_link use the
     * answer to decide whether to pin their Custom Tab to that package.
     */
    public static boolean isChromeInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = "com.android.chrome";
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Picks a greeting from the hour in the device's default time zone: 0 to 11 gives the morning
     * text, 12 to 14 the afternoon text, 15 to 20 the evening text, and 21 to 23 Hello !!.
     * Example: 14:59 gives the afternoon text and 15:00 the evening text.
     */
    public static String getWish() {
        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        String wish = "Hi";
        if (timeOfDay >= 0 && timeOfDay < 12) {
            wish = "Hi\nGood Morning !!";
        } else if (timeOfDay >= 12 && timeOfDay < 15) {
            wish = "Hi\nGood Afternoon !!";
        } else if (timeOfDay >= 15 && timeOfDay < 21) {
            wish = "Hi\nGood Evening !!";
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            wish = "Hello !!";
        } else {
            wish = "Hi";
        }
        return wish;
    }

    /**
     * Classifies a URL by the MIME type getMimeType derives from its extension: application/pdf
     * gives pdf, image/jpeg or image/png gives image, and anything else, including an unknown
     * extension that yields null, gives an empty string. Example: notes.pdf gives pdf, photo.png
     * gives image, sheet.xlsx gives an empty string. getMimeType runs, and logs, once per
     * comparison.
     */
    public static String getFileType(String jsonData, Context context) {
        String file_type = "";
        if (MyAppUtils.getMimeType(jsonData) != null && (MyAppUtils.getMimeType(jsonData).equalsIgnoreCase(".pdf") || MyAppUtils.getMimeType(jsonData).equalsIgnoreCase("application/pdf"))) {
            file_type = "pdf";
        } else if (MyAppUtils.getMimeType(jsonData) != null && (MyAppUtils.getMimeType(jsonData).equalsIgnoreCase(".jpg") || MyAppUtils.getMimeType(jsonData).equalsIgnoreCase(".jpeg") || MyAppUtils.getMimeType(jsonData).equalsIgnoreCase(".png")
                || MyAppUtils.getMimeType(jsonData).equalsIgnoreCase("image/jpg") || MyAppUtils.getMimeType(jsonData).equalsIgnoreCase("image/jpeg") || MyAppUtils.getMimeType(jsonData).equalsIgnoreCase("image/png"))) {
            file_type = "image";
        }
        return file_type;
    }

    /**
     * MimeTypeMap.getFileExtensionFromUrl drops any query and fragment, so photo.png?v=2 still
     * yields png; it returns an empty string when no extension is found, and the lookup then gives
     * null, as it does for extensions the platform table does not know.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        Log.e("getMimeType", "------>" + type);
        return type;
    }

    /**
     * Palette.generate() runs synchronously on the calling thread. The swatch list is copied
     * before sorting because getSwatches returns an unmodifiable list; the sort puts the largest
     * pixel population first, so the first entry is the most common colour. With no swatches a
     * random opaque colour from getRandomColor is returned, so repeated calls on such a bitmap can
     * differ.
     */
    public static int getDominantColor(Bitmap bitmap) {
        final Palette palette = Palette.from(bitmap).generate();
        final List<Palette.Swatch> swatchesTemp = palette.getSwatches();
        List<Palette.Swatch> swatches = new ArrayList<Palette.Swatch>(swatchesTemp);
        Collections.sort(swatches, (swatch1, swatch2) -> swatch2.getPopulation() - swatch1.getPopulation());
        if (swatches.size() > 0) {
            return swatches.get(0).getRgb();
        } else {
            return getRandomColor();
        }
    }


    /**
     * Copies the sign-in data into one editor and applies once, so all keys become visible
     * together. user_id is stored as an int and is_purchased as a boolean; the rest are strings,
     * and a null getter value removes that key, letting getters fall back to their defaults.
     * privacy_policy is stored as plain text after Html.fromHtml removes its markup. Both
     * inst_contact_phone and inst_contact_wa take the phone value.
     */
    public static void set_userdata(Context context, UserSchema user_data) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("user_id", user_data.getUserId());
        editor.putString("name", user_data.getName());
        editor.putString("phone", user_data.getPhone());
        editor.putString("role_id", user_data.getRole_id());
        editor.putString("role_label", user_data.getRole_label());
        editor.putString("device_id", user_data.getDevice_id());
        editor.putString("dynamic_link", user_data.getDynamic_link());


        editor.putString("course_id", user_data.getCourse_id());
        editor.putString("course_name", user_data.getCourse_name());
        editor.putString("course_type", user_data.getCourse_type());
        editor.putString("package_id", user_data.getPackage_id());
        editor.putString("package_name", user_data.getPackage_name());
        editor.putString("image", user_data.getImage());
        editor.putString("query_number", user_data.getQuery_number());

        editor.putString("privacy_policy", String.valueOf(Html.fromHtml(user_data.getPrivacy_policy())));
        editor.putString("android_version", user_data.getAndroid_version());

        editor.putBoolean("is_purchased", user_data.isIs_purchased());

        editor.putString("inst_contact_phone", user_data.getInst_contact_phone());
        editor.putString("inst_contact_wa", user_data.getInst_contact_phone());
        editor.putString("inst_contact_email", user_data.getInst_contact_email());
        editor.putString("inst_contact_address", user_data.getInst_contact_address());

        editor.putString("information", user_data.getInformation());
        editor.putString("show_switch_course", user_data.getShow_switch_course());


        editor.putString("show_live", user_data.getShow_live());
        editor.putString("show_exam", user_data.getShow_exam());
        editor.putString("show_practice", user_data.getShow_practice());
        editor.putString("show_material", user_data.getShow_material());
        editor.putString("show_course_videos", user_data.getShow_course_videos());

        editor.apply();
    }

    /**
     * Mirrors the UserSchema overload from raw JSON and also stores instructor_name,
     * instructor_phone and no_instructor_message. Missing keys store empty strings, 0 or false
     * rather than removing entries, so get_show_exam and the other show getters then return an
     * empty string instead of their 0 default. The user id comes from the id key.
     */
    public static void set_userdata(Context context, JSONObject user_data) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("user_id", user_data.optInt("id"));
        editor.putString("name", user_data.optString("name"));
        editor.putString("phone", user_data.optString("phone"));
        editor.putString("role_id", user_data.optString("role_id"));
        editor.putString("role_label", user_data.optString("role_label"));
        editor.putString("device_id", user_data.optString("device_id"));
        editor.putString("dynamic_link", user_data.optString("dynamic_link"));

        editor.putString("course_id", user_data.optString("course_id"));
        editor.putString("course_name", user_data.optString("course_name"));
        editor.putString("course_type", user_data.optString("course_type"));
        editor.putString("package_id", user_data.optString("package_id"));
        editor.putString("package_name", user_data.optString("package_name"));
        editor.putString("image", user_data.optString("image"));
        editor.putString("query_number", user_data.optString("query_number"));

        editor.putString("privacy_policy", String.valueOf(Html.fromHtml(user_data.optString("privacy_policy"))));

        editor.putString("android_version", user_data.optString("android_version"));

        // optBoolean accepts a JSON true or the text true in any case; a number such as 1 gives
        // false.
        editor.putBoolean("is_purchased", user_data.optBoolean("is_purchased"));

        editor.putString("inst_contact_wa", user_data.optString("inst_contact_phone"));
        editor.putString("inst_contact_phone", user_data.optString("inst_contact_phone"));
        editor.putString("inst_contact_email", user_data.optString("inst_contact_email"));
        editor.putString("inst_contact_address", user_data.optString("inst_contact_address"));

        editor.putString("information", user_data.optString("information"));
        editor.putString("show_switch_course", user_data.optString("show_switch_course"));

        editor.putString("instructor_name", user_data.optString("instructor_name"));
        editor.putString("instructor_phone", user_data.optString("instructor_phone"));
        editor.putString("no_instructor_message", user_data.optString("no_instructor_message"));

        editor.putString("show_live", user_data.optString("show_live"));
        editor.putString("show_exam", user_data.optString("show_exam"));
        editor.putString("show_practice", user_data.optString("show_practice"));
        editor.putString("show_material", user_data.optString("show_material"));
        editor.putString("show_course_videos", user_data.optString("show_course_videos"));

        editor.apply();
    }

    /**
     * Builds JobsAnnouncementModel rows. last_date and posted_date are checked with isNull first
     * because optString turns a JSON null into the text null; isNull is also true for a missing
     * key, so either case gives Java null for those two fields, while the others get an empty
     * string when missing.
     */
    public static ArrayList<JobsAnnouncementModel> getDemoJobsAnnouncementModel(JSONArray jsonArray) {
        ArrayList<JobsAnnouncementModel> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                arrayList.add(new JobsAnnouncementModel(
                        object.optString("id"),
                        object.optString("title"),
                        object.optString("description"),
                        object.optString("category"),
                        object.optString("department"),
                        object.optString("age_limit"),
                        object.optString("vacancy"),
                        object.isNull("last_date") ? null : object.optString("last_date"),
                        object.optString("qualification"),
                        object.optString("link"),
                        object.optString("status"),
                        object.isNull("posted_date") ? null : object.optString("posted_date")
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Builds ExamModel rows; free and date stay as the server's text, and a non-object element
     * ends the list early.
     */
    public static ArrayList<ExamModel> getExamModel(JSONArray jsonArray) {

        ArrayList<ExamModel> examModelArrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject t_object = jsonArray.getJSONObject(i);
                examModelArrayList.add(new ExamModel(t_object.optString("id"),
                        t_object.optString("title"),
                        t_object.optString("free"),
                        t_object.optString("thumbnail"),
                        t_object.optString("date")
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return examModelArrayList;
    }

    /**
     * Builds SubjectsModel rows from id, title, icon, thumbnail and free; missing keys become
     * empty strings.
     */
    public static ArrayList<SubjectsModel> getSubjectsModel(JSONArray jsonArray) {

        ArrayList<SubjectsModel> subjectsModelArrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                subjectsModelArrayList.add(new SubjectsModel(object.optString("id"),
                        object.optString("title"),
                        object.optString("icon"),
                        object.optString("thumbnail"),
                        object.optString("free")
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subjectsModelArrayList;
    }

    /**
     * Parses each video and its nested video_index_list into VideosModel rows. That list is read
     * with getJSONArray, so a video without it, or with a null or non-array value there, throws
     * and the catch ends parsing, keeping only the videos before it. Example: three videos where
     * the second lacks the list give a list of one. progress and progress_percentage stay as text.
     */
    public static ArrayList<VideosModel> setVideoModel(JSONArray jsonArray) {
        ArrayList<VideosModel> videosModels = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ArrayList<VideoIndexModel> index_models = new ArrayList<>();
                JSONArray video_index_list = object.getJSONArray("video_index_list");
                if (video_index_list.length() > 0) {
                    for (int j = 0; j < video_index_list.length(); j++) {
                        JSONObject index_object = video_index_list.getJSONObject(j);
                        index_models.add(new VideoIndexModel(index_object.optString("id"),
                                index_object.optString("index"),
                                index_object.optString("thumbnail"),
                                index_object.optString("description")
                        ));
                    }
                }
                videosModels.add(new VideosModel(object.optString("id"),
                        object.optString("title"),
                        object.optString("video_type"),
                        object.optString("video_url"),
                        object.optString("download_url"),
                        object.optString("thumbnail"),
                        object.optString("free"),
                        object.optString("instructor"),
                        object.optString("chapter_name"),
                        object.optString("progress"),
                        object.optString("progress_percentage"),
                        object.optString("summary"),
                        object.optString("rating"),
                        object.optString("duration"),
                        object.optString("favourite"),
                        index_models
                ));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videosModels;
    }

    /**
     * Parses an HH:mm:ss string in UTC against the epoch date, so getTime() is the time of day in
     * milliseconds, and dividing by 1000 returns seconds as a float. Example: 01:02:03 gives
     * 3723000 ms and returns 3723.0. An unparseable string logs the ParseException and returns 0.
     * A new SimpleDateFormat per call keeps that non-thread-safe class unshared.
     */
    public static float getTimeInMilli(String time) {
        float timeInMilliseconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            date = sdf.parse(time);
            if (date != null) {
                timeInMilliseconds = date.getTime() / 1000.0f;
            } else {
                timeInMilliseconds = 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("timeInMilliseconds-->", "------------------------------------------------->" + timeInMilliseconds);
        return timeInMilliseconds;
    }

    /**
     * Splits millis into whole hours, minutes within the hour and seconds within the minute, each
     * padded to two digits. Example: 3723000 gives 01:02:03; hours do not wrap at 24, so 90000000
     * gives 25:00:00. Without an explicit locale, String.format uses the default one.
     */
    public static String convertMilliToHHMMSS(long millis) {
        Log.e("millis-->", "------------------------------------------------->" + millis);
        String hms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
        Log.e("hms-->", "------------------------------------------------->" + hms);
        return hms;
    }

    /**
     * Asks the server to toggle the favourite; the reply, not a local flip, decides the new state.
     * Only status 1 changes anything: favourite 0 shows the empty icon and stores 0 on
     * currentItem, 1 shows the filled icon and stores 1, and any other value leaves both
     * unchanged, though the pulse still plays. A non-empty message is toasted whatever the status.
     * Retrofit delivers these callbacks on the Android main thread, so views can be updated
     * directly.
     */
    public static void toggle_favourites_video(Context context, ImageView iv_favourite, String item_id, String item_type, VideosModel currentItem) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://academy-portal.example/api/").addConverterFactory(ScalarsConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.toggle_favourites(item_id, item_type, "" + MyAppUtils.getCourseId(context), MyAppUtils.getAuthToken(context));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.e("toggle_favourites-->", "call-->" + call.request());
                    Log.e("toggle_favourites-->", "response-->" + response.body());
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // A body that is not a JSON object throws JSONException here, which
                            // the catch below logs, leaving the icon unchanged.
                            JSONObject object = new JSONObject(response.body());
                            if (object.optString("status").equals("1")) {
                                if (object.optString("favourite").equals("0")) {
                                    iv_favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.wishlist_empty));
                                    currentItem.setFavourite("0");
                                } else if (object.optString("favourite").equals("1")) {
                                    iv_favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.wishlist_fill));
                                    currentItem.setFavourite("1");
                                }
                                YoYo.with(Techniques.Pulse).duration(1200).playOn(iv_favourite);
                            }
                            if (!object.optString("message").equalsIgnoreCase("")) {
                                Toast.makeText(context, "" + object.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.e("onEmptyResponse", "Returned empty response");
                        }
                    } else {
                        Log.e("respIsSuccessful-->", "No data fetched..");
                    }
                } catch (Exception e) {
                    Log.e("exception-->", "-->" + e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("toggle_favourites-->", "call-->" + call.request());
                Log.e("toggle_favourites-->", "t-->" + t);
            }
        });
    }

    /**
     * Progress is keyed by the video URL itself in the shared preferences file and stored as a
     * float, 0 when never saved; logout clears it along with everything else.
     */
    public static float getVideoProgressExo(Context context, String current_video_url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        float pro_seconds = sharedPreferences.getFloat(current_video_url, 0);
        Log.e("getVideoProgressExo", "-->" + pro_seconds);
        return pro_seconds;
    }

    /**
     * Saves the position locally under the URL key, then reports it through lesson_file_progress,
     * sending the float as text: 12.5f goes as 12.5. The local write does not depend on the
     * network call.
     */
    public static void setVideoProgressExo(Context context, String video_id, String current_video_url, float pro_seconds) {
        Log.e("setVideoProgressExo", "current_video_url-->" + current_video_url);
        Log.e("setVideoProgressExo", "current_video_url-->" + pro_seconds);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(current_video_url, pro_seconds);
        editor.apply();
        MyAppUtils.lesson_file_progress(context, video_id, "video", "" + pro_seconds);
    }

    /**
     * Local-only overload: stores the position under the URL key without any server report.
     */
    public static void setVideoProgressExo(Context context, String current_video_url, float pro_seconds) {
        Log.e("setVideoProgressExo", "current_video_url-->" + current_video_url);
        Log.e("setVideoProgressExo", "current_video_url-->" + pro_seconds);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(current_video_url, pro_seconds);
        editor.apply();
    }

    /**
     * Reads the same URL-keyed floats as getVideoProgressExo, so a position saved by either
     * player's setter is returned by either getter.
     */
    public static float getVideoProgressVimeo(Context context, String current_video_url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        float pro_seconds = sharedPreferences.getFloat(current_video_url, 0);
        Log.e("getVideoProgressVimeo", "-->" + pro_seconds);
        return pro_seconds;
    }

    /**
     * Same local save plus server report as the setVideoProgressExo overload that takes video_id,
     * with its own log tag.
     */
    public static void setVideoProgressVimeo(Context context, String video_id, String current_video_url, float pro_seconds) {
        Log.e("setVideoProgressVimeo", "current_video_url-->" + current_video_url);
        Log.e("setVideoProgressVimeo", "current_video_url-->" + pro_seconds);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(current_video_url, pro_seconds);
        editor.apply();
        MyAppUtils.lesson_file_progress(context, video_id, "video", "" + pro_seconds);
    }

    /**
     * Reports the current position for a lesson file without waiting; both callbacks only log, so
     * a failed report is neither retried nor shown, and the local value stays as saved.
     */
    public static void lesson_file_progress(Context context, String video_id, String file_type, String current_duration) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://academy-portal.example/api/").addConverterFactory(ScalarsConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.lesson_file_progress(video_id, file_type, current_duration, MyAppUtils.getAuthToken(context));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("lesson_file_pro", "-->" + call.request());
                Log.e("lesson_file_pro", "-->" + response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("lesson_file_pro", "-->" + call.request());
                Log.e("lesson_file_pro", "-->" + t);
            }
        });
    }

    /**
     * Builds LectureNoteModel rows from id, note_index, note_text and note_url, stopping at the
     * first element that is not an object.
     */
    public static ArrayList<LectureNoteModel> setLectureNoteData(JSONArray jsonArray) {
        ArrayList<LectureNoteModel> notesModelArrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                notesModelArrayList.add(new LectureNoteModel(object.optString("id"),
                        object.optString("note_index"),
                        object.optString("note_text"),
                        object.optString("note_url")
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notesModelArrayList;
    }

    /**
     * Same server-decided toggle as toggle_favourites_video, updating a MaterialModel instead:
     * status 1 with favourite 0 or 1 sets the icon and the model, any message is toasted, and
     * failures are only logged.
     */
    public static void toggle_favourites_material(Context context, ImageView iv_favourite, String item_id, String item_type, MaterialModel currentItem) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://academy-portal.example/api/").addConverterFactory(ScalarsConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.toggle_favourites(item_id, item_type, "" + MyAppUtils.getCourseId(context), MyAppUtils.getAuthToken(context));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.e("toggle_favourites-->", "call-->" + call.request());
                    Log.e("toggle_favourites-->", "response-->" + response.body());
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JSONObject object = new JSONObject(response.body());
                            if (object.optString("status").equals("1")) {
                                if (object.optString("favourite").equals("0")) {
                                    iv_favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.wishlist_empty));
                                    currentItem.setFavourite("0");
                                } else if (object.optString("favourite").equals("1")) {
                                    iv_favourite.setImageDrawable(context.getResources().getDrawable(R.drawable.wishlist_fill));
                                    currentItem.setFavourite("1");
                                }
                                YoYo.with(Techniques.Pulse).duration(1200).playOn(iv_favourite);
                            }
                            if (!object.optString("message").equalsIgnoreCase("")) {
                                Toast.makeText(context, "" + object.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.e("onEmptyResponse", "Returned empty response");
                        }
                    } else {
                        Log.e("respIsSuccessful-->", "No data fetched..");
                    }
                } catch (Exception e) {
                    Log.e("exception-->", "-->" + e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("toggle_favourites-->", "call-->" + call.request());
                Log.e("toggle_favourites-->", "t-->" + t);
            }
        });
    }

    /**
     * Returns -1, 0 or 1 by comparing dot-separated segments as integers from the left, so 1.10 is
     * greater than 1.9, unlike a text comparison. Example: compare(2.1, 2.0.5) returns 1 at the
     * second segment, and compare(1.2, 1.2.0) returns -1 because the shorter version counts as
     * lower. A segment that is not a plain integer, such as 1-beta, throws NumberFormatException.
     */
    public static int compareVersionNumbers(String oldVersion, String newVersion) {
        String[] oldNumbers = oldVersion.split("\\.");
        String[] newNumbers = newVersion.split("\\.");
        // To avoid IndexOutOfBounds
        int maxIndex = Math.min(oldNumbers.length, newNumbers.length);
        for (int i = 0; i < maxIndex; i++) {
            int oldNumber = Integer.parseInt(oldNumbers[i]);
            int newNumber = Integer.parseInt(newNumbers[i]);
            if (oldNumber < newNumber) {
                return -1;
            } else if (oldNumber > newNumber) {
                return 1;
            }
        }
        // If versions are the same so far, but they have different length...
        if (oldNumbers.length < newNumbers.length) {
            return -1;
        } else if (oldNumbers.length > newNumbers.length) {
            return 1;
        }
        return 0;
    }

    /**
     * Shows a non-cancellable prompt when the server version is higher than the installed one,
     * since compareVersionNumbers returns 1 when its first argument, version_name, is higher.
     * Example: server 2.1 and app 2.0.5 give 1 and the prompt. Both buttons restart MainActivity
     * with CLEAR_TOP and NEW_TASK and a cancel extra; Update adds an update extra too. Any
     * exception, including an unparseable version, is caught and printed with no prompt.
     */
    public static void handle_force_update(Context mContext, String version_name) {
        try {
            Log.e("handle_force_update", "---app-->" + MyAppUtils.getAppVersion(mContext));
            Log.e("handle_force_update", "---backend-->" + version_name);
            if (MyAppUtils.compareVersionNumbers(version_name, MyAppUtils.getAppVersion(mContext)) > 0) {
                Log.e("handle_force_update", "----->new app available");
                View view = LayoutInflater.from(mContext).inflate(R.layout.update_prompt, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(view);
                builder.setCancelable(false).setPositiveButton("Update", (dialog, id) -> {
                    try {
                        Intent intent_sign_in = new Intent(mContext, MainActivity.class);
                        intent_sign_in.putExtra("cancel", "cancel");
                        intent_sign_in.putExtra("update", "update");
                        intent_sign_in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent_sign_in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).setNegativeButton("Cancel", (dialog, id) -> {
                    try {
                        Intent intent_sign_in = new Intent(mContext, MainActivity.class);
                        intent_sign_in.putExtra("cancel", "cancel");
                        intent_sign_in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent_sign_in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                try {
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("handle_force_update", "----->app is up-to-date");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits for the Firebase installation lookup to succeed before asking Firebase Messaging for
     * the registration token; a non-empty token is then sent to the server with
     * add_notification_token. A failure at either step is logged and ends the chain, so nothing is
     * sent.
     */
    public static void update_notification_token(Context mContext) {
        try {
            FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    Log.e("Notification", "getInstanceId failed", task.getException());
                    return;
                }
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful()) {
                        String token = task1.getResult();
                        Log.e("Notification", "FCM Token: " + token);
                        if (!token.isEmpty()) {
                            add_notification_token(mContext, token);
                        }
                    } else {
                        Log.e("Notification", "getToken failed", task1.getException());
                    }
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the token together with the stored auth token; success and failure are only logged, so
     * the caller learns nothing and nothing is retried.
     */
    public static void add_notification_token(Context mContext, String token) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://academy-portal.example/api/").addConverterFactory(ScalarsConverterFactory.create()).build();
        Api courses_api = retrofit.create(Api.class);
        Call<String> courses_call = courses_api.add_notification_token(token, MyAppUtils.getAuthToken(mContext));
        courses_call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("add_notification_token", "call-->" + call.request());
                Log.e("add_notification_token", "-->" + response.body());
                if (response.isSuccessful()) {
                    Log.e("noti-onResponse-->", "add_notification_token success");
                } else {
                    Log.e("noti-onResponse-->", "add_notification_token fail");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("add_notification_token", "call-->" + call.request());
                Log.e("add_notification_token", "-->" + t);
            }
        });
    }

    /**
     * Uses the Gson converter, unlike the string-based calls here, so the reply is parsed into
     * StatusSchema. A status of 1 is logged as success and anything else as failure; an
     * unsuccessful HTTP reply has a null body and only its request is logged.
     */
    public static void update_referral_code(Context mContext, String myLink, String referer) {
        Log.e("Up db mylink=", "-->" + myLink);
        Log.e("Up db referer=", "-->" + referer);
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://academy-portal.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<StatusSchema> call = api.update_referral_code(myLink, referer, MyAppUtils.getAuthToken(mContext));
        call.enqueue(new Callback<StatusSchema>() {
            @Override
            public void onResponse(Call<StatusSchema> call, Response<StatusSchema> response) {
                Log.e("updateRefer--> ", "call-->" + call.request());
                if (response.body() != null) {
                    if (response.body().getStatus().equals("1")) {
                        Log.e("updateRefer-->", "Refer updated successfully " + response.body().getStatus());
                    } else {
                        Log.e("updateRefer-->", "Refer updated failed " + response.body().getStatus());
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSchema> call, Throwable t) {
                Log.e("updateRefer--> ", "call-->" + call.request());
                Log.e("updateRefer--> ", "onFailure-->" + t);
            }
        });
    }

    /**
     * Opens a dialog that back press and outside touches cannot dismiss. Submit sends the typed
     * text through send_report_error when it is non-empty and shows a toast when it is empty;
     * AlertDialog closes on either button, so after that toast the user must reopen the dialog to
     * try again.
     */
    public static void send_report_error_alert(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.report_problem_prompt, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        EditText et_comment = view.findViewById(R.id.et_new_msg);
        builder.setCancelable(false).setPositiveButton("Submit", (dialog, id) -> {
            try {
                String comment = et_comment.getText().toString();
                if (!comment.equals("")) {
                    send_report_error(mContext, comment);
                } else {
                    Toast.makeText(mContext, "Please provide the issue in detail..", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("error-->", e.toString());
            }
        }).setNegativeButton("Cancel", (dialog, id) -> {
            dialog.cancel();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends the auth token and the comment; only a successful HTTP reply shows the confirmation
     * toast, while an error reply or a network failure is just logged.
     */
    private static void send_report_error(Context mContext, String comment) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://academy-portal.example/api/").addConverterFactory(ScalarsConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.send_report_error(MyAppUtils.getAuthToken(mContext), comment);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    Log.e("onResponse-->", "send flag success");
                    Toast.makeText(mContext, "We have received your We will get back to soon..", Toast.LENGTH_LONG).show();
                } else {
                    Log.e("onResponse-->", "send flag fail");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("onFailure-end flag-> ", "-->" + t);
            }
        });
    }

    /**
     * The link is stored at once under the same literal key that createShortLink writes.
     * getAppReferralLink and shareAppReferralLink read the key as package name plus "link", which
     * names the same entry only while the package name is com.vallelix.learningapp.
     */
    public static void handle_referral(Context mContext, String myLink) {
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("com.vallelix.learningapplink", myLink);
            editor.apply();
            // Handler() needs a Looper on the calling thread. The 1000 ms delay means ref is read
            // a second after this call, so a referrer stored in the meantime is used.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                String referer = sharedPreferences.getString("ref", "");
                Log.e("Handler mylink=", "-->" + myLink);
                Log.e("Handler referer=", "-->" + referer);
                // An empty myLink means no link exists yet, so createShortLink makes one and
                // reports it with the referrer; a non-empty link is kept as stored above.
                if (myLink.equals("")) {
                    Log.e("referral_link","new user-creating link");
                    MyAppUtils.createShortLink(mContext,referer);
                } else {
                    Log.e("referral_link","old user");
                }
            },1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a dynamic link whose deep link carries getUserID as the invitedby value, falls back
     * to this app's store listing on Android, and asks Firebase for a short form. The listener is
     * scoped to an activity, so mContext must be an Activity or the cast throws
     * ClassCastException, and the listener is removed when that activity stops, dropping a late
     * result. A failure is only logged.
     */
    public static void createShortLink(Context mContext,String referer) {
        String deepLink = "https://academy-portal.example//?invitedby=" + MyAppUtils.getUserID(mContext);
                FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(deepLink)).setDomainUriPrefix(MyAppUtils.getDynamicLinkDomainUriPrefix(mContext)).setAndroidParameters(new DynamicLink.AndroidParameters.Builder().setFallbackUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())).build()).buildShortDynamicLink().addOnCompleteListener((Activity) mContext, task -> {
            if (task.isSuccessful()) {
                Uri mInvitationUrl = task.getResult().getShortLink();
                Objects.requireNonNull(mInvitationUrl);
                String link = mInvitationUrl.toString();
                // Keeps only the text after the last slash, for example AbCd from the host
                // followed by /AbCd; getAppReferralLink and shareAppReferralLink put the host back
                // in front.
                String myLink = link.substring(link.lastIndexOf("/") + 1);
                Log.e("referral_link","Link created--myLink "+myLink);
                // Stored under the same key that handle_referral writes, then sent to the server
                // with the referrer so both sides hold the same suffix.
                SharedPreferences sharedPreferences = mContext.getApplicationContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("com.vallelix.learningapplink", myLink);
                editor.apply();
                update_referral_code(mContext, myLink, referer);
            }
            else{
                Log.e("updateRefer", "failed"+task.getException());
                Log.e("updateRefer----->", "Error @ ");
            }
        });
    }

    /**
     * Touching any view except an EditText hides the soft keyboard; the listener returns false, so
     * the touch still reaches the view's own handling. Containers get the listener too, and
     * setOnTouchListener replaces any listener already set on a view. Only views present at call
     * time are covered, so views added later need another call.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void keyboard_handler(Activity activity, View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(activity);
                return false;
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                keyboard_handler(activity, innerView);
            }
        }
    }

    /**
     * Needs a focused view for its window token; with none, requireNonNull throws
     * NullPointerException, which the catch logs, and the keyboard stays as it is.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                View currentFocus = Objects.requireNonNull(activity.getCurrentFocus());
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.e("Exception", "hideSoftKeyboard-->" + e);
        }
    }

    /**
     * Delete calls delete_account at once; back press and outside touches cannot dismiss the
     * dialog, only its buttons.
     */
    public static void delete_account_alert(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.delete_account_prompt, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        builder.setCancelable(false).setPositiveButton("Delete", (dialog, id) -> {
            delete_account(mContext);
        }).setNegativeButton("Cancel", (dialog, id) -> {
            dialog.cancel();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends the deletion request with the stored auth token; only a successful HTTP reply leads to
     * the confirmation dialog and the clearing of stored data, while an error code or a network
     * failure just closes the progress dialog with no message.
     */
    private static void delete_account(Context mContext) {
        // The progress dialog cannot be cancelled by the user and is dismissed in both callbacks.
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://academy-portal.example/api/").addConverterFactory(ScalarsConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.delete_account(MyAppUtils.getAuthToken(mContext));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("delete_account-->", "call-->" + call.request());
                if (!response.isSuccessful()) {
                    Log.e("delete_account-->", "code-->" + response.code());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                View view = LayoutInflater.from(mContext).inflate(R.layout.delete_account_response_prompt, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(view);
                // OK clears the preferences file and starts SignInActivity with NEW_TASK and
                // CLEAR_TOP, the same exit path logout uses.
                builder.setCancelable(false).setPositiveButton("OK", (dialog, id) -> {
                    dialog.cancel();
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear().apply();
                    mContext.startActivity(new Intent(mContext, SignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The whole preferences file, auth token included, is cleared as soon as the
                // confirmation appears, before OK is tapped, so the stored session is already gone
                // if the app stops at this point.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear().apply();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("delete_account-->", "call-->" + call.request());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public static void manage_screenshot(Window window) {
    }

    /**
     * Fixed English text, not read from string resources, so it does not follow the device
     * language.
     */
    public static String network_message() {
        String message = "Please Connect to a Network";
        return message;
    }

    /**
     * Fixed English prompt, likewise not taken from string resources.
     */
    public static String please_login_message() {
        String message = "Please Login to Continue";
        return message;
    }

}
