/*
 * Shows a filterable, paged list of members fetched from a server, and lets the user open a
 * member's detail screen or family list. onCreateView builds the views and wires the filter
 * spinners and the scroll listener, then requests the first page through getMemberList and fills
 * the search spinners through loadSpinnerData. The chosen filter values live in the s_ fields, and
 * each request's getParams reads them when Volley builds the body. pagination_index, isLoading and
 * isOver are the paging state shared by the scroll listener, callData, the filter button and the
 * reply handlers. Each page reply that parses is appended to landscapeArray, which one
 * MemberAdapter displays, and is followed by getCountMember, which refreshes the male, female and
 * family totals.
 */
package com.fenvitia.samajevent.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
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
import com.fenvitia.samajevent.activity.FamilyMemberListActivity;
import com.fenvitia.samajevent.activity.MemberDetailActivity;
import com.fenvitia.samajevent.adapter.MemberAdapter;
import com.fenvitia.samajevent.model.MemberListData;
import com.fenvitia.samajevent.utils.AppSingleton;
import com.fenvitia.samajevent.utils.CustomProgressDialog;
import com.fenvitia.samajevent.utils.Tools;
import com.fenvitia.samajevent.widget.LineItemDecoration;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click handler for the filter button and as the receiver of MemberAdapter's row and
 * button callbacks. getMemberList registers it for those callbacks when it creates the adapter.
 */
public class MemberList extends Fragment implements View.OnClickListener ,MemberAdapter.CustomLinearListener1, MemberAdapter.CustomButtonListener1 {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private Context context;
    private View rootView;
    private CustomProgressDialog progressDialog;
    Bundle bundle;
    private TextView txt_not_found,txt_total_male,txt_total_family,txt_total_female;
    private RecyclerView recyclerView_landscape;
    private MemberAdapter memberAdapter;
    /**
     * Backing list of MemberAdapter, which is bound to this exact object. Page replies append to
     * it, and a filter button press clears it in place, so it is never reassigned after
     * onCreateView.
     */
    private List<MemberListData> landscapeArray;
    private LayoutAnimationController animation;
    /**
     * Becomes true when a page reply comes back empty after the adapter exists, or fails to parse.
     * After that the scroll listener stops scheduling pages, until a filter button press sets it
     * back to false.
     */
    private Boolean isOver = false;
    /**
     * Set by the scroll listener when it schedules a page. It is cleared by the page reply, by the
     * error listener, or by callData when there is no connection, so scrolling schedules at most
     * one page at a time.
     */
    private boolean isLoading = false;
    /**
     * Row offset sent as the page parameter. It is 0 for the first request; once 20 rows are
     * loaded, the scroll listener sets it to 20 and the next request sends page=20.
     */
    private int pagination_index = 0;
    private int oldPosition = 0;
    private String cat_id = "";
    private LinearLayout linearLayout,lyt_total_count;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    RelativeLayout relative_gender,relative_search_village,relative_search_name,relative_search_mobile,relative_search_peta_cast;
    Spinner spi_select_filter_type,spi_filter_by_gender,spi_search_village,spi_search_name,spi_search_mobile,spi_search_peta_cast;
    Button b_filter_now;
    /**
     * Current filter values, read by getParams when a request body is built. After a filter button
     * press, every filter the chosen type does not use holds the literal string "null"; before any
     * press they are empty strings.
     */
    String s_filter_type = "",s_user_name = "",s_village = "", s_mobile = "", s_peta_cast = "",s_gender = "";

