/*
 * Declares the Retrofit service for the learning backend: one abstract method per HTTP endpoint,
 * covering accounts, courses, lessons, chat, payments, leads, assignments, live classes, feeds and
 * favourites. Retrofit generates the implementation from the annotations, and callers run each
 * returned Call synchronously or by enqueueing it. Nearly every method takes an auth_token that
 * the caller must already hold from the login and OTP flow; no state is kept here. A few endpoints
 * convert their response into schema classes, while most return the raw body as a String for the
 * caller to parse. The constants supply the API base and the absolute web-view URLs opened outside
 * Retrofit.
 */
package com.vallelix.learningapp.Network;

import com.vallelix.learningapp.JSONSchemas.IDTITLESchema;
import com.vallelix.learningapp.JSONSchemas.NotiSchema;
import com.vallelix.learningapp.JSONSchemas.StatusSchema;
import com.vallelix.learningapp.JSONSchemas.UserSchema;
import com.vallelix.learningapp.initsdk.LiveclassSchema;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit.create turns this interface into a working client. Each method becomes one request, and
 * a bad annotation combination is reported when that method is first used or validated, not at
 * compile time.
 */
public interface Api {

    /**
     * The trailing slash matters: relative paths such as get_courses_list resolve beneath /api/.
     * Without it, URL resolution would drop the final api segment and every call would move up one
     * level.
     */
    String BASE_URL = "https://learnapp.example/api/";
    /**
     * This is a different host from the API, and no method in this interface uses it, so callers
     * read it directly.
     */
    String DomainUriPrefix = "https://links.learnapp.example";
    /**
     * The site root, without /api/, from which the web-view page URLs below are built.
     */
    String BASE_URL_PREFIX = "https://learnapp.example/";
    /**
     * This is an absolute address joined from two literals. It is not resolved through Retrofit,
     * so any change to BASE_URL_PREFIX does not reach it.
     */
    String URL_FILE_CHOOSE = "https://learnapp.example/"+"/home/file_uploader_webview/";

    /**
     * Exam and practice pages are loaded as web pages rather than fetched as JSON. Both follow
     * BASE_URL_PREFIX, so changing the prefix moves both.
     */
    String EXAM_BASE_URL = BASE_URL_PREFIX+"home/quiz_mobile_web_view/";
    String PRACTICE_BASE_URL = BASE_URL_PREFIX+"home/quiz_practice_web_view/";


