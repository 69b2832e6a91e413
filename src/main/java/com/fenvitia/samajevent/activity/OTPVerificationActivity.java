/*
 * Confirms a login code. The code typed by the user is compared with the confirm_otp extra from
 * the launching intent, and only a match triggers a Login post with the mobile extra and a push
 * token. onCreate starts a 60-second MyCountDownTimer that keeps the resend button disabled while
 * showing the remaining time. It also starts fetching the Firebase Instance ID token into the
 * static DeviceToken. When the timer ends the button reads RESEND; pressing it posts an
 * OTPVerifying request and restarts the timer on a "verify" reply. A successful login stores the
 * returned user fields and replaces this screen with MainActivity.
 */
package com.fenvitia.samajevent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.fenvitia.samajevent.R;
import com.fenvitia.samajevent.utils.AppSingleton;
import com.fenvitia.samajevent.utils.CustomProgressDialog;
import com.fenvitia.samajevent.utils.SharedPreferenceSetting;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OTPVerificationActivity extends AppCompatActivity implements View.OnClickListener {
    Intent intent;

    private View parent_view;

    private MyCountDownTimer myCountDownTimer;
    TextInputEditText edit_otp_number;
    AppCompatButton b_timer, b_verify_now;

    /**
     * Both values come from intent extras and are never reassigned in this class. s_otp_number is
     * the value the typed code must equal, and it is also what a resend posts.
     */
    private String s_otp_number, s_user_mobile;
    SharedPreferenceSetting sharedPreferenceSetting;
    /**
     * Being static, the token is shared by every instance and survives activity recreation within
     * the process. It is filled asynchronously, so it may still be null when userLogin builds its
     * parameters.
     */
    private static String DeviceToken;
    CustomProgressDialog progressDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);

        intent = getIntent();
        s_otp_number = intent.getStringExtra("confirm_otp");
        s_user_mobile = intent.getStringExtra("mobile");

        sharedPreferenceSetting = new SharedPreferenceSetting(this);
        progressDialog1 = new CustomProgressDialog(this);

        parent_view = findViewById(android.R.id.content);

        edit_otp_number = findViewById(R.id.otp_verify_edit_otp_number);
        b_timer = findViewById(R.id.otp_verify_b_countdown_timer);
        b_verify_now = findViewById(R.id.otp_verify_b_verify_now);

        b_timer.setOnClickListener(this);
        b_verify_now.setOnClickListener(this);

        // A total of 60000 ms with a 1000 ms interval gives roughly one tick per second for a
        // minute.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        myCountDownTimer.start();

        // The fetch starts at launch so the token usually arrives before the user submits a code.
        // Nothing waits for it, though.
        setDeviceToken();
    }

    @Override
    public void onClick(View v) {

        // The timer button is disabled from the first tick until onFinish, so a resend can only be
        // requested once the countdown has ended.
        if (v == b_timer) {
            reSendOTPToMobile();
        }

        if (v == b_verify_now) {
            String s_enterOTP = edit_otp_number.getText().toString();

            if (edit_otp_number.getText().toString().length() == 0) {
                edit_otp_number.setError("Enter OTP Number");
                edit_otp_number.requestFocus();
            } else {
                // The match is decided here against the intent extra; no request is made unless it
                // passes.
                boolean otpMatches = checkOTP(s_otp_number, s_enterOTP);
                if (otpMatches) {
                    userLogin();
                } else {
                    Snackbar.make(parent_view, "OTP Value not Valid", Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
        // to b_timer after the activity is gone.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    private boolean checkOTP(String otpReceived, String otpEntered) {
        // Uses exact string equality, so "1234 " does not match "1234". A missing confirm_otp
        // extra makes otpReceived null, and this call then throws NullPointerException.
        return otpReceived.equals(otpEntered);
    }

    private void userLogin() {

        // The dialog is closed in both listeners, so it always goes away once Volley answers or
        // fails.
        progressDialog1.showLoadingProgress2("Verification in Progress");

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.community-events.example/samajevent/app/app_user_login_register.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog1.closeLoadingProgress2();

                        System.out.println("Res2:" + response);

                        try {
                            JSONObject jsonResponse = new JSONObject(response);

                            String status = jsonResponse.getString("status");
                            String message = jsonResponse.getString("message");

                            if(status.equals("success")) {
                                // Unlike the member list, "data" here is a single JSON object
                                // serialized as a string.
                                JSONObject userData = new JSONObject(jsonResponse.getString("data"));

                                int id = userData.getInt("id");
                                String user_name = userData.getString("user_name");
                                String user_image = userData.getString("user_image");
                                String email = userData.getString("email");
                                String mobile = userData.getString("mobile");

                                // The server-assigned id and profile fields are persisted so that
                                // later screens can read the logged-in user.
                                sharedPreferenceSetting.setUserData(id, user_name, user_image, mobile, email);

                                Snackbar.make(parent_view, message, Snackbar.LENGTH_SHORT).show();

                                Intent intent = new Intent(OTPVerificationActivity.this, MainActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                // Finishing removes this screen, so pressing back in MainActivity
                                // does not return to code entry.
                                OTPVerificationActivity.this.finish();

                            }else {
                                Snackbar.make(parent_view, message, Snackbar.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("log_tag", "Error Parsing Data " + e.toString());
                            Snackbar.make(parent_view, "Failed to Connect Server, Please Re-Try", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("My error", "" + error);
                        progressDialog1.closeLoadingProgress2();
                        Snackbar.make(parent_view, "Failed to Connect Server, Please Re-Try", Snackbar.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "Login");
                params.put("mobile", s_user_mobile);

                // If the token has not arrived yet, or the fetch failed, the literal placeholder
                // string is sent as device_token instead.
                if(DeviceToken != null){
                    params.put("device_token", DeviceToken);
                }else{
                    String anyOtherDefaultValue ="anyOtherDefaultValue";
                    params.put("device_token", anyOtherDefaultValue);
                }

                return params;
            }
        };
        // Adding request to request queue
        AppSingleton.getInstance(OTPVerificationActivity.this).addToRequestQueue(postRequest);
    }

    private void reSendOTPToMobile() {

        progressDialog1.showLoadingProgress2("Re-Sending OTP...");

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.community-events.example/samajevent/app/otp_verification_for_mobile.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog1.closeLoadingProgress2();

                        // Only a body of exactly "verify" counts as success; any other body, such
                        // as an error text, is shown to the user as-is.
                        if (response.equals("verify")) {
                            // start() runs the full 60 seconds again, so the next onTick disables
                            // the button and the countdown restarts from 01:00.
                            myCountDownTimer.start();
                            Snackbar.make(parent_view, "OTP Send Success", Snackbar.LENGTH_SHORT).show();
                        }else {
                            Snackbar.make(parent_view, response.toString(), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("My error", "" + error);
                        progressDialog1.closeLoadingProgress2();
                        Snackbar.make(parent_view, "Failed to Connect Server, Please Re-Try", Snackbar.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "OTPVerifying");
                params.put("mobile", s_user_mobile);
                // Posts the same code that came with the intent; the reply does not change
                // s_otp_number, so the local check still compares against it.
                params.put("otp_value", s_otp_number);
                return params;
            }
        };

        // Adding request to request queue
        AppSingleton.getInstance(OTPVerificationActivity.this).addToRequestQueue(postRequest);
    }

    /**
     * Inner, not static, so it can write to the enclosing activity's b_timer. onDestroy must
     * cancel it to end those writes.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For millisUntilFinished = 59000: mins = 59000 / 60000 % 60 = 0 and secs = 59000 /
            // 1000 % 60 = 59, giving "00:59". The first tick arrives right after start.
            final int mins = (int) ((millisUntilFinished / 60000) % 60);
            final int secs = (int) (millisUntilFinished / 1000) % 60;

            // Format the string to show a two digit minutes value.
            final String result = String.format("%02d", mins) + ":" + String.format("%02d", secs);
            b_timer.setText(result);

            // Disabling on every tick keeps the button locked for the whole countdown, including
            // after a restart from the resend response.
            b_timer.setEnabled(false);
        }

        @Override
        public void onFinish() {
            b_timer.setText(String.format("%02d", 0) + ":" + String.format("%02d", 0));
            // The second setText wins, so the finished button shows RESEND and becomes clickable.
            b_timer.setText("RESEND");
            b_timer.setEnabled(true);
        }
    }

    /**
     * Requests the Instance ID asynchronously; the listener fires later on completion. A failure
     * is logged and leaves DeviceToken unchanged, so userLogin falls back to its placeholder.
     */
    private void setDeviceToken() {
        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            // On failure, getResult is never called, so the token from any earlier
                            // instance stays in place.
                            if (!task.isSuccessful()) {
                                Log.w(VolleyLog.TAG, "getInstanceId failed", task.getException());
                                return;
                            }
                            // Get new Instance ID token
                            DeviceToken = task.getResult().getToken();
                            System.out.println("Device Token ID received");
                        }
                    });
        } catch (Exception e) {
            // Catches only exceptions thrown synchronously while starting the request; failures
            // reported through the Task are handled in onComplete.
            System.out.println("Error:"+e.toString());
        }
    }
}