    /**
     * Stores both strings in the argument bundle, which Android keeps when it re-creates the
     * fragment, so onCreate can read them back.
     */
    public static MemberList newInstance(String param1, String param2) {
        MemberList fragment = new MemberList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments leaves both fields null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Distinct values collected by loadSpinnerData for the village, name, mobile and peta cast
     * search spinners. These are instance fields, so a second load on the same fragment finds
     * earlier entries, and the contains checks stop them being added again.
     */
    List<String> list_village = new ArrayList<>();
    List<String> list_name = new ArrayList<>();
    List<String> list_mobile = new ArrayList<>();
    List<String> list_peta_cast = new ArrayList<>();

    /**
     * Builds the screen and starts the first member request and the spinner data request. A
     * back-stack return can run it again on the same instance, so the paging state is reset here
     * and not only in the field initialisers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_member_list, container, false);
        context = getActivity();
        bundle = this.getArguments();
        progressDialog = new CustomProgressDialog(context);
        // Each new view starts with an empty list and no adapter. getMemberList creates an adapter
        // only while memberAdapter is null, so this reset makes the first reply attach a fresh
        // adapter to the new RecyclerView.
        landscapeArray = new ArrayList<>();
        memberAdapter = null;
        // Loaded once per view and applied only when the adapter is first attached, so rows from
        // later pages do not replay the fall-down animation.
        animation = AnimationUtils.loadLayoutAnimation(getActivity(),
                R.anim.layout_animation_fall_down);
        pagination_index = 0;
        isOver = false;
        isLoading = false;
        // Without arguments the category is "all". With arguments, it is whatever the bundle holds
        // under cat_id.
        if (bundle != null) {
            cat_id = bundle.getString("cat_id");
        }
        else {
            cat_id = "all";
        }

        linearLayout = rootView.findViewById(R.id.member_layout);
        lyt_total_count = rootView.findViewById(R.id.member_lyt_total_count);
        nestedScrollView = rootView.findViewById(R.id.member_scroll_view);
        progressBar = rootView.findViewById(R.id.member_progress_bar);
        txt_not_found = rootView.findViewById(R.id.member_txt_not_found);
        txt_total_male = rootView.findViewById(R.id.member_txt_total_male);
        txt_total_female = rootView.findViewById(R.id.member_txt_total_female);
        txt_total_family = rootView.findViewById(R.id.member_txt_total_family);
        relative_gender = rootView.findViewById(R.id.member_relative_gender);
        relative_search_village = rootView.findViewById(R.id.member_relative_search_village);
        spi_select_filter_type = rootView.findViewById(R.id.member_spi_filter_by);
        spi_filter_by_gender = rootView.findViewById(R.id.member_spi_filter_by_gender);
        b_filter_now = rootView.findViewById(R.id.member_b_filter_now);
        relative_search_village = rootView.findViewById(R.id.member_relative_search_village);
        relative_search_name = rootView.findViewById(R.id.member_relative_search_name);
        relative_search_mobile = rootView.findViewById(R.id.member_relative_search_mobile);
        relative_search_peta_cast = rootView.findViewById(R.id.member_relative_search_peta_cast);
        spi_search_village = rootView.findViewById(R.id.member_spi_search_village);
        spi_search_name = rootView.findViewById(R.id.member_spi_search_name);
        spi_search_mobile = rootView.findViewById(R.id.member_spi_search_mobile);
        spi_search_peta_cast = rootView.findViewById(R.id.member_spi_search_peta_cast);

        recyclerView_landscape = rootView.findViewById(R.id.member_recycler_view);
        recyclerView_landscape.setHasFixedSize(true);
        // Declared final so the scroll listener's anonymous class can ask it which rows are
        // visible.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView_landscape.setLayoutManager(layoutManager);
        recyclerView_landscape.addItemDecoration(new LineItemDecoration(context,
                LinearLayoutManager.VERTICAL));
        // Both stay hidden until the first reply. getMemberList shows linearLayout after every
        // parsed reply, and shows txt_not_found only when no rows have arrived.
        txt_not_found.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);

        // The root view must be focusable and hold focus, or its key listener never sees the back
        // key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {

                // Key events arrive as a down and then an up. Acting only on the up pops the back
                // stack once per press; returning true consumes it, and any other key falls
                // through to default handling.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                    return true;
                }
                return false;
            }
        } );

        // Select Filter Type Spinner Data
        String[] filter_type_arrays = context.getResources().getStringArray(R.array.str_filter_bill_spi_filter_type_arrays);
        // The raw ArrayAdapter shows each string array entry using the spinner_item_color row
        // layout.
        ArrayAdapter filter_type_adapter = new ArrayAdapter(context,R.layout.spinner_item_color, filter_type_arrays);
        spi_select_filter_type.setAdapter(filter_type_adapter);

        // Select Gender Spinner Data
        String[] gender_arrays = context.getResources().getStringArray(R.array.str_filter_bill_spi_gender_arrays);
        ArrayAdapter gender_adapter = new ArrayAdapter(context,R.layout.spinner_item_color, gender_arrays);
        spi_filter_by_gender.setAdapter(gender_adapter);

        // Click Event on Select Filter Type
        spi_select_filter_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Whitespace is stripped so that an entry such as "By Village" would become
                // "ByVillage", the form the switch statements in setFilterType and onClick compare
                // against.
                String filter_type = adapterView.getItemAtPosition(i).toString().replaceAll("\\s", "");
                // Choosing a type only changes which search row is visible. Nothing is fetched
                // until the filter button is pressed.
                setFilterType(filter_type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Click Event on Select Gender
        spi_filter_by_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only remembered here. onClick reads the gender spinner again when the filter
                // button is pressed.
                s_gender = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Infinite scroll. The RecyclerView sits inside the NestedScrollView, so paging is
        // triggered by the outer view's scroll position rather than by a RecyclerView scroll
        // listener.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // when the user scrolls down to the bottom of the scroll view,
                // the next page is requested starting at the current list size
                if (v.getChildAt(v.getChildCount() - 1) != null) {

                    // Bottom test: the last child of the scroll view is scrolled to its end. For
                    // example, with a 3000 px child in a 1000 px view this holds once scrollY
                    // reaches 2000. The scrollY > oldScrollY check means only downward scrolls
                    // trigger it.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())
                            && scrollY > oldScrollY) {

                        // Second check: the last loaded row counts as visible. With rows 10 to 19
                        // on screen (first position 10, 10 visible) and 20 items, 10 + 10 >= 20
                        // passes.
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {

                            if (!isOver && !isLoading) {
                                // Only one page is requested at a time; isLoading is cleared when
                                // its reply or error arrives.
                                isLoading = true;
                                oldPosition = landscapeArray.size();
                                // The next page starts at the number of rows already loaded.
                                pagination_index = landscapeArray.size();

                                // The fetch runs one second later on the thread that created the
                                // Handler, the main thread here. isLoading is already true, so
                                // scroll events during that second schedule nothing more.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        System.out.println("Page: " + pagination_index);
                                        callData();
                                    }
                                }, 1000);
                            } else if (isOver) {
                                // Once no more pages exist, reaching the bottom again only hides
                                // the adapter's header.
                                memberAdapter.hideHeader();
                            }

                        }
                    }
                }
            }
        });

        // The filter button is handled by onClick below.
        b_filter_now.setOnClickListener(this);

        // The first page is requested only when a connection is available. Otherwise a notice
        // dialog is shown, and the list stays hidden until the filter button or a later request
        // succeeds.
        if (Tools.isConnectionAvailable(context)) {
            getMemberList();
        }

        else {
            Drawable icon_cloud_off = getActivity().getResources().getDrawable(R.drawable.ic_cloud_off);
            int icon_color = context.getResources().getColor(R.color.red);
            progressDialog.showNotifyWithImage(icon_cloud_off,icon_color, "No Report","No Network Connection !");
        }

        // Default filter type
        s_filter_type = "all";
        // "all" matches no case in setFilterType, so its default branch runs and shows only the
        // village search row.
        setFilterType("all");
        // Runs whether or not a connection was found; its own failure is only logged.
        loadSpinnerData();

        return rootView;
    }

    /**
     * For the chosen filter type, checks that the matching value is not empty and sets the other
     * filters to "null". It then resets paging, clears the loaded rows and requests the first page
     * again.
     */
    @Override
    public void onClick(View v) {

        if (v == b_filter_now) {

            // Same whitespace stripping as the spinner listener, so the switch keys match.
            s_filter_type = String.valueOf(spi_select_filter_type.getSelectedItem()).replaceAll("\\s", "");
            s_gender = String.valueOf(spi_filter_by_gender.getSelectedItem());
            // A search spinner has no selected item until loadSpinnerData fills it;
            // Objects.toString turns that null into "", which the length checks below reject with
            // a toast.
            s_village = Objects.toString(spi_search_village.getSelectedItem(), "");
            s_user_name = Objects.toString(spi_search_name.getSelectedItem(), "");
            s_mobile = Objects.toString(spi_search_mobile.getSelectedItem(), "");
            s_peta_cast = Objects.toString(spi_search_peta_cast.getSelectedItem(), "");

            switch(s_filter_type) {
                case "ByVillage":

                    if (s_village.length() == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), "Please Enter Village Name", Toast.LENGTH_SHORT).show();
                    }

                    else {

                        s_user_name = "null";
                        s_gender = "null";
                        s_mobile = "null";
                        s_peta_cast = "null";
                        // A new filter starts from offset 0 with paging re-enabled. isLoading is
                        // not changed here.
                        pagination_index = 0;
                        isOver = false;

                        // Old rows are dropped from both the list and the adapter, so the new
                        // first page is not appended to the previous filter's results.
                        if (landscapeArray.size() > 0) {
                            landscapeArray.clear();
                            memberAdapter.clear();
                        }

                        getMemberList();
                    }

                    break;
                case "ByGender":

                    if (s_gender.length() == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), "Please Select Gender", Toast.LENGTH_SHORT).show();
                    }

