/*
 * Shows one community member's profile. onCreate binds the views, hides both the content and the
 * not-found label, wires the four contact icons, and then calls getMemberDetails. That method
 * posts the member_id from the launching intent through the shared Volley queue. Its response
 * listener either fills the text views and the network avatar and reveals the content, or shows a
 * notice with the not-found label. onClick reads the numbers and email back from those filled text
 * views, so the contact actions only have data after a successful response. Before that, they
 * toast that nothing was found.
 */
package com.fenvitia.samajevent.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.fenvitia.samajevent.R;
import com.fenvitia.samajevent.utils.AppSingleton;
import com.fenvitia.samajevent.utils.CircleImageView;
import com.fenvitia.samajevent.utils.CustomProgressDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the call, SMS, email and WhatsApp icons. The public view
 * fields are assigned once in onCreate and then rewritten by the response listener.
 */
public class MemberDetailActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    /**
     * Overwritten in onCreate with the launching intent's member_id extra, which is null if the
     * caller did not set it. The value is sent unchanged as the request parameter.
     */
    private String member_id = "";

    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private Context context;
    private CustomProgressDialog progressDialog;
    /**
     * Made visible when the server reports a status other than success, or when the reply cannot
     * be parsed.
     */
    private TextView txt_not_found;

    public LinearLayout edtNameLayout, edtMobileLayout;

    public CircleImageView img_user_image;
    public TextView txt_user_name, txt_mobile_1, txt_mobile_2, txt_email, txt_birth_date;
    public TextView txt_education, txt_gender, txt_cast, txt_peta_cast, txt_blood_group;
    public TextView txt_village_address ,txt_village,txt_city_address, txt_city, txt_district, txt_taluka, txt_village_pincode,txt_city_pincode,txt_business_detail;

    private ImageView img_call,img_sms,img_email, img_whatsapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.str_member_detail_lbl_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = new CustomProgressDialog(this);

        Intent intent = getIntent();
        // Read before getMemberDetails runs, because getParams only captures this field when
        // Volley builds the request body.
        member_id = intent.getStringExtra("member_id");

        linearLayout = findViewById(R.id.member_detail_lyt);

        progressBar = findViewById(R.id.member_detail_progress_bar);
        txt_not_found = findViewById(R.id.member_detail_txt_not_found);

        edtNameLayout = findViewById(R.id.edtNameLayout);
        edtMobileLayout = findViewById(R.id.edtMobileLayout);

        txt_user_name = findViewById(R.id.member_detail_txt_user_name);
        img_user_image = findViewById(R.id.member_detail_img_user_image);

        txt_mobile_1 =  findViewById(R.id.member_detail_txt_mobile1);
        txt_mobile_2 =  findViewById(R.id.member_detail_txt_mobile2);
        txt_email = findViewById(R.id.member_detail_txt_email);
        txt_birth_date = findViewById(R.id.member_detail_txt_birth_date);
        txt_education= findViewById(R.id.member_detail_txt_education);
        txt_gender = findViewById(R.id.member_detail_txt_gender);
        txt_cast = findViewById(R.id.member_detail_txt_cast);
        txt_peta_cast = findViewById(R.id.member_detail_txt_peta_cast);
        txt_blood_group = findViewById(R.id.member_detail_txt_blood_group);

        txt_village_address = findViewById(R.id.member_detail_txt_village_address);
        txt_village = findViewById(R.id.member_detail_txt_village);

        txt_city_address = findViewById(R.id.member_detail_txt_city_address);
        txt_city = findViewById(R.id.member_detail_txt_city);

        txt_district = findViewById(R.id.member_detail_txt_district);
        txt_taluka = findViewById(R.id.member_detail_txt_taluka);
        txt_village_pincode = findViewById(R.id.member_detail_txt_village_pincode);
        txt_city_pincode = findViewById(R.id.member_detail_txt_city_pincode);

        txt_business_detail = findViewById(R.id.member_detail_txt_business_detail);

        img_call = findViewById(R.id.member_detail_img_call);
        img_sms = findViewById(R.id.member_detail_img_sms);
        img_email = findViewById(R.id.member_detail_img_mail);
        img_whatsapp = findViewById(R.id.member_detail_img_whatsapp);

        // The placeholder drawable stays on screen until the network image loads, and it remains
        // if the load fails.
        img_user_image.setDefaultImageResId(R.drawable.slide_3);

        // Both the not-found label and the content stay hidden while the progress bar spins; only
        // the response listener reveals one of them.
        txt_not_found.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);

        img_call.setOnClickListener(this);
        img_sms.setOnClickListener(this);
        img_email.setOnClickListener(this);
        img_whatsapp.setOnClickListener(this);

        // Called last, because the callbacks write to every view field found above and use the
        // progress dialog created earlier.
        getMemberDetails();
    }

    @Override
    public void onClick(View view) {

        // Each branch compares the clicked view by identity, so one click matches at most one of
        // the four icons.
        if(view == img_call )
        {
            // The number comes from the displayed text, not the JSON. It is empty until the
            // response has filled it, and also when the server sent an empty mobile_1.
            String PhoneNumber = txt_mobile_1.getText().toString();
            if (PhoneNumber.length() == 0) {
                Toast.makeText(getApplicationContext(), "No Mobile Number Found", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // ACTION_DIAL opens the dialer with the number prefilled but does not place
                    // the call, so no call permission is involved. Uri.fromParts puts the number
                    // in the tel URI as its scheme-specific part.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", PhoneNumber, null));
                    MemberDetailActivity.this.startActivity(intent);
                } catch (java.lang.Exception e) {
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        if(view == img_sms )
        {
            // Only the first mobile number is used here and in every other contact action;
            // mobile_2 is display-only.
            String SMSNumber = txt_mobile_1.getText().toString();
            if (SMSNumber.length() == 0) {
                Toast.makeText(getApplicationContext(), "No Mobile Number Found", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                    sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    sendIntent.setData(Uri.parse("sms:" + SMSNumber));
                    MemberDetailActivity.this.startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        if(view == img_email )
        {
            String email_id = txt_email.getText().toString();
            if (email_id.length() == 0) {
                Toast.makeText(getApplicationContext(), "No Email Id Found", Toast.LENGTH_SHORT).show();
            } else {
                // The mailto URI carries no address. The recipient goes in the EXTRA_EMAIL array,
                // and the subject and body are fixed placeholder text.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email_id});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                intent.putExtra(Intent.EXTRA_TEXT, "Body");

                try {
                    // Wrapping the intent in a chooser lets the user pick an app. If nothing can
                    // handle it, the resulting ActivityNotFoundException becomes a toast.
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        if(view == img_whatsapp )
        {
            String s_mobile = txt_mobile_1.getText().toString();

            if (s_mobile.length() == 0) {
                Toast.makeText(getApplicationContext(), "No Mobile Number Found", Toast.LENGTH_SHORT).show();
            } else {

                // The Handler is bound to the main looper because onClick runs on the UI thread.
                // The intent is therefore built and launched there 2000 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // A builder with no detections enabled installs an empty VM policy,
                        // replacing any VM policy set earlier for the whole process.
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());

                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        try {
                            String toNumber = s_mobile.replace("+", "").replace(" ", "");
                            waIntent.setPackage("com.whatsapp");
                            //For WhatsApp Business
                            waIntent.setPackage("com.whatsapp.w4b");
                            waIntent.putExtra("jid", toNumber + "@s.whatsapp.net"); //phone number without "+" prefix
                            waIntent.putExtra(Intent.EXTRA_TEXT, "Hi, ");
                            waIntent.setType("text/plain");
                            // Any failure to launch, including ActivityNotFoundException when the
                            // target package is not installed, lands in the catch and shows the
                            // not-installed toast.
                            MemberDetailActivity.this.startActivity(waIntent);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * Shows the progress bar and builds a POST carrying action MemberDetail and the member_id,
     * then queues it on the app-wide queue. Volley delivers the success or error callback on the
     * main thread, which is why the listeners touch views directly.
     */
    private void getMemberDetails() {

        progressBar.setVisibility(View.VISIBLE);

        // context is assigned in onCreate before the only call to this method, so on that path the
        // request is always built.
        if (context != null){
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.community-events.example/samajevent/app/member_profile_list.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Hidden before parsing, so the spinner also stops when the reply
                            // turns out to be malformed.
                            progressBar.setVisibility(View.GONE);

                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                // "data" is read before "status". A reply with no data key, or
                                // with data that is not an array, therefore jumps to the catch
                                // even when the status is not success, and no notice is shown.
                                JSONArray jsonArray = new JSONArray(jsonResponse.getString("data"));
                                String status = jsonResponse.getString("status");
                                String message = jsonResponse.getString("message");

                                System.out.println("Res2:" + response);

                                if(status.equals("success")) {
                                    // Every entry writes into the same views, so with several
                                    // entries the last one stays visible. With an empty array the
                                    // views keep their layout text, but the content is still
                                    // revealed below.
                                    for(int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                          jsonObject.getString("id");
                                          String user_name = jsonObject.getString("user_name");
                                          String user_image = jsonObject.getString("user_image");
                                          String birth_date = jsonObject.getString("birth_date");
                                          String education = jsonObject.getString("education");
                                          String gender = jsonObject.getString("gender");
                                          String cast = jsonObject.getString("cast");
                                          String peta_cast = jsonObject.getString("peta_cast");
                                          String mobile_1 = jsonObject.getString("mobile_1");
                                          String mobile_2 = jsonObject.getString("mobile_2");
                                          String blood_group = jsonObject.getString("blood_group");
                                          String email = jsonObject.getString("email");
                                          String village_address = jsonObject.getString("village_address");
                                          String village = jsonObject.getString("village");
                                          String city_address = jsonObject.getString("city_address");
                                          String city = jsonObject.getString("city");
                                          String district = jsonObject.getString("district");
                                          String taluka = jsonObject.getString("taluka");
                                          String village_pincode = jsonObject.getString("village_pincode");
                                          String city_pincode = jsonObject.getString("city_pincode");
                                          String business_detail = jsonObject.getString("business_detail");

                                        ImageLoader imageLoader = AppSingleton.getInstance(context).getImageLoader();
                                        // user_image is treated as a path relative to the site
                                        // root and appended directly, with no separator added.
                                        String Image_URL = "https://www.community-events.example/samajevent/" + user_image;
                                        // Removes every carriage return, line feed and tab
                                        // anywhere in the URL. For example, "uploads/a.jpg\n"
                                        // becomes "uploads/a.jpg".
                                        Image_URL = Image_URL.replaceAll("(\\r|\\n|\\t)", "");

                                        // The placeholder is set again before each load, so a
                                        // failing URL falls back to it.
                                        img_user_image.setDefaultImageResId(R.drawable.slide_3);
                                        img_user_image.setImageUrl(Image_URL, imageLoader);

                                        txt_user_name.setText(user_name);

                                        txt_mobile_1.setText(mobile_1);
                                        txt_mobile_2.setText(mobile_2);
                                        txt_email.setText(email);

                                        txt_birth_date.setText(birth_date);
                                        txt_education.setText(education);
                                        txt_gender.setText(gender);
                                        txt_cast.setText(cast);
                                        txt_peta_cast.setText(peta_cast);
                                        txt_blood_group.setText(blood_group);

                                        txt_village_address.setText(village_address);
                                        txt_village.setText(village);

                                        txt_city_address.setText(city_address);
                                        txt_city.setText(city);

                                        txt_district.setText(district);
                                        txt_taluka.setText(taluka);

                                        txt_village_pincode.setText(village_pincode);
                                        txt_city_pincode.setText(city_pincode);

                                        txt_business_detail.setText(business_detail);

                                    }

                                }else {
                                    // The server's message is shown in the notice with a fixed
                                    // title, and the not-found label appears above the content.
                                    Drawable icon = getResources().getDrawable(R.drawable.ic_version);
                                    int color = context.getResources().getColor(R.color.red);
                                    progressDialog.showNotifyWithImage(icon, color, "No Report", message);
                                    txt_not_found.setVisibility(View.VISIBLE);
                                }
                                // Reached on both the success and the non-success branch, so the
                                // content area shows in both cases. Only the catch leaves it
                                // hidden.
                                linearLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                // Parse errors and missing keys end here. The spinner goes away,
                                // and only the not-found label is shown.
                                Log.e("log_tag", "Error Parsing Data " + e.toString());
                                progressBar.setVisibility(View.GONE);
                                txt_not_found.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP error the label and content both stay hidden,
                            // and the user only sees the snackbar. There is no further retry
                            // beyond the retry policy.
                            Log.i("My error", "" + error);
                            progressBar.setVisibility(View.GONE);
                            Snackbar.make(findViewById(android.R.id.content), "Failed to Connect Server, Please Re-Try", Snackbar.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // StringRequest sends this map form-encoded as the POST body; every entry
                    // becomes a form field.
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");

                    params.put("action", "MemberDetail");
                    params.put("member_id", member_id);
                    return params;
                }
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    int mStatusCode = response.statusCode;
                    return super.parseNetworkResponse(response);
                }
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // networkResponse is null for errors such as timeouts or no connection, so the
                    // header count is logged only when the server actually answered.
                    if ((volleyError.networkResponse != null) && (volleyError.networkResponse.headers != null)) {
                        Log.d("TEST", "Headers size:" + volleyError.networkResponse.headers.size());
                    }
                    return super.parseNetworkError(volleyError);
                }
            };

            // The timeout is 60 s with one retry. With the default backoff multiplier of 1, the
            // retry's timeout grows to 60000 + 60000 × 1 = 120000 ms.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            AppSingleton.getInstance(context).addToRequestQueue(postRequest);
        }
    }

    /**
     * The toolbar's up arrow reports android.R.id.home because of setDisplayHomeAsUpEnabled(true),
     * and it is handled exactly like the back button.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
