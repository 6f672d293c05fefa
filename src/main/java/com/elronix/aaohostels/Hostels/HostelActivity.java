/*
 * Shows one hostel's details screen. onCreate reads a hostel id from the launching Intent, binds
 * views in init, asks for the map asynchronously and sends one Volley GET for that id with the
 * stored API key as an "apikey" header. The response fills the image pager, the name and address,
 * the description, the policies, the check-in and check-out times and five amenity texts. It also
 * sets the static coordinates that the map marker and the MapsActivity launches read. init must
 * run before the request, because the response handler writes into the views and the list it sets
 * up.
 */
package com.elronix.aaohostels.Hostels;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.transition.Slide;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import at.blogc.android.views.ExpandableTextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elronix.aaohostels.Hostels.Adapters.ImagePagerAdapter;
import com.elronix.aaohostels.Models.MyVolley;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;
import com.elronix.aaohostels.Validation.ValidateAll;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate can hand the GoogleMap back to
 * onMapReady on this activity.
 */
public class HostelActivity extends AppCompatActivity implements OnMapReadyCallback {

    LinearLayout hostelAdd;
    TextView title;
    RelativeLayout mapRl;
    TextView mapAddressText;
    TextView seeAllFacitlityText;
    /**
     * Views inside the facilities dialog; they are looked up again from a newly inflated layout
     * each time the dialog opens, so they never point at views on this screen.
     */
    TextView freeText, generalText, servicesText, foodDrinkText, entertainmentText;
    /**
     * Id of the hostel shown, taken from the "hostel_id" Intent extra; it is 0 when the launching
     * Intent carries no such extra.
     */
    int hostel_id;
    /**
     * Read from shared preferences in onCreate before getHostelData builds its request, and sent
     * as the "apikey" request header.
     */
    String API_KEY="";
    /**
     * The five amenity texts start empty and are filled only when the response is parsed, so a
     * facilities dialog opened before then shows blank sections.
     */
    String free = "";
    String general = "";
    String services = "";
    String food_drink = "";
    String entertainment = "";
    ImagePagerAdapter adapter;
    /**
     * Holds the image URLs in page order; init passes it to ImagePagerAdapter, and onPageSelected
     * reads it by position to name the shared-element transition.
     */
    ArrayList<String> imageList;
    Context context;
    ViewPager viewPager;
    TextView totalImage;
    CollapsingToolbarLayout collapsingToolbar;
    TextView hostelNameText,hostelAddressText;
    CoordinatorLayout mainLl;
    TextView checkInText,checkOutText;
    TextView submitBtn;
    /**
     * Seek bars used for display: init tints each progress drawable with the accent colour and
     * makes each thumb fully transparent.
     */
    SeekBar valueSeek,securitySeek,locationSeek,staffSeek,atmosSeek,cleanSeek,facilitySeek;
    ExpandableTextView expandableTextView,cancel_expendable
    ,policies_expendable;
    TextView buttonToggle,buttonToggle_policy,buttonToggle_cancel;
    private GoogleMap mMap;
    /**
     * Null until the response has been parsed; showHostelOnMap checks it together with mMap before
     * placing anything.
     */
    private LatLng hostelLocation;
    /**
     * Static, so every instance of this activity shares them and they keep the last parsed values;
     * both are 0.0 until the first response, and that is what the map buttons send if tapped
     * earlier.
     */
    public static double lati,longi;
    SupportMapFragment mapFragment;
    ActionBar actionBar;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    /**
     * Number of image URLs after parsing, used as the total in the "n/total" image counter.
     */
    int totalNoImage=0;
    /**
     * Order matters here: transitions are set before setContentView, init binds views before
     * anything reads them, and the API key is loaded before getHostelData builds its headers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivityTransitions();
        setContentView(R.layout.activity_hostel);
        init();
        // Lets the layout draw behind the status bar while keeping a stable inset layout, so the
        // collapsing header image can reach the top edge of the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        API_KEY = SharedPreferenceHelper.getInstance(context).getApiKey();
        // Returns at once; onMapReady is called later, and the response may arrive before or after
        // it.
        mapFragment.getMapAsync(this);
        hostel_id = getIntent().getIntExtra("hostel_id",0);
        // fetching hostel data by Id
        getHostelData(hostel_id);

        // navigate to Google Map with hostel Location
        mapAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the static coordinates and the name now shown in the header; before the
                // response arrives these are 0.0, 0.0 and the header's layout text.
                Intent intent = new Intent(context, MapsActivity.class);
                intent.putExtra("lat",lati);
                intent.putExtra("long",longi);
                intent.putExtra("hostel_name",hostelNameText.getText().toString());
                startActivity(intent);
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navigate to select room details of this hostel
                Intent intent = new Intent(context,SelectedHostelActivity.class);
                // SelectedHostelActivity gets the id plus the name and address as currently shown,
                // so its labels match what the response wrote here.
                intent.putExtra("hostel_id",hostel_id);
                intent.putExtra("hostel_name",hostelNameText.getText().toString());
                intent.putExtra("hostel_address",hostelAddressText.getText().toString());
                startActivity(intent);
                // Applied right after startActivity, so the next screen slides in from the right
                // while this one leaves to the left.
                overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);
            }
        });
        seeAllFacitlityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog to see all facilities of this hostel
                alertDialogSeeAmeneties();
            }
        });
        // The address block opens the same MapsActivity screen, with the same extras, as the map
        // address text.
        hostelAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MapsActivity.class);
                intent.putExtra("lat",lati);
                intent.putExtra("long",longi);
                intent.putExtra("hostel_name",hostelNameText.getText().toString());
                startActivity(intent);
            }
        });
        // ViewPager on page selected listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 of 5 images reads "1/5".
                totalImage.setText((position + 1) + "/" + totalNoImage);
                // Renames the app bar's shared-element transition after the current image URL,
                // then releases any enter transition that was postponed.
                ViewCompat.setTransitionName(findViewById(R.id.appbar),
                        imageList.get(position));
                supportStartPostponedEnterTransition();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds a new full-screen dialog on every call and fills its five sections from the amenity
     * strings as they stand at that moment.
     */
    private void alertDialogSeeAmeneties()
    {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View mView = layoutInflaterAndroid.inflate(R.layout.see_all_facility, null);
        freeText = (TextView) mView.findViewById(R.id.free_amenties);
        generalText = (TextView) mView.findViewById(R.id.general_amenties);
         servicesText = (TextView) mView.findViewById(R.id.services_amenties);
         foodDrinkText = (TextView) mView.findViewById(R.id.food_drink_amenties);
         entertainmentText = (TextView) mView.findViewById(R.id.entertainment_amenties);

        // The full-screen Material light theme makes the dialog cover the whole screen instead of
        // floating over it.
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context,android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        alertDialogBuilderUserInput.setTitle("Facilities");
        freeText.setText(free);
        generalText.setText(general);
        servicesText.setText(services);
        foodDrinkText.setText(food_drink);
        entertainmentText.setText(entertainment);

        alertDialogBuilderUserInput.setView(mView);
        alertDialogBuilderUserInput
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.dismiss();

                    }
                });


        final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        // An AlertDialog's buttons exist only once it is shown, so the positive button's colour is
        // set in the show listener rather than before show().
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Checking internet Connectivity
        if(!ValidateAll.isNetworkAvaliable(context))
        {
            mainLl.setVisibility(View.GONE);
            Toast.makeText(context,"Kindly connect to the internet..",Toast.LENGTH_LONG).show();
        }
        else
        {
            mainLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slide enter and return transitions are set only from Lollipop up, because the window
     * transition APIs do not exist below that level.
     */
    private void initActivityTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide transition = new Slide();
            // Passing false leaves the status-bar background inside the slide instead of excluding
            // it.
            transition.excludeTarget(android.R.id.statusBarBackground, false);
            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(transition);
        }
    }
    /**
     * Shows a progress dialog that cannot be cancelled, clears the image list and queues a GET to
     * the hostel endpoint with the id added as a path segment. Both the success listener and the
     * error listener dismiss the dialog, so the screen stays blocked until one of them runs.
     */
    private void getHostelData(int id)
    {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Cleared first so that a repeated call does not leave earlier URLs at the front of the
        // pager.
        imageList.clear();
        StringRequest hostelRequest = new StringRequest(Request.Method.GET, ServerURL.GET_HOSTEL_BY_ID+"/"+id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);

                        try {
                            // A missing key or a wrong type throws JSONException and skips every
                            // section after it, while sections already written stay on screen; for
                            // example, a response without "amenities" still shows the images and
                            // name but sets no policies, times or map marker.
                            JSONObject jsonObject = new JSONObject(response);
                            // retriving hostel images
                            JSONArray jsonArrayImages = jsonObject.getJSONArray("images");
                            for (int i = 0; i < jsonArrayImages.length(); i++)
                            {
                                JSONObject jsonArrayObj = jsonArrayImages.getJSONObject(i);
                                String imageUrl = jsonArrayObj.getString("image");
                                imageList.add(imageUrl);
                                // Called after each URL is added so the adapter picks up the new
                                // page count.
                                adapter.notifyDataSetChanged();
                            }
                            totalNoImage = imageList.size();
                            // Resets the counter to the first page, since the pager shows index 0
                            // after loading.
                            totalImage.setText("1"+"/"+totalNoImage);

                            // retriving hostel
                            JSONArray jsonArrayHostel = jsonObject.getJSONArray("hostel");
                            // Each element writes the same views, so when the array has several
                            // entries the last one is what stays on screen.
                            for (int i = 0; i < jsonArrayHostel.length(); i++)
                            {
                                JSONObject jsonArrayObj = jsonArrayHostel.getJSONObject(i);
                                int hostel_id =jsonArrayObj.getInt("id");
                                String name = jsonArrayObj.getString("hostel_name");
                                String address = jsonArrayObj.getString("address");
                                String hostel_img = jsonArrayObj.getString("default_img");
                                String description = jsonArrayObj.getString("description");
                                expandableTextView.setText(description);
                                // The collapsing toolbar shows this title only once collapsed,
                                // because init makes the expanded title colour transparent.
                                collapsingToolbar.setTitle(name);
                                hostelNameText.setText(name);
                                hostelAddressText.setText(address);
                                mapAddressText.setText(address);

                            }

                            // retriving Amenties
                            JSONObject jsonObjectAmenties = jsonObject.getJSONObject("amenities");
                            JSONArray jsonArrayFree = jsonObjectAmenties.getJSONArray("free");

                            for (int i = 0; i < jsonArrayFree.length(); i++)
                            {
                                String array = jsonArrayFree.getString(i);
                                // Each item becomes a numbered line followed by a blank line; for
                                // example, i = 0 with "Wi-Fi" adds "1.   Wi-Fi" and two newlines.
                                free = free + (i+1)+".   " +array+"\n"+"\n";
                            }

                            // The remaining four categories use the same numbered format, each
                            // building its own string.
                            JSONArray jsonArrayGeneral = jsonObjectAmenties.getJSONArray("general");

                            for (int i = 0; i < jsonArrayGeneral.length(); i++)
                            {
                                String array = jsonArrayGeneral.getString(i);
                                general = general + (i+1)+".   " +array+"\n"+"\n";
                            }

                            JSONArray jsonArrayServices = jsonObjectAmenties.getJSONArray("services");

                            for (int i = 0; i < jsonArrayServices.length(); i++)
                            {
                                String array = jsonArrayServices.getString(i);
                                services = services + (i+1)+".   " +array+"\n"+"\n";
                            }

                            JSONArray jsonArrayFoodDrink = jsonObjectAmenties.getJSONArray("food_drink");

                            for (int i = 0; i < jsonArrayFoodDrink.length(); i++)
                            {
                                String array = jsonArrayFoodDrink.getString(i);
                                food_drink = food_drink + (i+1)+".   " +array+"\n"+"\n";
                            }

                            JSONArray jsonArrayEntertainment = jsonObjectAmenties.getJSONArray("entertainment");

                            for (int i = 0; i < jsonArrayEntertainment.length(); i++)
                            {
                                String array = jsonArrayEntertainment.getString(i);
                                entertainment = entertainment + (i+1)+".   " +array+"\n"+"\n";
                            }

                            // retriving policies , cancellation policy , checkin & checkout time
                            JSONArray jsonArrayPolicies = jsonObject.getJSONArray("policy");
                            // As with the hostel array, each entry overwrites the same views, so
                            // the last entry's values are the ones shown.
                            for (int i = 0; i < jsonArrayPolicies.length(); i++)
                            {
                                JSONObject jsonArrayObj = jsonArrayPolicies.getJSONObject(i);
                                String policies = jsonArrayObj.getString("policy");
                                String cancellation_policies = jsonArrayObj.getString("cancellation");
                                String checkIn_time = jsonArrayObj.getString("check_in_time");
                                String checckOut_time = jsonArrayObj.getString("check_out_time");

                                // Policy texts are parsed as HTML, so markup sent by the server
                                // renders as styled text rather than showing as raw tags.
                                policies_expendable.setText(Html.fromHtml(policies));

                                cancel_expendable.setText(Html.fromHtml(cancellation_policies));

                                // For example, a check_in_time of "14:00" is shown as "14:00 hrs".
                                checkInText.setText(checkIn_time+" hrs");
                                checkOutText.setText(checckOut_time+" hrs");
                            }
                            // retriving latitude & longitude
                             JSONObject jsonObjectLat = jsonObject.getJSONObject("locations_details");

                            String latitude = jsonObjectLat.getString("latitude");
                            String longitude = jsonObjectLat.getString("longitude");
                            // Written to the static fields before the marker is placed, so from
                            // here on the map buttons send the parsed coordinates.
                            lati = Double.parseDouble(latitude);
                            longi = Double.parseDouble(longitude);
                            // The map and this response both arrive asynchronously, so whichever
                            // comes second places the marker.
                            hostelLocation = new LatLng(lati, longi);
                            showHostelOnMap();

                            // retriving hostel room types
                            JSONArray jsonArrayRoom = jsonObject.getJSONArray("room_types");
                            for (int i = 0; i < jsonArrayRoom.length(); i++)
                            {
                                JSONObject jsonArrayObj = jsonArrayRoom.getJSONObject(i);
                                String room_grade = jsonArrayObj.getString("room_grade");
                                String room_type = jsonArrayObj.getString("room_type");
                                int beds = jsonArrayObj.getInt("beds");
                                String ensuite = jsonArrayObj.getString("ensuite");
                                String custom_name = jsonArrayObj.getString("custom_name");
                                String room_description = jsonArrayObj.getString("room_description");
                                String weekday_price = jsonArrayObj.getString("weekday_price");
                                String weekend_price = jsonArrayObj.getString("weekend_price");
                                int taxrate = jsonArrayObj.getInt("taxrate");
                                int status = jsonArrayObj.getInt("status");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                        // Reached both when parsing finishes and when it stops at a caught
                        // JSONException, so the progress dialog closes in either case.
                        progressDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error leaves every view with its layout default; the
                        // only action is closing the progress dialog.
                        Log.d("ERROR","error => "+error.toString());
                        progressDialog.dismiss();
                    }
                })
        {
            // Volley asks for headers when it sends the request, so the key value loaded in
            // onCreate is the one that goes out.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                params.put("apikey", API_KEY);
                return params;
            }
        };
        // Queues the request through MyVolley; the listeners above run when it completes.
        MyVolley.getInstance(HostelActivity.this).addToRequestQueue(hostelRequest);
    }

    /**
     * Binds views and sets up the screen's own behaviour; it must run after setContentView,
     * because every lookup here calls findViewById on that layout.
     */
    private void init()
    {
        // Set first because the adapter, the dialogs and the intents built later all use it.
        context = HostelActivity.this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imageList = new ArrayList<>();
        // getSupportActionBar returns the bar for this toolbar only after setSupportActionBar has
        // been called with it.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        totalImage =(TextView)findViewById(R.id.total_image_no);
        adapter = new ImagePagerAdapter(context,imageList);
            collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        viewPager = (ViewPager) findViewById(R.id.hostel_view_pager);
        // A transparent expanded title keeps the name off the header image; it shows only once the
        // toolbar collapses.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        hostelNameText = (TextView)findViewById(R.id.hostel_header);
        hostelAddressText = (TextView)findViewById(R.id.hostel_address);
        viewPager.setAdapter(adapter);
        seeAllFacitlityText = (TextView)findViewById(R.id.see_all_facility);
        mapAddressText = (TextView)findViewById(R.id.map_address);
        adapter.notifyDataSetChanged();

        mapRl = (RelativeLayout) findViewById(R.id.map_rl);
        // The map is a fragment declared in the layout, found by its id so onCreate can ask it for
        // the map asynchronously.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        mainLl = (CoordinatorLayout)findViewById(R.id.main_layout);
        checkInText = (TextView)findViewById(R.id.check_in);
        checkOutText = (TextView)findViewById(R.id.check_out);
        submitBtn = (TextView)findViewById(R.id.submitBtn);

        valueSeek = (SeekBar)findViewById(R.id.value_seekbar);
         securitySeek = (SeekBar)findViewById(R.id.security_seekbar);
         locationSeek = (SeekBar)findViewById(R.id.location_seekbar);
         staffSeek = (SeekBar)findViewById(R.id.staff_seekbar);
         atmosSeek = (SeekBar)findViewById(R.id.atmos_seekbar);
         cleanSeek = (SeekBar)findViewById(R.id.clean_seekbar);
         facilitySeek = (SeekBar)findViewById(R.id.facility_seekbar);

        valueSeek.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        // mutate() gives this seek bar a thumb drawable with its own state, so alpha 0 hides only
        // this thumb and not others that share the same drawable state.
        valueSeek.getThumb().mutate().setAlpha(0);

        securitySeek.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        securitySeek.getThumb().mutate().setAlpha(0);

        locationSeek.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        locationSeek.getThumb().mutate().setAlpha(0);

        staffSeek.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        staffSeek.getThumb().mutate().setAlpha(0);

        atmosSeek.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        atmosSeek.getThumb().mutate().setAlpha(0);

        cleanSeek.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        cleanSeek.getThumb().mutate().setAlpha(0);

        facilitySeek.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        facilitySeek.getThumb().mutate().setAlpha(0);

        expandableTextView = (ExpandableTextView) findViewById(R.id.expandableTextView);
        buttonToggle = (TextView) findViewById(R.id.button_toggle);

        // Handling animation for description
        expandableTextView.setAnimationDuration(750L);
        expandableTextView.setInterpolator(new OvershootInterpolator());
        expandableTextView.setExpandInterpolator(new OvershootInterpolator());
        expandableTextView.setCollapseInterpolator(new OvershootInterpolator());

        // Chooses collapse or expand from isExpanded, then sets the label to the action the next
        // click will take.
        buttonToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandableTextView.isExpanded()) {
                    expandableTextView.collapse();
                    buttonToggle.setText("See more");
                }
                else{
                    expandableTextView.expand();
                    buttonToggle.setText("See less");
                }
            }
        });

        // Handling animation for Policies
        policies_expendable = (ExpandableTextView) findViewById(R.id.expandableTextView_policy);
        buttonToggle_policy = (TextView) findViewById(R.id.button_toggle_policy);
        policies_expendable.setAnimationDuration(750L);
        policies_expendable.setInterpolator(new OvershootInterpolator());
        policies_expendable.setExpandInterpolator(new OvershootInterpolator());
        policies_expendable.setCollapseInterpolator(new OvershootInterpolator());

        buttonToggle_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (policies_expendable.isExpanded()) {
                    policies_expendable.collapse();
                    buttonToggle_policy.setText("See more");
                }
                else{
                    policies_expendable.expand();
                    buttonToggle_policy.setText("See less");
                }
            }
        });

        // Handling animation for Cancellation
        cancel_expendable = (ExpandableTextView) findViewById(R.id.expandableTextView_cancel);
        buttonToggle_cancel = (TextView) findViewById(R.id.button_toggle_cancel);
        cancel_expendable.setAnimationDuration(750L);
        cancel_expendable.setInterpolator(new OvershootInterpolator());
        cancel_expendable.setExpandInterpolator(new OvershootInterpolator());
        cancel_expendable.setCollapseInterpolator(new OvershootInterpolator());

        buttonToggle_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancel_expendable.isExpanded()) {
                    cancel_expendable.collapse();
                    buttonToggle_cancel.setText("See more");
                }
                else{
                    cancel_expendable.expand();
                    buttonToggle_cancel.setText("See less");
                }
            }
        });

        hostelAdd = (LinearLayout)findViewById(R.id.hostel_add_ll);

    }

    /**
     * The toolbar's up arrow acts as back and uses the same exit animation pair.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Uses the exit animation pair, so leaving this screen slides the other way from the way
        // it came in.
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for showHostelOnMap; if the response has already arrived, the marker is
        // placed straight away.
        mMap = googleMap;
        showHostelOnMap();

    }

    /** Marks the hostel on the map once both the map and the hostel's location are there. */
    private void showHostelOnMap() {
        if(mMap != null && hostelLocation != null) {
            // The marker title is the name now shown in the header, and the camera jumps straight
            // to the location at zoom level 13 with no animation.
            mMap.addMarker(new MarkerOptions().position(hostelLocation).title(hostelNameText.getText().toString()));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(hostelLocation,13));
        }
    }
}