    // Retrofit Methods
    @GET("get_courses_list")
    Call<List<IDTITLESchema>> get_courses_list();
    /**
     * Like the method above, this returns a List of IDTITLESchema parsed by the registered
     * converter, so a response that is not a JSON array fails the call instead of reaching the
     * caller.
     */
    @GET("get_online_courses_list")
    Call<List<IDTITLESchema>> get_online_courses_list();
    @GET("get_enrolled_course")
    Call<List<IDTITLESchema>> get_enrolled_course(@Query("auth_token") String auth_token);
    /**
     * Lists the enrolled courses of the student passed as student_id, which is not necessarily the
     * user who owns the token.
     */
    @GET("student_enrolled_course_by_instructor")
    Call<List<IDTITLESchema>> student_enrolled_course_by_instructor(@Query("student_id") String student_id,
                                                                    @Query("auth_token") String auth_token);
    /**
     * This is the only endpoint that converts into LiveclassSchema. The instructor variant,
     * zoom_teacher, returns raw text instead.
     */
    @GET("live/zoom")
    Call<List<LiveclassSchema>> zoom(@Query("course_id") String course_id, @Query("auth_token") String auth_token);
    @GET("app/notifications")
    Call<List<NotiSchema>> notifications(@Query("auth_token") String auth_token);
    /**
     * This hits the same path as get_batch_by_course further down. This variant parses the reply
     * into IDTITLESchema items, while the other hands back the unparsed text, so the method name
     * chosen sets the result type.
     */
    @GET("get_batch_by_course")
    Call<List<IDTITLESchema>> get_batch_by_course_(@Query("course_id") String course_id, @Query("auth_token") String auth_token);

//    Login and UserData
    @GET("app/login")
    Call<String> login(@Query("code") String code, @Query("phone") String phone);
    /**
     * Regular and WhatsApp numbers are sent as separate code and phone pairs, so each country code
     * must match its own number.
     */
    @GET("app/register")
    Call<String> register(@Query("name") String name, @Query("code") String code,
                          @Query("phone") String phone, @Query("code_whatsapp") String code_whatsapp, @Query("phone_whatsapp") String phone_whatsapp);
    /**
     * This needs the user_id and a device_id up front, so the caller must already have a user id
     * before the OTP is checked.
     */
    @GET("app/verify_otp")
    Call<String> verify_otp(@Query("otp") String otp, @Query("device_id") String device_id, @Query("user_id") String user_id);
    /**
     * Unlike login and verify_otp, this response is converted into UserSchema.
     */
    @GET("otp_resend")
    Call<UserSchema> otp_resend(@Query("phone") String phone, @Query("code") String code);
    @FormUrlEncoded
    @POST("app/update_userdata")
    Call<UserSchema> update_userdata(@Field("auth_token") String auth_token, @Field("name") String name, @Field("phone") String phone);
    /**
     * Returns the profile for the token as UserSchema, the same type that update_userdata replies
     * with.
     */
    @GET("app/userdata")
    Call<UserSchema> userdata(@Query("auth_token") String auth_token);
    /**
     * The response stays raw text, so the caller parses the home screen payload itself.
     */
    @GET("app/home_page_data")
    Call<String> home_page_data(@Query("auth_token") String auth_token);
    /**
     * The query keys mylink and invitedid differ from the Java names only in case, and the key
     * strings are what the server receives.
     */
    @GET("app/update_referral_code")
    Call<StatusSchema> update_referral_code(@Query("mylink") String mylink, @Query("invitedid") String invitedid
            , @Query("auth_token") String auth_token );
    /**
     * In a multipart request every value is a part. auth_token is sent as a prebuilt RequestBody,
     * so no converter touches it. The image list has no part name because each MultipartBody.Part
     * already carries its own, and an empty list sends only the token.
     */
    @Multipart
    @POST("app/upload_user_image")
    Call<StatusSchema> upload_user_image(@Part("auth_token") RequestBody auth_token, @Part List<MultipartBody.Part> image);


//    Courses

