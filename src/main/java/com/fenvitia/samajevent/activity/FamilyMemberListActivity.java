/*
 * Lists the family members for a member id passed in the launching intent. onCreate sets up a
 * vertical RecyclerView with a fall-down layout animation, hides the list and the empty text, then
 * calls getLandScapList. That method posts action=FamilyList with the id and turns each entry of a
 * success reply into a FamilyMemberListData row. The rows feed a FamilyMemberAdapter, which
 * reports row and button taps back to this activity through its two listener interfaces. An empty
 * result, a failure status or bad JSON shows the not-found text, and a network failure shows a
 * Snackbar asking to retry.
 */
package com.fenvitia.samajevent.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenvitia.samajevent.R;
import com.fenvitia.samajevent.adapter.FamilyMemberAdapter;
import com.fenvitia.samajevent.model.FamilyMemberListData;
import com.fenvitia.samajevent.utils.AppSingleton;
import com.fenvitia.samajevent.utils.CustomProgressDialog;
import com.fenvitia.samajevent.utils.Tools;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyMemberListActivity extends AppCompatActivity implements View.OnClickListener, FamilyMemberAdapter.CustomLinearListener1, FamilyMemberAdapter.CustomButtonListener1 {

    private Context context;
    private CustomProgressDialog progressDialog;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    private NestedScrollView nestedScrollView;
    private TextView txt_not_found;
    private LayoutAnimationController animation;
    private Toolbar toolbar;
    private RecyclerView recyclerView_landscape;
    private FamilyMemberAdapter memberAdapter;
    /**
     * Backing list for the adapter. The tap callbacks index into it by position, so it must match
     * what the adapter shows.
     */
    private List<FamilyMemberListData> landscapeArray;
    /**
     * Sent to the server as user_id.
     */
    private String member_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_list);

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.str_family_member_lbl_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = FamilyMemberListActivity.this;
        progressDialog = new CustomProgressDialog(this);
        landscapeArray = new ArrayList<FamilyMemberListData>();
        animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        // The fallback value all is used only when there is no intent. An intent without the
        // member_id extra makes getStringExtra return null.
        if (getIntent() != null) {
            member_id = getIntent().getStringExtra("member_id");
        } else {
            member_id = "all";
        }

        linearLayout = findViewById(R.id.family_member_layout);
        nestedScrollView = findViewById(R.id.family_member_scroll_view);
        progressBar = findViewById(R.id.family_member_progress_bar);
        txt_not_found = findViewById(R.id.family_member_txt_not_found);

        recyclerView_landscape = findViewById(R.id.family_member_recycler_view);
        recyclerView_landscape.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView_landscape.setLayoutManager(mLayoutManager);
        recyclerView_landscape.setFocusable(false);
        recyclerView_landscape.setNestedScrollingEnabled(false);
        // Both views stay hidden until the response decides which one to show.
        txt_not_found.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);

        getLandScapList();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Checks connectivity through Tools before fetching. With no connection it only shows a notify
     * dialog and sends no request.
     */
    private void callData() {
        if (context != null) {
            if (Tools.isConnectionAvailable(context)) {
                getLandScapList();
            } else {
                Drawable myDrawable = getResources().getDrawable(R.drawable.ic_version);
                int color = context.getResources().getColor(R.color.red);
                progressDialog.showNotifyWithImage(myDrawable, color, "No Report", "No Internet Connection");
            }
        }
    }

    /**
     * Builds and queues the POST for the member list. memberAdapter stays null until a non-empty
     * reply arrives. If the method runs again after that, the list is not cleared, new rows are
     * appended to those already held, and a fresh adapter is set over the whole list.
     */
    private void getLandScapList() {
        // Reset the list and show the spinner only on the first load
        if (memberAdapter == null) {

            landscapeArray.clear();
            progressBar.setVisibility(View.VISIBLE);
        }
        if (context != null) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.appserver.example/samajevent/app/member_profile_list.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String ServerResponce) {
                            progressBar.setVisibility(View.GONE);

                            try {
                                JSONObject obj = new JSONObject(ServerResponce);
                                // The data value must be a JSON array. It is parsed before status
                                // is checked, so a failure reply without such an array goes to the
                                // catch block and its message is never shown.
                                JSONArray dataArray = new JSONArray(obj.getString("data"));
                                String status = obj.getString("status");
                                String message = obj.getString("message");
                                System.out.println("Res2:" + dataArray.length());
                                if (status.equals("success")) {
                                    // Each entry needs all six keys. If one is missing, getString
                                    // throws, the catch block runs, and no adapter is set, even
                                    // for rows already added.
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject dataobj = dataArray.getJSONObject(i);
                                        String id = dataobj.getString("member_id");
                                        String name = dataobj.getString("member_name");
                                        String education = dataobj.getString("education");
                                        String blood_group = dataobj.getString("blood_group");
                                        String mobile = dataobj.getString("mobile");
                                        String birth_date = dataobj.getString("birth_date");

                                        landscapeArray.add(new FamilyMemberListData(id, name, education, blood_group, mobile, birth_date));
                                    }
                                } else {
                                    Drawable myDrawable = getResources().getDrawable(R.drawable.ic_version);
                                    int color = context.getResources().getColor(R.color.red);
                                    progressDialog.showNotifyWithImage(myDrawable, color, "No Report", message);
                                    txt_not_found.setVisibility(View.VISIBLE);
                                }
                                // This check looks at list size, not status. A success reply with
                                // an empty data array still ends on the not-found text. Each time
                                // rows exist, a new adapter is built with both tap listeners
                                // attached.
                                if (landscapeArray.size() > 0) {
                                    memberAdapter = new FamilyMemberAdapter(context, landscapeArray);
                                    memberAdapter.setCustomLinearListner1(FamilyMemberListActivity.this);
                                    memberAdapter.setCustomButtonListner1(FamilyMemberListActivity.this);
                                    recyclerView_landscape.setAdapter(memberAdapter);
                                    // The fall-down animation plays when the new adapter's rows
                                    // are first laid out.
                                    recyclerView_landscape.setLayoutAnimation(animation);
                                    txt_not_found.setVisibility(View.GONE);
                                } else {
                                    txt_not_found.setVisibility(View.VISIBLE);
                                }
                                // The content layout is shown here for both success and failure
                                // replies. Only the catch path and the network-error path keep it
                                // hidden.
                                linearLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Log.e("log_tag", "Error Parsing Data " + e.toString());
                                progressBar.setVisibility(View.GONE);
                                txt_not_found.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.i("My error", "" + volleyError);
                            progressBar.setVisibility(View.GONE);
                            Snackbar.make(findViewById(android.R.id.content), "Failed to Connect Server, Please Re-Try", Snackbar.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Form fields for the POST body. action selects the family list and user_id
                    // carries member_id.
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("action", "FamilyList");
                    params.put("user_id", member_id);
                    return params;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    int statusCode = response.statusCode;
                    return super.parseNetworkResponse(response);
                }

                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    if (volleyError.networkResponse != null && volleyError.networkResponse.headers != null)
                        Log.d("TEST", "Headers size:" + volleyError.networkResponse.headers.size());
                    return super.parseNetworkError(volleyError);
                }
            };
            // The timeout is 60000 ms with one retry. With Volley's default backoff multiplier of
            // 1, the retry waits 60000 + 60000 × 1 = 120000 ms before the error listener runs.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppSingleton.getInstance(context).addToRequestQueue(stringRequest);
        }
    }

    @Override
    public void onLinearClickListner1(int position, String id) {
        FamilyMemberListData familyMemberData = landscapeArray.get(position);
        Bundle eBundle = new Bundle();
        eBundle.putString("id", familyMemberData.getId());
        System.out.println("ID:" + familyMemberData.getId());
    }

    @Override
    public void onButtonClickListner1(int position, String id) {
        FamilyMemberListData familyMemberData = landscapeArray.get(position);
        Bundle eBundle = new Bundle();
        eBundle.putString("id", familyMemberData.getId());
        System.out.println("ID:" + familyMemberData.getId());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