                    else {

                        s_user_name = "null";
                        s_village = "null";
                        s_mobile = "null";
                        s_peta_cast = "null";
                        // The gender value sent is the spinner's selection at this moment.
                        s_gender = String.valueOf(spi_filter_by_gender.getSelectedItem());
                        pagination_index = 0;
                        isOver = false;

                        if (landscapeArray.size() > 0) {
                            landscapeArray.clear();
                            memberAdapter.clear();
                        }

                        getMemberList();
                    }

                    break;

                case "ByMemberName":

                    if (s_user_name.length() == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), "Please Enter Member Name", Toast.LENGTH_SHORT).show();
                    }

                    else {

                        s_village = "null";
                        s_gender = "null";
                        s_mobile = "null";
                        s_peta_cast = "null";
                        pagination_index = 0;
                        isOver = false;

                        if (landscapeArray.size() > 0) {
                            landscapeArray.clear();
                            memberAdapter.clear();
                        }

                        getMemberList();
                    }

                    break;

                case "ByMobile":

                    if (s_mobile.length() == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), "Please Enter Member Mobile", Toast.LENGTH_SHORT).show();
                    }

                    else {

                        s_village = "null";
                        s_user_name = "null";
                        s_gender = "null";
                        s_peta_cast = "null";
                        pagination_index = 0;
                        isOver = false;

                        if (landscapeArray.size() > 0) {
                            landscapeArray.clear();
                            memberAdapter.clear();
                        }

                        getMemberList();
                    }

                    break;

                case "ByPetaCast":

                    if (s_peta_cast.length() == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), "Please Enter Peta Cast", Toast.LENGTH_SHORT).show();
                    }

                    else {

                        s_village = "null";
                        s_user_name = "null";
                        s_gender = "null";
                        s_mobile = "null";
                        pagination_index = 0;
                        isOver = false;

                        if (landscapeArray.size() > 0) {
                            landscapeArray.clear();
                            memberAdapter.clear();
                        }

                        getMemberList();
                    }

                    break;

                // Any other type, including the "all" default, sends no request. It only shows the
                // name, mobile, peta cast and village rows and hides the gender row.
                default:

                    relative_search_name.setVisibility(View.VISIBLE);
                    relative_search_mobile.setVisibility(View.VISIBLE);
                    relative_search_peta_cast.setVisibility(View.VISIBLE);
                    relative_gender.setVisibility(View.GONE);
                    relative_search_village.setVisibility(View.VISIBLE);

                    break;

            }

        }

    }

    /**
     * Shows only the search row for the given type. The totals row is shown for village and gender
     * filters and hidden for name, mobile and peta cast searches. The default branch leaves the
     * totals row as it was and shows the village row.
     */
    private void setFilterType(String filter_type) {

        switch(filter_type) {
            case "ByVillage":

                lyt_total_count.setVisibility(View.VISIBLE);
                relative_search_name.setVisibility(View.GONE);
                relative_search_mobile.setVisibility(View.GONE);
                relative_search_peta_cast.setVisibility(View.GONE);
                relative_gender.setVisibility(View.GONE);
                relative_search_village.setVisibility(View.VISIBLE);

                break;
            case "ByGender":

                lyt_total_count.setVisibility(View.VISIBLE);
                relative_search_village.setVisibility(View.GONE);
                relative_search_name.setVisibility(View.GONE);
                relative_search_mobile.setVisibility(View.GONE);
                relative_search_peta_cast.setVisibility(View.GONE);
                relative_gender.setVisibility(View.VISIBLE);

                break;
            case "ByMemberName":

                lyt_total_count.setVisibility(View.GONE);
                relative_search_village.setVisibility(View.GONE);
                relative_search_mobile.setVisibility(View.GONE);
                relative_search_peta_cast.setVisibility(View.GONE);
                relative_gender.setVisibility(View.GONE);
                relative_search_name.setVisibility(View.VISIBLE);

                break;
            case "ByMobile":

                lyt_total_count.setVisibility(View.GONE);
                relative_search_village.setVisibility(View.GONE);
                relative_search_name.setVisibility(View.GONE);
                relative_search_peta_cast.setVisibility(View.GONE);
                relative_gender.setVisibility(View.GONE);
                relative_search_mobile.setVisibility(View.VISIBLE);

                break;

            case "ByPetaCast":

                lyt_total_count.setVisibility(View.GONE);
                relative_search_village.setVisibility(View.GONE);
                relative_search_name.setVisibility(View.GONE);
                relative_search_mobile.setVisibility(View.GONE);
                relative_gender.setVisibility(View.GONE);
                relative_search_peta_cast.setVisibility(View.VISIBLE);

                break;

            default:

                relative_search_name.setVisibility(View.GONE);
                relative_search_mobile.setVisibility(View.GONE);
                relative_search_peta_cast.setVisibility(View.GONE);
                relative_gender.setVisibility(View.GONE);
                relative_search_village.setVisibility(View.VISIBLE);


                break;

        }

    }

    /**
     * Requests member profiles with action LoadAllVillage and fills the four search spinners with
     * the distinct values found. Nothing is sent while the fragment is not attached to an
     * activity.
     */
    private void loadSpinnerData() {
        if (getActivity() != null) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.samaj-host.example/samajevent/app/member_profile_list.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("Res 3:" + response);

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // data is read as a string and parsed again as an array. If it is
                                // missing or not an array, the whole reply goes to the catch and
                                // no spinner gets an adapter.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");

                                // On any other status the loop is skipped, but the spinners still
                                // get adapters over whatever the lists already hold.
                                if(status.equals("success"))
                                {

                                    for(int i = 0; i<jsonArray.length(); i++) {

                                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                                        String id = jsonObj.getString("id");
                                        String user_name = jsonObj.getString("user_name");
                                        String user_mobile = jsonObj.getString("mobile_1");
                                        String village = jsonObj.getString("village");
                                        String peta_cast = jsonObj.getString("peta_cast");
                                        String m_name = jsonObj.getString("member_name");
                                        String m_mobile = jsonObj.getString("mobile");

                                        // contains keeps each list free of repeats; three profiles
                                        // from the same village add that village once.
                                        if(!list_village.contains(village)) {
                                            list_village.add(village);
                                        }

                                        if(!list_name.contains(user_name)) {
                                            list_name.add(user_name);
                                        }

                                        // Names and mobiles take both the profile's own value and
                                        // its member_name or mobile, so one row can add two
                                        // entries to each of those lists.
                                        if(!list_name.contains(m_name)) {
                                            list_name.add(m_name);
                                        }

                                        if(!list_mobile.contains(user_mobile)) {
                                            list_mobile.add(user_mobile);
                                        }

                                        if(!list_mobile.contains(m_mobile)) {
                                            list_mobile.add(m_mobile);
                                        }

                                        if(!list_peta_cast.contains(peta_cast)) {
                                            list_peta_cast.add(peta_cast);
                                        }

                                    }


                                }

                                // A new adapter is set on each spinner over the shared list, so
                                // every reply replaces the spinner's contents and its selection.
                                ArrayAdapter village_adapter = new ArrayAdapter(context,R.layout.spinner_item_color, list_village);
                                spi_search_village.setAdapter(village_adapter);

                                ArrayAdapter name_adapter = new ArrayAdapter(context,R.layout.spinner_item_color, list_name);
                                spi_search_name.setAdapter(name_adapter);

                                ArrayAdapter mobile_adapter = new ArrayAdapter(context,R.layout.spinner_item_color, list_mobile);
                                spi_search_mobile.setAdapter(mobile_adapter);

                                ArrayAdapter peta_cast_adapter = new ArrayAdapter(context,R.layout.spinner_item_color, list_peta_cast);
                                spi_search_peta_cast.setAdapter(peta_cast_adapter);

                            } catch (Exception e) {
                                Log.e("log_tag", "Error Parsing Data " + e.toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("My error",""+error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String str_pagination = String.valueOf(pagination_index);
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("action", "LoadAllVillage");

                    return params;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    int responseCode = response.statusCode;
                    return super.parseNetworkResponse(response);
                }

                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    if (volleyError.networkResponse != null && volleyError.networkResponse.headers != null) {
                        Log.d("TEST", "Headers size:" + volleyError.networkResponse.headers.size());
                    }
                    return super.parseNetworkError(volleyError);
                }

            };

            // The request is added to the queue held by AppSingleton, and the listeners above run
            // when it completes.
            AppSingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Runs one second after the scroll listener scheduled it, so it checks again that the fragment
     * is attached and the network is up. With no connection it clears isLoading itself, because no
     * reply will, and the next scroll can try again.
     */
    private void callData(){

        if (getActivity() != null){
            if(Tools.isConnectionAvailable(getActivity()))
            {
                getMemberList();
            } else {
                isLoading = false;
                Drawable icon_version = getActivity().getResources().getDrawable(R.drawable.ic_version);
                int icon_color = context.getResources().getColor(R.color.red);
                progressDialog.showNotifyWithImage(icon_version,icon_color, "No Report","No Internet Connection");
            }
        }

    }

    /**
     * Requests one page with action MemberList, using the current filters and offset, and appends
     * the rows to landscapeArray. It creates the adapter on the first non-empty result and
     * otherwise notifies the existing one. An empty page with an adapter, or an unparsable reply,
     * sets isOver, and any parsed reply is followed by a totals request.
     */
    private void getMemberList() {
        progressBar.setVisibility(View.VISIBLE);

        if (getActivity() != null) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.samaj-host.example/samajevent/app/member_profile_list.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressBar.setVisibility(View.GONE);
                            // isLoading is cleared before parsing, so a failed parse still lets
                            // later scrolls reach the isOver check.
                            isLoading = false;
                            System.out.println("Res:"+response);

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");

                                // On any other status no rows are added, but the code below still
                                // runs on the parsed data array.
                                if(status.equals("success"))
                                {

                                    for(int i = 0; i<jsonArray.length(); i++) {

                                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                                        //id,user_name,user_image,gender,mobile_1,village,city,district

                                        String id = jsonObj.getString("id");
                                        String user_name = jsonObj.getString("user_name");
                                        String user_image = jsonObj.getString("user_image");
                                        String gender = jsonObj.getString("gender");
                                        String mobile_1 = jsonObj.getString("mobile_1");
                                        String village = jsonObj.getString("village");
                                        String city = jsonObj.getString("city");
                                        String district = jsonObj.getString("district");

                                        landscapeArray.add(new MemberListData(id,user_name,user_image,gender,mobile_1,village,city,district));

                                    }

                                }

                                // An empty page ends paging only once an adapter exists. If the
                                // very first reply is empty, the not-found text is shown below and
                                // isOver stays false.
                                if (jsonArray.length() == 0){
                                    if (memberAdapter != null){
                                        isOver = true;
                                        memberAdapter.hideHeader();

                                    }
                                }

                                // The adapter is created once per view, on the first non-empty
                                // result, and bound to landscapeArray. Later pages add to that
                                // same list and only call notifyDataSetChanged, so the list must
                                // never be replaced with a new object.
                                if (memberAdapter == null)
                                {

                                    // No rows after a reply with no adapter means the filter
                                    // matched nothing, so the not-found text is shown and no
                                    // adapter is made.
                                    if (landscapeArray.size() == 0){
                                        txt_not_found.setVisibility(View.VISIBLE);

                                    } else {
                                        txt_not_found.setVisibility(View.GONE);
                                        memberAdapter = new MemberAdapter(getActivity(), landscapeArray);
                                        memberAdapter.setCustomLinearListner1(MemberList.this);
                                        memberAdapter.setCustomButtonListner1(MemberList.this);
                                        recyclerView_landscape.setAdapter(memberAdapter);
                                        recyclerView_landscape.setLayoutAnimation(animation);
                                    }

                                } else {
                                    // Later pages have already been appended to the list the
                                    // adapter holds, so a notify is enough to show them.
                                    memberAdapter.notifyDataSetChanged();
                                }

                                // Shown after any reply that parses, empty or not. The totals are
                                // then requested again for every page.
                                linearLayout.setVisibility(View.VISIBLE);
                                getCountMember();

                            } catch (Exception e) {
                                // A reply that fails to parse ends paging. With no adapter yet,
                                // the not-found text is shown; with one, the loaded rows stay and
                                // the header is hidden instead.
                                Log.e("log_tag", "Error Parsing Data " + e.toString());
                                isOver = true;
                                progressBar.setVisibility(View.GONE);
                                txt_not_found.setVisibility(View.VISIBLE);

                                if (memberAdapter != null){
                                    isOver = true;
                                    memberAdapter.hideHeader();
                                    txt_not_found.setVisibility(View.GONE);

                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("My error",""+error);
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    // On network failure the progress bar is hidden and, while the fragment is
                    // still attached, a retry hint is shown. isOver is left unchanged, so
                    // scrolling to the bottom again repeats the request.
                    if (getActivity() != null) {
                        Snackbar.make(getActivity().findViewById(android.R.id.content),
                                "Failed to Connect Server, Please Re-Try",  Snackbar.LENGTH_SHORT).show();
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // page is the row offset, "0" on the first request. All six filters are sent
                    // on every page; unused ones carry "null" after a filter button press, or ""
                    // before any press.
                    String str_pagination = String.valueOf(pagination_index);
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("action", "MemberList");
                    params.put("filter_type", s_filter_type);
                    params.put("user_name", s_user_name);
                    params.put("mobile", s_mobile);
                    params.put("peta_cast", s_peta_cast);
                    params.put("village", s_village);
                    params.put("gender", s_gender);
                    params.put("page", str_pagination);

                    return params;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    int responseCode = response.statusCode;
                    return super.parseNetworkResponse(response);
                }

                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    if (volleyError.networkResponse != null && volleyError.networkResponse.headers != null) {
                        Log.d("TEST", "Headers size:" + volleyError.networkResponse.headers.size());
                    }
                    return super.parseNetworkError(volleyError);
                }

            };
            // 60 s timeout with one retry. With the default backoff multiplier of 1, the retry
            // waits 120 s, so a server that never answers keeps isLoading true for about three
            // minutes before the error listener clears it.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppSingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

        }

    }

    /**
     * Requests totals with action GetCountMember for the current type, name, village and gender,
     * and writes total_male, total_female and total_family_member into the three count views.
     * Mobile and peta cast are not part of this request.
     */
    private void getCountMember() {
        // This is the same bar getMemberList uses, so after a page reply hides it, the bar shows
        // again until the totals reply or error arrives.
        progressBar.setVisibility(View.VISIBLE);

        if (getActivity() != null) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.samaj-host.example/samajevent/app/member_profile_list.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressBar.setVisibility(View.GONE);


                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");

                                // On any other status, or a parse failure, the count views keep
                                // their previous text.
                                if(status.equals("success"))
                                {

                                    // Unlike the member list, data here is a single object whose
                                    // fields hold the totals as strings.
                                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                    String total_male = jsonObject1.getString("total_male");
                                    String total_female = jsonObject1.getString("total_female");
                                    String t_family = jsonObject1.getString("total_family_member");


                                    txt_total_male.setText(total_male);
                                    txt_total_female.setText(total_female);
                                    txt_total_family.setText(t_family);

                                }


                            } catch (Exception e) {
                                Log.e("log_tag", "Error Parsing Data " + e.toString());

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("My error",""+error);
                    progressBar.setVisibility(View.GONE);

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The parameters are read when Volley builds the body, so they reflect the
                    // filters current at send time.
                    String str_pagination = String.valueOf(pagination_index);
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("action", "GetCountMember");
                    params.put("filter_type", s_filter_type);
                    params.put("user_name", s_user_name);
                    params.put("village", s_village);
                    params.put("gender", s_gender);

                    return params;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    int responseCode = response.statusCode;
                    return super.parseNetworkResponse(response);
                }

                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    if (volleyError.networkResponse != null && volleyError.networkResponse.headers != null) {
                        Log.d("TEST", "Headers size:" + volleyError.networkResponse.headers.size());
                    }
                    return super.parseNetworkError(volleyError);
                }

            };
            // Same timeout and single retry as the page request. A slow totals reply only delays
            // the count views and the hiding of the progress bar.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppSingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

        }

    }

    /**
     * Opens the member detail screen. The id passed is taken from landscapeArray at the given
     * position, so the position must index the same list the adapter shows.
     */
    @Override
    public void onLinearClickListner1(int position, String id) {

        MemberListData memberListData = landscapeArray.get(position);
        Intent detail = new Intent(context, MemberDetailActivity.class);
        detail.putExtra("member_id", memberListData.getId());
        startActivity(detail);
    }

    /**
     * Opens the family member list for the row at this position, passing that member's id under
     * the same member_id key as the detail screen.
     */
    @Override
    public void onButtonClickListner1(int position, String id) {

        MemberListData memberListData = landscapeArray.get(position);
        Intent detail = new Intent(context, FamilyMemberListActivity.class);
        detail.putExtra("member_id", memberListData.getId());
        startActivity(detail);
    }

    /**
     * Forwards the URI to the host listener, only when one is held.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Clearing the listener means the fragment keeps no reference to its host after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for passing interactions in this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