    @GET("course/course_data")
    Call<String> course_data(@Query("course_id") String course_id, @Query("auth_token") String auth_token);
    /**
     * This has the same path as get_batch_by_course_ above but returns the body as text. Its
     * string result relies on a converter able to produce a plain String.
     */
    @GET("get_batch_by_course")
    Call<String> get_batch_by_course(@Query("course_id") String course_id, @Query("auth_token") String auth_token);
    /**
     * section_id narrows the packages to one section of the course. Passing null drops the key
     * from the URL.
     */
    @GET("course/package_by_course")
    Call<String> package_by_course(@Query("course_id") String course_id ,@Query("section_id") String section_id, @Query("auth_token") String auth_token);
    /**
     * The instructor counterpart is enrolled_courses_instructor; the two differ only in path.
     */
    @GET("course/enrolled_courses")
    Call<String> enrolled_courses(@Query("auth_token") String auth_token);
    @GET("course/enrolled_courses_instructor")
    Call<String> enrolled_courses_instructor(@Query("auth_token") String auth_token);
    @GET("course/course_by_category")
    Call<String> course_by_category(@Query("category_id") String category_id, @Query("auth_token") String auth_token);
    @GET("course/my_course_data")
    Call<String> my_course_data(@Query("auth_token") String auth_token);
    /**
     * Enrols through a top-level path and returns StatusSchema. enrol_course, by contrast, also
     * takes a package_id and returns text.
     */
    @GET("enrol_user")
    Call<StatusSchema> enrol_user(@Query("course_id") String course_id, @Query("auth_token") String auth_token);
    @GET("course/enrol_course")
    Call<String> enrol_course(@Query("course_id") String course_id ,@Query("package_id") String package_id  ,@Query("auth_token") String auth_token);
    /**
     * The course is chosen by course_id alone, with no package_id.
     */
    @GET("delete_enrolment")
    Call<String> delete_enrolment(@Query("course_id") String course_id, @Query("auth_token") String auth_token);
    /**
     * Swaps the enrolment to another course and package in a single request.
     */
    @GET("course/change_course")
    Call<String> change_course(@Query("course_id") String course_id, @Query("package_id") String package_id, @Query("auth_token") String auth_token);

//    Lessons
    @GET("course/get_lessons_by_course")
    Call<String> lessons_by_course(@Query("student_id") String student_id, @Query("course_id") String course_id, @Query("auth_token") String auth_token);
    /**
     * Mirrors lessons_by_course. Student and instructor callers choose the path, while the
     * parameters stay the same.
     */
    @GET("course/get_lessons_by_course_instructor")
    Call<String> lessons_by_course_instructor(@Query("student_id") String student_id, @Query("course_id") String course_id, @Query("auth_token") String auth_token);
    /**
     * Section, course and token are all query parameters, so a null section_id is simply omitted
     * rather than sent empty.
     */
    @GET("course/get_lessons_by_section")
    Call<String> get_lessons_by_section(@Query("section_id") String section_id , @Query("course_id") String course_id, @Query("auth_token") String auth_token);
    /**
     * The completion is recorded for the given student_id and lesson_id. The instructor variant
     * below takes the same three values.
     */
    @GET("course/mark_lesson_as_completed")
    Call<StatusSchema> mark_lesson_as_completed(@Query("student_id") String student_id, @Query("lesson_id") String lesson_id, @Query("auth_token") String auth_token);
    @GET("course/mark_lesson_as_completed_instructor")
    Call<StatusSchema> mark_lesson_as_completed_instructor(@Query("student_id") String student_id, @Query("lesson_id") String lesson_id, @Query("auth_token") String auth_token);
    /**
     * Details are returned per student, because progress can differ for each student on the same
     * lesson.
     */
    @GET("course/lesson_details")
    Call<String> lesson_details(@Query("student_id") String student_id, @Query("lesson_id") String lesson_id, @Query("auth_token") String auth_token);
    /**
     * The progress value is sent as a string. Its format and the allowed lesson_file_type values
     * are set by the server.
     */
    @GET("lesson_file_progress")
    Call<String> lesson_file_progress(@Query("lesson_file_id") String lesson_file_id, @Query("lesson_file_type") String lesson_file_type,  @Query("progress") String progress, @Query("auth_token") String auth_token);


//    Chat
    @GET("chat_list_users")
    Call<String> chat_list_users(@Query("from") String from, @Query("auth_token") String auth_token);
    /**
     * This is one of the few calls that sends no auth_token; the thread code alone selects the
     * messages.
     */
    @GET("get_messages")
    Call<String> get_messages(@Query("message_thread_code") String message_thread_code);
    /**
     * Each named String part goes through the registered converter for its type. The file list has
     * no name for the same reason as in upload_user_image, and it may be empty for a text-only
     * message.
     */
    @Multipart
    @POST("send_new_message")
    Call<String> send_new_message(@Part("thread_type") String thread_type, @Part("item_type") String item_type,
                                @Part("message") String message, @Part("receiver_id") String receiver_id, @Part("auth_token") String auth_token, @Part("message_type") String message_type,  @Part List<MultipartBody.Part> file);
    /**
     * from selects whose chat list to return, as in chat_list_users.
     */
    @GET("get_my_chat_list")
    Call<String> get_my_chat_list(@Query("from") String from , @Query("auth_token") String auth_token);
    /**
     * The message is named by its id together with the token.
     */
    @GET("delete_message")
    Call<String> delete_message(@Query("message_id") String message_id  , @Query("auth_token") String auth_token);



//    Payment
    @GET("payment/create_order")
    Call<String> create_order(@Query("coupon_id") String coupon_id, @Query("amount") String amount, @Query("currency") String currency
            ,@Query("receipt") String receipt, @Query("package_id") String batch_id, @Query("auth_token") String auth_token);
    /**
     * razorpayPaymentID and razorpay_payment_id are two separate query keys, so both are sent
     * whenever both values are non-null. The gateway's order id and signature travel with them for
     * the server to check.
     */
    @GET("payment/complete_order")
    Call<String> complete_order(@Query("is_upgrade") String is_upgrade, @Query("coupon_id") String coupon_id,
                                @Query("course_id") String course_id , @Query("type") String type,  @Query("package_id") String package_id
            , @Query("razorpayPaymentID") String razorpayPaymentID, @Query("razorpay_payment_id") String payment_id,
                                @Query("razorpay_order_id") String order_id,
                                @Query("razorpay_signature") String signature,  @Query("auth_token") String auth_token);

