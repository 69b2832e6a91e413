/*
 * Shows the app's about-us details fetched from the server. onCreate binds the toolbar and every
 * view, then calls getAboutUs, which posts action=AboutUs and, once Volley delivers the reply,
 * fills the version, email, author, website and contact text views and renders the HTML
 * description in a WebView. A progress bar covers the wait. It is hidden again on every outcome,
 * and a failure status, unparsable JSON or a network error shows the not-found text instead of the
 * details.
 */
package com.fenvitia.samajevent.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenvitia.samajevent.R;
import com.fenvitia.samajevent.utils.AppSingleton;
import com.fenvitia.samajevent.utils.CustomProgressDialog;
import com.fenvitia.samajevent.utils.SharedPreferenceSetting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends AppCompatActivity {

    public Toolbar toolbar;
    private Context context;
    private SharedPreferenceSetting sharedPreferenceSetting;
    private CustomProgressDialog progressDialog;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private WebView webView;
    TextView txt_not_found, txtVersion, txtCompany, txtEmail, txtWebsite, txtContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        toolbar = findViewById(R.id.about_us_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just passed to setSupportActionBar. The up arrow
        // enabled here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setTitle(getString(R.string.str_about_us_lbl_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = AboutUsActivity.this;
        sharedPreferenceSetting = new SharedPreferenceSetting(context);
        progressDialog = new CustomProgressDialog(context);
        linearLayout = findViewById(R.id.about_us_layout);
        progressBar = findViewById(R.id.about_us_progress_bar);

        txt_not_found = findViewById(R.id.about_us_txt_not_found);
        txtVersion = findViewById(R.id.about_us_txt_version);
        txtCompany = findViewById(R.id.about_us_txt_company);
        txtEmail = findViewById(R.id.about_us_txt_email);
        txtWebsite = findViewById(R.id.about_us_txt_website);
        txtContact = findViewById(R.id.about_us_txt_contact);
        webView = findViewById(R.id.about_us_web_view);

        // Called last so that every view field the response callbacks touch is already bound.
        getAboutUs();
    }

    /**
     * The getParams map is form-encoded into the POST body. Volley runs both listeners on the main
     * thread, so they change views directly. Only the success and failure-status branches make the
     * content layout visible. A parse error or network error leaves it as the layout file set it.
     */
    public void getAboutUs() {


        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.appserver.example/samajevent/app/action.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponce) {
                        progressBar.setVisibility(View.GONE);
                        System.out.println("Res: " + ServerResponce);
                        try {
                            JSONObject obj = new JSONObject(ServerResponce);
                            // The data value is read as a string and parsed again, so it must hold
                            // a JSON array. It is parsed before status is checked, so a reply
                            // without a data array goes to the catch block even if it carries a
                            // message.
                            JSONArray dataArray = new JSONArray(obj.getString("data"));
                            String status = obj.getString("status");
                            String message = obj.getString("message");

                            if (status.equals("success")) {
                                // Each entry writes over the same views. With two entries, only
                                // the second entry's values stay on screen.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataobj = dataArray.getJSONObject(i);
                                    String app_email = dataobj.getString("app_email");
                                    String app_version = dataobj.getString("app_version");
                                    String app_author = dataobj.getString("app_author");
                                    String app_contact = dataobj.getString("app_contact");
                                    String app_website = dataobj.getString("app_website");
                                    String app_description = dataobj.getString("app_description");

                                    txtVersion.setText(app_version);
                                    txtEmail.setText(app_email);
                                    txtCompany.setText(app_author);
                                    txtWebsite.setText(app_website);
                                    txtContact.setText(app_contact);

                                    webView.getSettings().setDefaultFontSize(13);
                                    // The server's description is inserted as raw HTML inside the
                                    // body. The style loads a font from the app's assets and sets
                                    // grey text with a 1.6 line height.
                                    String htmlText = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/philosopher.ttf\")}body{font-family: MyFont;color: #8b8b8b;line-height:1.6}</style></head><body>" + app_description + "</body></html>";

                                    webView.loadDataWithBaseURL(null, htmlText, "text/html;charset=UTF-8", "utf-8", null);
                                }
                                txt_not_found.setVisibility(View.GONE);
                            } else {
                                // A failure status shows the server's message in a red-tinted
                                // notify dialog and also shows the not-found text.
                                Drawable myDrawable = getResources().getDrawable(R.drawable.ic_version);
                                int color = context.getResources().getColor(R.color.red);
                                progressDialog.showNotifyWithImage(myDrawable, color, "Notify", message);
                                txt_not_found.setVisibility(View.VISIBLE);
                            }
                            linearLayout.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            txt_not_found.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        progressBar.setVisibility(View.GONE);
                        txt_not_found.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("Content-Type", "application/json; charset=utf-8");
                // Both entries go into the form body. The action value selects the request sent to
                // the shared action endpoint.
                params.put("action", "AboutUs");
                return params;
            }
        };
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest);
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The home item is handled as back and consumed by returning true. Any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
