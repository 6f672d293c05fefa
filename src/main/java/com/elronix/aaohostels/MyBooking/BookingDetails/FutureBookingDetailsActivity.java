/*
 * Shows the details of one upcoming booking. The booking id, hostel name and image URL come from
 * the launching intent. A POST with the booking id fetches the contact details, dates, conditions
 * and per-room rows, and these fill the text views, the room list and the cost totals. The enter
 * transition is held in init() and released once Picasso has loaded the header image and a Palette
 * is generated from it, or once loading fails. Conditions are kept in fields for the dialog from
 * openDialog, and the email and call rows hand the fetched address and number to other apps.
 */
package com.elronix.aaohostels.MyBooking.BookingDetails;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elronix.aaohostels.Models.DividerItemDecorator;
import com.elronix.aaohostels.Models.MyVolley;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.MyBooking.BookingDetails.Adapters.FutureDetailsAdapter;
import com.elronix.aaohostels.MyBooking.BookingDetails.Models.FutureDetailsModel;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;
import com.elronix.aaohostels.SquareImage.RactangleImageView;
import com.elronix.aaohostels.Validation.ValidateAll;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FutureBookingDetailsActivity extends AppCompatActivity {

    Toolbar toolbar;
    ActionBar actionBar;
    RactangleImageView img;
    CollapsingToolbarLayout collapsingToolbar;
    TextView hostelNameTxt, hostelAddressTxt, contactNoTxt, emailIdTxt, checkInTxt, checkOutTxt,
            paymentTxt, totalCostTxt, payableCostTxt, hostelConditionTxt, bookingIDTxt;
    TextView policyTxt, cancellationTxt, check_InTxt, check_outTxt;
    String API_KEY = "", defalutImage = "", hostelName = "";
    String policy = "", cancel = "", checkIn = "", checkOut = "";
    /**
     * 0 when the intent has no "booking_id"; the request is still sent, with "0".
     */
    int bookingID = 0;
    /**
     * Room rows from the response; the same list object is given to each FutureDetailsAdapter, so
     * adapter and data share it.
     */
    ArrayList<FutureDetailsModel> list;
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    LinearLayout emailLL, callLL;
    Context context;

    public static final int MULTIPLE_PERMISSIONS = 1;
    /**
     * Only CALL_PHONE is needed, for the ACTION_CALL intent in the call row's handler.
     */
    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivityTransitions();
        setContentView(R.layout.activity_future_booking_details);
        init();
        // Lets the layout draw under the status bar while keeping insets stable, so the collapsing
        // header image can reach the top of the screen.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        bookingID = getIntent().getIntExtra("booking_id", 0);
        defalutImage = getIntent().getStringExtra("image");
        hostelName = getIntent().getStringExtra("hostel_name");
        API_KEY = SharedPreferenceHelper.getInstance(context).getApiKey();
        // The request runs asynchronously and fills views found in init(), so it must come after
        // init().
        getData(bookingID);
        // Shown at once from the intent value, without waiting for the server, with a fixed prefix
        // before the number.
        bookingIDTxt.setText("Booking ID: AAOH" + bookingID);

        Picasso.with(this).load(defalutImage).into(img, new Callback() {
            @Override
            public void onSuccess() {
                // By onSuccess the loaded image is in img, so its drawable is cast to
                // BitmapDrawable and sampled. The palette is built off the main thread, and
                // applyPalette runs when it is ready.
                Palette.from(((BitmapDrawable) img.getDrawable()).getBitmap())
                        .generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                applyPalette(palette);
                            }
                        });
            }

            @Override
            public void onError() {
                // Without the image there is no palette, so the entry held back in init() goes
                // on here.
                supportStartPostponedEnterTransition();
            }
        });

        hostelConditionTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });

        emailLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is read from the view, so before getData fills it, the chooser gets
                // whatever the view already shows.
                Uri uri = Uri.parse("mailto:" + emailIdTxt.getText().toString()).buildUpon().build();
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(Intent.createChooser(sendIntent, "Select app"));
            }
        });

        callLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + contactNoTxt.getText().toString()));
                try {
                    // From Android 6.0 the permission is checked at run time; if it is missing,
                    // this tap only asks for it and places no call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions(context, permissions)) {
                        ActivityCompat.requestPermissions(FutureBookingDetailsActivity.this, permissions, MULTIPLE_PERMISSIONS);
                    } else {
                        startActivity(callIntent);
                    }
                } catch (ActivityNotFoundException e) {
                    // Thrown when no app handles ACTION_CALL; it is only logged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns false at the first permission not granted. Below Android 6.0, where permissions are
     * granted at install, and for a null context or array, it returns true without checking.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void openDialog() {
        // Inflated fresh on every tap with the policy, cancellation and time strings saved by
        // getData; before the response arrives, these are empty strings.
        View view = LayoutInflater.from(this).inflate(R.layout.hostel_conditions, null);
        policyTxt = (TextView) view.findViewById(R.id.policy_txt);
        cancellationTxt = (TextView) view.findViewById(R.id.cancellation_txt);
        check_InTxt = (TextView) view.findViewById(R.id.check_in_txt);
        check_outTxt = (TextView) view.findViewById(R.id.check_out_txt);
        policyTxt.setText(policy);
        cancellationTxt.setText(cancel);
        check_InTxt.setText(checkIn);
        check_outTxt.setText(checkOut);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Hostel Condtions");
        builder.setView(view);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alert = builder.create();
        // The positive button exists only once the dialog is shown, so its text colour is set in
        // the show listener rather than after create().
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });
        alert.show();
    }

    private void getData(final int bookingID) {
        StringRequest request = new StringRequest(Request.Method.POST, ServerURL.GET_FUTURE_BOOKING_DETAILS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // With a false "status", nothing on screen changes. A missing key anywhere
                    // throws JSONException, which is logged and stops filling views at that point.
                    if (object.getBoolean("status")) {
                        JSONObject hostelDetails = object.getJSONObject("hostel_details");

                        // Contact number and email are kept in locals and set only after the room
                        // loop, so a parse failure in the rows leaves them unset.
                        JSONObject data1 = hostelDetails.getJSONObject("data1");
                        String contactNo = data1.getString("contact_no");
                        String email = data1.getString("email");

                        JSONObject data2 = hostelDetails.getJSONObject("data2");
                        hostelNameTxt.setText(data2.getString("hostel_name"));
                        hostelAddressTxt.setText(data2.getString("address"));
                        checkInTxt.setText(data2.getString("check_in"));
                        checkOutTxt.setText(data2.getString("check_out"));

                        JSONObject data3 = hostelDetails.getJSONObject("data3");
                        // Kept in fields rather than views because the dialog that shows them is
                        // built later, on demand.
                        policy = data3.getString("policy");
                        cancel = data3.getString("cancellation");
                        checkIn = data3.getString("check_in_time");
                        checkOut = data3.getString("check_out_time");

                        JSONArray dataArray = object.getJSONObject("response_data").getJSONArray("future_details");
                        // Costs arrive as strings and are parsed and summed per row. Example: rows
                        // with total_cast "1500" and "1000" and booking_amount "300" and "200"
                        // give cost 2500.0 and payAbleCost 500.0, shown as "INR 2500.0" and "INR
                        // 500.0".
                        double cost = 0.0, payAbleCost = 0.0;
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject row = dataArray.getJSONObject(i);
                            String totalCast = row.getString("total_cast");
                            cost = cost + Double.parseDouble(totalCast);
                            payAbleCost = payAbleCost + Double.parseDouble(row.getString("booking_amount"));
                            list.add(new FutureDetailsModel(row.getString("room_name"), totalCast, row.getInt("number_of_beds")));
                        }
                        contactNoTxt.setText(contactNo);
                        emailIdTxt.setText(email);
                        totalCostTxt.setText("INR " + cost);
                        payableCostTxt.setText("INR " + payAbleCost);
                        // The balance due on arrival is the total minus the amount already booked,
                        // 2000.0 in the example above; double concatenation prints a trailing ".0"
                        // for whole values.
                        paymentTxt.setText("The balance of INR " + (cost - payAbleCost) + " is payable on arrival at the property, " +
                                "in the property's currecy, unless otherwise specified below.");

                        // A new adapter over the same list is attached, so the rows added above
                        // are drawn.
                        adapter = new FutureDetailsAdapter(context, list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("apikey", API_KEY);
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The booking id is sent as a form field, as decimal text.
                params.put("booking_id", String.valueOf(bookingID));
                return params;
            }
        };
        MyVolley.getInstance(context).addToRequestQueue(request);
    }

    /**
     * The scrim colours come from colorPrimary; the palette only signals that the image is ready.
     * The hostel name replaces the placeholder title set in init(), and the postponed enter
     * transition is started.
     */
    private void applyPalette(Palette palette) {
        int primary = getResources().getColor(R.color.colorPrimary);
        collapsingToolbar.setContentScrimColor(primary);
        collapsingToolbar.setStatusBarScrimColor(primary);
        collapsingToolbar.setTitle(hostelName);
        supportStartPostponedEnterTransition();
    }

    private void init() {
        context = this;
        // The app bar's transition name is the image URL from the intent, so it matches a shared
        // element given that same string by the screen that started this one.
        ViewCompat.setTransitionName(findViewById(R.id.appbar), getIntent().getStringExtra("image"));
        // Held until the header image is ready; applyPalette or the Picasso onError callback
        // starts it.
        supportPostponeEnterTransition();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        img = (RactangleImageView) findViewById(R.id.image);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("Aao Hostel");
        // The expanded title is transparent, so the name appears only once the toolbar collapses.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        hostelNameTxt = (TextView) findViewById(R.id.hostel_header);
        hostelAddressTxt = (TextView) findViewById(R.id.hostel_address);
        contactNoTxt = (TextView) findViewById(R.id.contactNo);
        emailIdTxt = (TextView) findViewById(R.id.email_id);
        checkInTxt = (TextView) findViewById(R.id.check_in_date);
        checkOutTxt = (TextView) findViewById(R.id.check_out_date);
        paymentTxt = (TextView) findViewById(R.id.payment_text);
        totalCostTxt = (TextView) findViewById(R.id.total_cost);
        payableCostTxt = (TextView) findViewById(R.id.payable_cost);
        hostelConditionTxt = (TextView) findViewById(R.id.hostel_conditions);
        bookingIDTxt = (TextView) findViewById(R.id.booking_id_txt);
        list = new ArrayList<>();
        // Starts out empty over the shared list, so the RecyclerView has an adapter before the
        // response arrives.
        adapter = new FutureDetailsAdapter(context, list);
        recyclerView = (RecyclerView) findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.divider)));
        emailLL = (LinearLayout) findViewById(R.id.email_ll);
        callLL = (LinearLayout) findViewById(R.id.call_ll);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only warns; the request in onCreate is sent regardless of connectivity.
        if (!ValidateAll.isNetworkAvaliable(context)) {
            Toast.makeText(context, "Kindly connect to the internet..", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On Lollipop and later, the window slides in and out, with the status bar background excluded
     * so it does not slide with the content; earlier versions skip this.
     */
    private void initActivityTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide transition = new Slide();
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(transition);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so both paths share the exit animation.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition must follow finish() to replace the animation of this closing
        // screen.
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
    }
}
