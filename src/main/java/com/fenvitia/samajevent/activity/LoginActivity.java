/*
 * Takes the mobile number from the text field, rejects an empty entry, makes a six-digit code with
 * SecureRandom and posts the number and the code to the server through the shared Volley queue. A
 * blocking progress dialog stays up until the reply or the error arrives. The body "verify" opens
 * OTPVerificationActivity with the code and number as extras, any other body is shown in a
 * Snackbar, and a network failure shows a retry message. The code and number live in fields
 * because getParams and the response callback read them after onClick has returned.
 */
package com.fenvitia.samajevent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenvitia.samajevent.R;
import com.fenvitia.samajevent.utils.AppSingleton;
import com.fenvitia.samajevent.utils.CustomProgressDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Launcher: takes the member's mobile number, makes a one-time password on the device, has the
 * server send it by SMS and opens OTPVerificationActivity to check it.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Root content view, used as the anchor for every Snackbar this screen shows.
     */
    private View parent_view;
    TextInputEditText edit_mobile_number;
    AppCompatButton b_send_otp;
    CustomProgressDialog progressDialog1;
    /**
     * Written in onClick just before the request is built, then read by getParams and onResponse,
     * which run later on Volley's schedule.
     */
    private String s_otp_number, s_user_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        progressDialog1 = new CustomProgressDialog(this);
        parent_view = findViewById(android.R.id.content);

        edit_mobile_number = findViewById(R.id.login_edit_mobile_number);
        b_send_otp = findViewById(R.id.login_b_send_otp);
        b_send_otp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == b_send_otp) {
            s_user_mobile = edit_mobile_number.getText().toString().trim();

            // Only an empty entry, after trimming, is rejected; any other text is sent as typed.
            if (s_user_mobile.length() == 0) {
                edit_mobile_number.setError("Enter Mobile Number");
                edit_mobile_number.requestFocus();
            } else {
                // nextInt(900000) gives 0 to 899999, so the code runs from 100000 to 999999 and
                // always has six digits; a draw of 23456 gives "123456".
                s_otp_number = String.valueOf(100000 + new SecureRandom().nextInt(900000));
                sendOTPToMobile();
            }
        }
    }

    private void sendOTPToMobile() {

        // The dialog cannot be cancelled by the user, so it stays until one of the two callbacks
        // below closes it.
        progressDialog1.showLoadingProgress2("Sending OTP...");

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.community-events.example/samajevent/app/otp_verification_for_mobile.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog1.closeLoadingProgress2();

                        // Only the exact body "verify" counts as success; any other text from the
                        // server is shown to the user as it stands.
                        if (response.equals("verify")) {
                            Intent intent = new Intent(LoginActivity.this, OTPVerificationActivity.class);
                            intent.putExtra("confirm_otp", s_otp_number);
                            intent.putExtra("mobile", s_user_mobile);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            Snackbar.make(parent_view, response, Snackbar.LENGTH_SHORT).show();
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
                // Form fields of the POST body; Volley calls getParams when it sends the request,
                // so these are the values set in onClick.
                params.put("action", "OTPVerifying");
                params.put("mobile", s_user_mobile);
                params.put("otp_value", s_otp_number);
                return params;
            }
        };

        // The process-wide queue from AppSingleton, whose URL rewriting can send this request to
        // another server.
        AppSingleton.getInstance(LoginActivity.this).addToRequestQueue(postRequest);
    }
}
