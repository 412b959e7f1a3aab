/*
 * Handles the SMS Retriever result broadcast and passes it on to a listener. On SUCCESS it hands
 * over the user-consent intent from the extras, and on TIMEOUT it calls onFailure. Only intents
 * addressed to this app's package with the SMS_RETRIEVED action are looked at, and other status
 * codes are ignored.
 */
package com.vallelix.learningapp.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    public interface SmsBroadcastReceiverListener{
        void onFailure();
        void onSuccess(Intent intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("-->", "------------>" + "onReceive");
        Log.e("intent.getPackage()-->", "---->" + intent.getPackage());
        Log.e("package name-->", "---->" + "com.vallelix.learningapp");

        Log.e("-->", "------------>" + "onReceive");

        Bundle extras = null;
        Status status = null;

        if (intent.getPackage().equals("com.vallelix.learningapp") && (intent.getAction().equals("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"))) {
            extras = intent.getExtras();
            // The status travels as a Status parcelable under SmsRetriever.EXTRA_STATUS, so it is
            // cast back before its code is switched on.
            status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Hand the user consent intent over to the listener
                    Intent intent1 = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    smsBroadcastReceiverListener.onSuccess(intent1);
                    break;

                case CommonStatusCodes.TIMEOUT:
                    // Waiting for SMS timed out
                    smsBroadcastReceiverListener.onFailure();
                    break;
            }
        }

    }

    /**
     * The owner must assign this before a broadcast arrives, because onReceive calls it with no
     * null check.
     */
    SmsBroadcastReceiverListener smsBroadcastReceiverListener;
}
