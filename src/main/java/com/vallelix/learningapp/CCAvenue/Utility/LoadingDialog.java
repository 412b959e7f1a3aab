/*
 * Manages one shared, non-cancelable progress dialog held in a static field; showLoadingDialog
 * builds and shows a new one only when none is showing, and cancelLoading closes it.
 */
package com.vallelix.learningapp.CCAvenue.Utility;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context context,String message){

        // A call made while a dialog is already up is ignored, so the first message stays on
        // screen.
        if(progressDialog==null || !progressDialog.isShowing()){
            progressDialog =new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public static void cancelLoading(){

        if(progressDialog!=null){
            if(progressDialog.isShowing()){
                progressDialog.cancel();
            }
        }

    }
}