    /**
     * This is a second gateway flow with the same parameters as create_order, including batch_id
     * being sent as package_id.
     */
    @GET("payment/create_order_ccavenue")
    Call<String> create_order_ccavenue(@Query("coupon_id") String coupon_id,@Query("amount") String amount, @Query("currency") String currency
            ,@Query("receipt") String receipt, @Query("package_id") String batch_id, @Query("auth_token") String auth_token);
    /**
     * Completion here reports order_id, tracking_id and bank_ref_no rather than a signature, with
     * amount and package_id sent again.
     */
    @GET("payment/complete_order_ccavenue")
    Call<String> complete_order_ccavenue(@Query("coupon_id") String coupon_id ,  @Query("package_id") String package_id,
                                         @Query("amount") String amount, @Query("order_id") String order_id,
                                         @Query("tracking_id") String tracking_id, @Query("bank_ref_no") String bank_ref_no, @Query("auth_token") String auth_token);


    //    CRM
    @GET("crm/counselor_leads")
    Call<String> counselor_leads( @Query("auth_token") String auth_token);
    /**
     * Supplies the source and status choices that add_lead and update_lead_status expect as ids.
     */
    @GET("crm/lead_source_and_status")
    Call<String> lead_source_and_status( @Query("auth_token") String auth_token);
    /**
     * The lead is created through GET query parameters. followup_date and note are sent as given,
     * with no formatting applied here.
     */
    @GET("crm/add_lead")
    Call<String> add_lead(@Query("name") String name,
    @Query("country_code") String country_code,
    @Query("phone") String phone,
    @Query("lead_source") String lead_source,
    @Query("followup_date") String followup_date,
    @Query("note") String note,
    @Query("auth_token") String auth_token);
    /**
     * Status, source, follow-up date and note change together in a single call for the given
     * lead_id.
     */
    @GET("crm/update_lead_status")
    Call<String> update_lead_status(
            @Query("lead_id") String lead_id,
            @Query("lead_status_id") String lead_status_id,
            @Query("lead_source_id") String lead_source_id,
            @Query("followup_date") String followup_date,
            @Query("note") String note,
            @Query("auth_token") String auth_token);




//    Bookmark
    @GET("app/bookmark_feed")
    Call<String> bookmark_feed(@Query("feed_id") String feed_id ,
                                                        @Query("auth_token") String auth_token);


    //Notification
    @GET("app/add_notification_token")
    Call<String> add_notification_token(@Query("token") String token ,@Query("auth_token") String auth_token);


