/*
 * Shows the result of a payment. It reads "status" and "message" strings from the launching intent
 * and shows the message. A status of "1" picks the success animation; any other status picks the
 * info animation. Both the OK button and back navigation start MainActivity on a cleared stack
 * with a "sign" extra.
 */
package com.vallelix.learningapp.plan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

public class PaymentStatusActivity extends AppCompatActivity {
/**
 * Both values come from intent extras in init: status only chooses the animation, and message is
 * shown as it is.
 */
String status = "",message = "";
    LottieAnimationView lav;
    TextView tv_message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);
        init();
    }
    private void init() {
        // Applies the app's shared screenshot and status-bar settings to this window before any
        // views are wired.
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(),getApplicationContext());
        findViewById(R.id.backButton).setOnClickListener((view)->{
            onBackPressed();
        });
        status = getIntent().getStringExtra("status");
        message = getIntent().getStringExtra("message");
        tv_message = findViewById(R.id.tv_message);
        tv_message.setText(message);
        lav = findViewById(R.id.lav);
        if (status.equals("1")){
            lav.setAnimation(R.raw.success_a);
        }else {
            lav.setAnimation(R.raw.info_a);
        }
        findViewById(R.id.btn_ok).setOnClickListener((view)->{
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // CLEAR_TOP removes the activities above an existing MainActivity, so the user lands
            // on the main screen instead of going back through the payment screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("sign","sign");
            startActivity(intent);
        });
    }
    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen first. MainActivity is then started the same
        // way as from the OK button, so back leads to the main screen just as OK does.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("sign","sign");
        startActivity(intent);
    }
}
