/*
 * Renders each plan as a card with its name, prices, optional discount, description and features
 * button, plus buy and enrol actions. The labels, handlers and visibility of those actions come
 * from string flags on PlansModelRecycler. Buying opens PaymentActivity with the whole model.
 * Enrolling calls the server through enrol_course and returns to MainActivity when the status is
 * "1". One ProgressDialog built in the constructor is shared by every enrol request from this
 * adapter.
 */
package com.vallelix.learningapp.plan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.MyViewHolder> {
    private final LayoutInflater inflater;
    /**
     * The list is held by reference, not copied. getItemCount reads its size, so the list must not
     * shrink while the RecyclerView is showing it.
     */
    private final ArrayList<PlansModelRecycler> dataModelArrayList;
    private final Context mContext;
    ProgressDialog progressDialog;
    public PlansAdapter(Context ctx, ArrayList<PlansModelRecycler> dataModelArrayList){
        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
        mContext = ctx;
        // Built from the constructor context, so that context must be able to host a dialog. Being
        // cancelable, the dialog can be dismissed by the user before an enrol request finishes.
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(false);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.plan_list_item, parent,false);
        return new MyViewHolder(view);
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.package_name.setText(dataModelArrayList.get(position).getPackage_name());
        // Prices are shown as "₹ " followed by the model's string, so "499" becomes "₹ 499".
        holder.payable_amount.setText("₹ "+dataModelArrayList.get(position).getPayable_amount());
        // A discount amount of exactly "0" hides the discount row. Any other value shows the
        // display discount and strikes through the total: a total of "999" with payable "499"
        // shows "₹ 499" next to a crossed-out "₹ 999". The texts are cleared in the "0" case so a
        // recycled row shows no old values.
        if (dataModelArrayList.get(position).getDiscount_amount().equals("0")){
            holder.ll_disc.setVisibility(View.GONE);
            holder.discount.setText("");
            holder.total_amount.setText("");
        }else{
            holder.ll_disc.setVisibility(View.VISIBLE);
            holder.discount.setText(dataModelArrayList.get(position).getDisplay_discount());
            holder.total_amount.setPaintFlags(holder.total_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.total_amount.setText("₹ "+dataModelArrayList.get(position).getTotal_amount());
        }
        // Flags are compared as strings. "1" labels the button "Purchased" and makes it only show
        // a toast; "0" wires it to the payment screen. Any other value, including null, leaves the
        // label and listener as they were.
        if(dataModelArrayList.get(position).getIs_purchased() != null && dataModelArrayList.get(position).getIs_purchased().equals("1")){
            holder.btn_package_buy_now.setText("Purchased");
            holder.btn_package_buy_now.setOnClickListener((view)->{
                Toasty.info(mContext,"Already Purchased").show();
            });
        }else if(dataModelArrayList.get(position).getIs_purchased() != null && dataModelArrayList.get(position).getIs_purchased().equals("0")){
            holder.btn_package_buy_now.setText("Buy Now");
            holder.btn_package_buy_now.setOnClickListener((view)->{
                // Connectivity is checked when the button is clicked, not when the row is bound,
                // so rows can be bound while offline.
                if (MyAppUtils.isConnect(mContext)){
                    goToPaymentsActivity(dataModelArrayList.get(position));
                }else {
                    Toasty.info(mContext, MyAppUtils.network_message()).show();
                }
            });
        }
        // Visibility is set apart from the label and handler, so the button's label and whether it
        // shows are controlled by different flags.
        if(dataModelArrayList.get(position).getShow_buy_now() != null && dataModelArrayList.get(position).getShow_buy_now().equals("1")){
            holder.btn_package_buy_now.setVisibility(View.VISIBLE);
        }else if(dataModelArrayList.get(position).getShow_buy_now() != null && dataModelArrayList.get(position).getShow_buy_now().equals("0")){
            holder.btn_package_buy_now.setVisibility(View.GONE);
        }
        // Enrol mirrors buy. Both enrolled states show the server-supplied enrol text; "1" answers
        // with a toast, and "0" sends the enrol request.
        if(dataModelArrayList.get(position).getIs_enrolled() != null && dataModelArrayList.get(position).getIs_enrolled().equals("1")){
            holder.btn_package_enrol.setText(dataModelArrayList.get(position).getEnrol_text());
            holder.btn_package_enrol.setOnClickListener((view)->{
                Toasty.info(mContext,"Already Enrolled").show();
            });
        }else if(dataModelArrayList.get(position).getIs_enrolled() != null && dataModelArrayList.get(position).getIs_enrolled().equals("0")){
            holder.btn_package_enrol.setText(dataModelArrayList.get(position).getEnrol_text());
            holder.btn_package_enrol.setOnClickListener((view)->{
                if (MyAppUtils.isConnect(mContext)){
                    enrol_course(dataModelArrayList.get(position));
                }else {
                    Toasty.info(mContext, MyAppUtils.network_message()).show();
                }
            });
        }
        if(dataModelArrayList.get(position).getShow_enrol() != null && dataModelArrayList.get(position).getShow_enrol().equals("1")){
            holder.btn_package_enrol.setVisibility(View.VISIBLE);
        }else if(dataModelArrayList.get(position).getShow_enrol() != null && dataModelArrayList.get(position).getShow_enrol().equals("0")){
            holder.btn_package_enrol.setVisibility(View.GONE);
        }
        // Users whose role id is not "2" do not see the enrol and buy row, whatever the flags
        // above set.
        if(!MyAppUtils.getRoleID(mContext).equals("2")){
            holder.itemView.findViewById(R.id.ll_enrol_buy).setVisibility(View.GONE);
        }
        // An empty description hides the text view, and a non-empty one is trimmed and rendered as
        // HTML. A null description leaves the view unchanged.
        if(dataModelArrayList.get(position).getDescription() != null && dataModelArrayList.get(position).getDescription().equals("")){
            holder.description.setVisibility(View.GONE);
        }else if(dataModelArrayList.get(position).getDescription() != null && !dataModelArrayList.get(position).getDescription().equals("")){
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(Html.fromHtml(dataModelArrayList.get(position).getDescription().trim()));
        }
        // A features list with zero entries hides the button. A non-empty list shows it and opens
        // show_features for this row's model.
        if(dataModelArrayList.get(position).getFeatures() != null && dataModelArrayList.get(position).getFeatures().length() <= 0){
            holder.btn_features.setVisibility(View.GONE);
        }else if(dataModelArrayList.get(position).getFeatures() != null && !dataModelArrayList.get(position).getFeatures().toString().equalsIgnoreCase("[]")){
            holder.btn_features.setVisibility(View.VISIBLE);
            holder.btn_features.setOnClickListener((view)->{
                show_features(dataModelArrayList.get(position));
            });
        }
    }
    /**
     * NEW_TASK is needed because mContext may be a non-Activity context. The model travels in the
     * "dma" extra, so it must be Serializable or Parcelable.
     */
    private void goToPaymentsActivity(PlansModelRecycler plansModelRecycler) {
        Intent zoomInten = new Intent(mContext, PaymentActivity.class);
        zoomInten.putExtra("dma", plansModelRecycler);
        zoomInten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(zoomInten);
    }
    /**
     * Shows the shared progress dialog, then sends the course id, package id and auth token to the
     * enrol_course endpoint. The server's message is toasted whenever the body parses, whether or
     * not the call succeeded. A status of "1" also starts MainActivity with a "sign_enrol" extra
     * on a cleared stack.
     */
    private void enrol_course(PlansModelRecycler plansModelRecycler){
        progressDialog.show();
        new Retrofit.Builder()
                .baseUrl("https://learning.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(Api.class)
                .enrol_course(plansModelRecycler.getCourse_id(),plansModelRecycler.getPackage_id(), MyAppUtils.getAuthToken(mContext))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            Log.e("enrol_course-->","call-->"+call.request());
                            Log.e("enrol_course-->","response-->"+response.body());
                            // Non-2xx responses and null bodies are only logged, with no toast;
                            // the dialog is still dismissed below.
                            if (response.isSuccessful()) {
                                if (response.body() != null){
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    if (jsonObject.optString("status").equals("1")){
                                        Intent intent = new Intent(mContext, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("sign_enrol","sign_enrol");
                                        mContext.startActivity(intent);
                                    }
                                    Toasty.info(mContext,jsonObject.optString("message")).show();
                                }else {
                                    Log.e("response.body()","response.body() null");
                                }
                            }else {
                                Log.e("response.code()-->",""+"-->"+response.code());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toasty.info(mContext, "Something went wrong, please try again").show();
                        }
                        // Dismissal sits after the try/catch so that a JSON parse error still
                        // closes the dialog. The isShowing check covers a dialog the user has
                        // already cancelled.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e("enrol_course-->","call-->"+call.request());
                        Log.e("enrol_course-->","t-->"+t);
                        // A network failure only logs and closes the dialog; no toast is shown.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }
    /**
     * Builds a modal dialog around a RecyclerView of the plan's features, converted by
     * MyAppUtils.getPlansFeatureModel. Because setCancelable(false) is set, only the Close button
     * dismisses it. Any exception while building or showing the dialog is printed, and no dialog
     * appears.
     */
    public void show_features(PlansModelRecycler  plansModelRecycler){
        try {
            // Inflated with a null parent because the AlertDialog takes ownership of the view.
            View v = LayoutInflater.from(mContext).inflate(R.layout.show_features, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            RecyclerView rv_features = v.findViewById(R.id.rv_features);
            rv_features.setLayoutManager(new LinearLayoutManager(mContext));
            PlansFeaturesAdapter adapter = new PlansFeaturesAdapter(mContext, MyAppUtils.getPlansFeatureModel(plansModelRecycler.getFeatures()));
            rv_features.setAdapter(adapter);
            alert.setView(v);
            alert.setCancelable(false).setPositiveButton("Close", (dialog, which) -> {
                try{
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
            try {
                alert.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the same dialog pattern as show_features, showing the package name and its description
     * rendered from HTML.
     */
    public void show_description(PlansModelRecycler  plansModelRecycler){
        try {
            View v = LayoutInflater.from(mContext).inflate(R.layout.show_description, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            TextView package_name = v.findViewById(R.id.package_name);
            TextView description = v.findViewById(R.id.description);
            package_name.setText(plansModelRecycler.getPackage_name());
            description.setText(Html.fromHtml(plansModelRecycler.getDescription()));
            alert.setView(v);
            alert.setCancelable(false).setPositiveButton("Close", (dialog, which) -> {
                try{
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
            try {
                alert.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Looks up each row's views once so every bind reuses the references. ll_enrol_buy is not
     * cached and is looked up on each bind instead.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_disc;
        TextView package_name,payable_amount,total_amount,discount,description;
        Button btn_package_enrol,btn_package_buy_now,btn_features;
        public MyViewHolder(View itemView) {
            super(itemView);
            ll_disc = itemView.findViewById(R.id.ll_disc);
            package_name = itemView.findViewById(R.id.package_name);
            payable_amount = itemView.findViewById(R.id.payable_amount);
            total_amount = itemView.findViewById(R.id.total_amount);
            discount = itemView.findViewById(R.id.discount);
            btn_package_enrol = itemView.findViewById(R.id.btn_package_enrol);
            btn_package_buy_now = itemView.findViewById(R.id.btn_package_buy_now);
            description = itemView.findViewById(R.id.description);
            btn_features = itemView.findViewById(R.id.btn_features);
        }
    }
}