    /**
     * This uses the same multipart pattern as upload_user_image, adding assignment_id as a
     * RequestBody part beside the unnamed file parts.
     */
    @Multipart
    @POST("upload_assignment_multiple")
    Call<StatusSchema> upload_assignment_multiple(@Part("auth_token") RequestBody auth_token,
                                 @Part("assignment_id") RequestBody assignment_id,
                                 @Part List<MultipartBody.Part> file);
    /**
     * Lists assignments for a course section. get_my_assignment then fetches one of them by
     * assignment_id.
     */
    @GET("get_assignments")
    Call<String> get_assignments(@Query("course_id") String course_id,
                                 @Query("section_id") String section_id,
                                 @Query("auth_token") String auth_token);
    @GET("get_my_assignment")
    Call<String> get_my_assignment(@Query("auth_token") String auth_token, @Query("course_id") String course_id, @Query("assignment_id")  String assignment_id);

    /**
     * Only chapter_id and the token are sent, with no course_id.
     */
    @GET("course/get_chapter_data")
    Call<String> get_chapter_data(@Query("chapter_id") String chapter_id, @Query("auth_token") String auth_token);

    /**
     * Exams and practices take identical parameters and differ only in path, matching the two
     * web-view pages declared above.
     */
    @GET("exams/get_exams")
    Call<String> get_exams(@Query("course_id") String course_id,
                           @Query("section_id") String section_id,
                           @Query("auth_token") String auth_token);
    @GET("exams/get_practices")
    Call<String> get_practices(@Query("course_id") String course_id,
                               @Query("section_id") String section_id,
                               @Query("auth_token") String auth_token);
    /**
     * Materials use the same course, section and token filter as exams and practices.
     */
    @GET("materials/get_materials")
    Call<String> get_materials(@Query("course_id") String course_id,
                               @Query("section_id") String section_id,
                               @Query("auth_token") String auth_token);
    /**
     * Demo videos are chosen per course, while demo_quizzes and demo_materials below take only the
     * token.
     */
    @GET("demo_videos")
    Call<String> demo_videos(@Query("course_id") String course_id,  @Query("auth_token") String auth_token);

    /**
     * Lesson files use the same course and section filter as materials.
     */
    @GET("get_lesson_files_by_section")
    Call<String> get_lesson_files_by_section(@Query("course_id") String course_id,
                               @Query("section_id") String section_id,
                               @Query("auth_token") String auth_token);
    /**
     * Videos for the whole course are returned in one response.
     */
    @GET("course/get_course_videos_by_task")
    Call<String> get_course_videos_by_task(@Query("course_id") String course_id,  @Query("auth_token") String auth_token);


    /**
     * These demo lists depend only on the token.
     */
    @GET("demo_quizzes")
    Call<String> demo_quizzes(@Query("auth_token") String auth_token);
    @GET("demo_materials")
    Call<String> demo_materials(@Query("auth_token") String auth_token);
    /**
     * The path is subject while the Java method is named subjects, and the path is what Retrofit
     * sends.
     */
    @GET("subject")
    Call<String> subjects(@Query("course_id") String course_id,  @Query("auth_token") String auth_token);
    /**
     * Returns the current affairs list for the token as raw text.
     */
    @GET("current_affairs")
    Call<String> current_affairs(@Query("auth_token") String auth_token);
    /**
     * category and query are free text placed in the URL.
     */
    @GET("submit_query")
    Call<String> submit_query(@Query("category") String category, @Query("query") String query,
                              @Query("auth_token") String auth_token);
    /**
     * Sends only the app version and no auth_token, so it can be called before login.
     */
    @GET("app_version")
    Call<String> app_version(@Query("app_version") String version);
    /**
     * Deletes the account tied to the token in one GET call, without any further confirmation
     * step.
     */
    @GET("delete_account")
    Call<String> delete_account(@Query("auth_token") String auth_token);
    /**
     * The Java name send_report_error maps to the path send_flag_error.
     */
    @GET("send_flag_error")
    Call<String> send_report_error(@Query("auth_token") String auth_token, @Query("message") String message);


//    Zoom details
    @GET("live/zoom_teacher")
    Call<String> zoom_teacher(@Query("course_id") String course_id,  @Query("auth_token") String auth_token);
    /**
     * Returns host data using the token alone, with no course or meeting id.
     */
    @GET("live/zoom_host_data")
    Call<String> zoom_host_data(@Query("auth_token") String auth_token);
    /**
     * The meeting number is sent with the token, and the token for the meeting comes back from the
     * server as text.
     */
    @GET("live/generate_jwt_token")
    Call<String> generate_jwt_token(@Query("meeting_number") String meeting_number, @Query("auth_token") String auth_token);



    /**
     * The live class is removed by its id.
     */
    @GET("live/delete_live_class")
    Call<String> delete_live_class(@Query("id") String id,  @Query("auth_token") String auth_token);
    /**
     * This is a form POST like update_userdata. Dates and times are sent as four separate fields,
     * so start and end must each be split into a date and a time by the caller.
     */
    @FormUrlEncoded
    @POST("live/add_live_class")
    Call<String> add_live_class(@Field("live_type") String live_type , @Field("student_id") String student_id,
                                @Field("title") String title , @Field("fromDate") String fromDate
            , @Field("toDate") String toDate , @Field("fromTime") String fromTime, @Field("toTime") String toTime ,@Field("auth_token") String auth_token);


    /**
     * The announcements list comes back as raw text.
     */
    @GET("get_job_announcements")
    Call<String> get_job_announcements(@Query("auth_token") String auth_token);


//    Feeds
    @GET("app/feed")
    Call<String> feed(@Query("course_id") String course_id, @Query("auth_token") String auth_token);
    /**
     * video_index is sent with video_id, so a note is tied to a position within a video.
     */
    @GET("add_lecture_note")
    Call<String> add_lecture_note(@Query("video_id") String video_id, @Query("video_index") String video_index,
                                  @Query("lecture_note") String lecture_note,  @Query("auth_token") String auth_token);

    /**
     * Fetches notes by video_id only, without video_index.
     */
    @GET("lecture_note")
    Call<String> lecture_note(@Query("video_id") String video_id , @Query("auth_token") String auth_token);

    /**
     * item_type and course_id are sent with item_id, so the same id can refer to different kinds
     * of items.
     */
    @GET("toggle_favourites")
    Call<String> toggle_favourites(@Query("item_id") String item_id ,  @Query("item_type") String item_type, @Query("course_id") String course_id,  @Query("auth_token") String auth_token);
    /**
     * Favourites are listed per course, matching the course_id that toggle_favourites sends.
     */
    @GET("my_favourites")
    Call<String> my_favourites(@Query("course_id") String course_id,  @Query("auth_token") String auth_token);


    //    Instructor
    @GET("instructor/instructor_students")
    Call<String> instructor_students(@Query("instructor_id") String instructor_id, @Query("course_id") String course_id,
                                     @Query("auth_token") String auth_token);
    /**
     * reason is free text sent as a query parameter together with student and course ids.
     */
    @GET("submit_salary_request")
    Call<String> submit_salary_request(@Query("student_id") String student_id, @Query("course_id") String course_id,
                                       @Query("reason") String reason,
                                       @Query("auth_token") String auth_token);
//    Coupon
    @GET("payment/apply_coupon")
    Call<String> apply_coupon(@Query("course_id") String course_id
            ,@Query("package_type") String package_type,@Query("package_id") String package_id
            ,@Query("coupon_code") String coupon_code
, @Query("auth_token") String auth_token);



    /**
     * Unlike most instructor calls this returns StatusSchema, and it names the user through
     * user_id rather than student_id.
     */
    @GET("claim_payment_instructor")
    Call<StatusSchema> claim_payment_instructor(@Query("user_id") String user_id, @Query("course_id") String course_id
            , @Query("auth_token") String auth_token);

//    Lecture Note
    @GET("delete_lecture_note")
    Call<String> delete_lecture_note(@Query("note_id") String note_id, @Query("auth_token") String auth_token);

}
