/*
 * Shows the details of one cancelled hostel booking, using the booking id, header image URL and
 * hostel name passed in the launching Intent. onCreate sets up transitions and views, then posts
 * the id to the server with the stored API key. The response handler fills the hostel, date and
 * cost views and the room list, and keeps the policy and check-in/out texts that the conditions
 * dialog shows later. The enter transition is postponed in init() and resumed only after the
 * header image loads and its palette is generated, or after the image fails. The email and call
 * rows hand their text to other apps, and on Android M and later the call is gated on the phone
 * permission.
 */
package com.elronix.aaohostels.MyBooking.BookingDetails;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.elronix.aaohostels.MyBooking.BookingDetails.Adapters.CancelledDetailsAdapter;
import com.elronix.aaohostels.MyBooking.BookingDetails.Models.CancelledDetailsModel;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;
import com.elronix.aaohostels.SquareImage.RactangleImageView;
import com.elronix.aaohostels.Validation.ValidateAll;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's state lives in fields that init() wires to views, getData() fills from the server,
 * and the click handlers and openDialog() read afterwards.
 */
public class CancelledBookingDetails extends AppCompatActivity {

    Toolbar toolbar;
    ActionBar actionBar;
    /**
     * API_KEY is read in onCreate and sent as the "apikey" header. defalutImage is both the header
     * image URL and the app bar's transition name. hostelName becomes the collapsed toolbar title
     * in applyPalette().
     */
    String API_KEY = "", defalutImage = "", hostelName = "";
    RactangleImageView img;
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Created once in init() and appended to by the response handler; both adapters are built over
     * this same list instance.
     */
    ArrayList<CancelledDetailsModel> list;
    TextView hostelNameTxt, hostelAddressTxt, contactNoTxt, emailIdTxt, checkInTxt, checkOutTxt, paymentTxt,
            totalCostTxt, payableCostTxt, hostelConditionTxt, policyTxt, bookingIDTxt;
    TextView cancellationTxt,check_InTxt,check_outTxt;
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * bookingID falls back to 0 when the Intent has no "booking_id" extra, and it is then still
     * sent to the server as "0".
     */
    int bookingID = 0,hostel_id;
    Context context;
    LinearLayout emailLL, callLL;
    /**
     * Request code passed to requestPermissions together with the permissions array, which holds
     * only CALL_PHONE.
     */
    public static final int MULTIPLE_PERMISSIONS = 1;
    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE};
    /**
     * Filled from the response's "data3" object and read by openDialog(); until the response
     * arrives they are empty strings, so the dialog opened earlier shows blank text.
     */
    String policy="",cancel="",checkIn="",checkOut="";

    /**
     * Order matters: the transitions are set first, and init() needs the inflated layout, so it
     * follows setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivityTransitions();
        setContentView(R.layout.activity_cancelled_booking_details);
        init();
        // Lets the layout draw behind the status bar while keeping stable insets, so the
        // collapsing header image reaches the top of the screen.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        bookingID = getIntent().getIntExtra("booking_id", 0);

        defalutImage = getIntent().getStringExtra("image");
        hostelName=getIntent().getStringExtra("hostel_name");
        API_KEY = SharedPreferenceHelper.getInstance(context).getApiKey();
        // The request is asynchronous, so the booking label below is set at once, e.g. id 1234
        // shows "Booking ID: AAOH1234", while the other views fill in later.
        getData(bookingID);
        bookingIDTxt.setText("Booking ID: AAOH" + bookingID);
        // Picasso loads the header into img; on success a palette is generated asynchronously and
        // applyPalette() runs on completion, which also releases the postponed entry.
        Picasso.with(this).load(defalutImage).into(img, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                // The cast relies on Picasso having set a BitmapDrawable on the view, which is
                // what it does for a loaded bitmap.
                Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
                Palette.from(bitmap)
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
                // Builds a mailto: URI from whatever the email view shows, so before the response
                // arrives it uses the layout's default text.
                Uri uri = Uri.parse("mailto:" + emailIdTxt.getText().toString())
                        .buildUpon()
                        .build();

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(Intent.createChooser(emailIntent, "Select app"));
            }
        });

        callLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = contactNoTxt.getText().toString();
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // the CALL_PHONE check below is needed.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phone));
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Runtime permission is needed before placing the call
                        if (!hasPermissions(context, permissions)) {

                            // When the permission is missing, only the request is made and no call
                            // is placed on this tap; the user has to tap again after granting.
                            ActivityCompat.requestPermissions(CancelledBookingDetails.this, permissions, MULTIPLE_PERMISSIONS);
                        } else {
                            startActivity(callIntent);
                        }
                    } else {
                        startActivity(callIntent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Returns true below Android M, or when context or permissions is null; otherwise returns
     * false at the first permission not granted.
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

    /**
     * Posts booking_id with the apikey header through the shared MyVolley queue. The expected
     * reply holds a status flag and hostel_details with data1 (contact, email), data2 (name,
     * address, dates) and data3 (condition texts), plus response_data.cancelled_details, an array
     * with one entry per room.
     */
    private void getData(final int bookingID) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerURL.GET_CANCELLED_BOOKING_DETAILS,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean status = object.getBoolean("status");
                            // When status is false nothing is assigned, so the views keep their
                            // layout defaults and the list stays empty.
                            if (status) {
                                JSONObject detailsObject = object.getJSONObject("hostel_details");
                                JSONObject data1Object = detailsObject.getJSONObject("data1");
                                String contactNo = data1Object.getString("contact_no");
                                String email = data1Object.getString("email");

                                JSONObject data2Object = detailsObject.getJSONObject("data2");
                                // These locals shadow the fields of the same names, so the
                                // collapsed toolbar title still comes from the Intent extra, not
                                // from this value.
                                String hostelName = data2Object.getString("hostel_name");
                                String address = data2Object.getString("address");
                                String checkIn = data2Object.getString("check_in");
                                String checkOut = data2Object.getString("check_out");

                                JSONObject data3Object = detailsObject.getJSONObject("data3");
                                policy = data3Object.getString("policy");
                                cancel = data3Object.getString("cancellation");
                                // The explicit outer reference is needed because the local checkIn
                                // and checkOut above hide these fields.
                                CancelledBookingDetails.this.checkIn = data3Object.getString("check_in_time");
                                CancelledBookingDetails.this.checkOut = data3Object.getString("check_out_time");

                                JSONObject respObject = object.getJSONObject("response_data");
                                JSONArray canceledArray = respObject.getJSONArray("cancelled_details");

                                // Example: two rooms with total_cast "1500" and "2000" and
                                // booking_amount "300" and "400" give totalCost 3500.0 and
                                // payableCost 700.0. Concatenating a double keeps the decimal, so
                                // the views show "INR 3500.0" and "INR 700.0".
                                double totalCost = 0, payableCost = 0;
                                for (int i = 0; i < canceledArray.length(); i++) {
                                    JSONObject obj = canceledArray.getJSONObject(i);
                                    String roomName = obj.getString("room_name");
                                    int noOfBeds = obj.getInt("number_of_beds");
                                    String total = obj.getString("total_cast");
                                    Double total_double = Double.parseDouble(total);
                                    String bookingCost = obj.getString("booking_amount");
                                    Double bookingCost_double = Double.parseDouble(bookingCost);
                                    totalCost = totalCost + total_double;
                                    payableCost = payableCost + bookingCost_double;
                                    // The model keeps the room total as the raw string from the
                                    // response, not the parsed double.
                                    CancelledDetailsModel modelObject = new CancelledDetailsModel(roomName, total, noOfBeds);
                                    list.add(modelObject);
                                }
                                hostelNameTxt.setText(hostelName);
                                hostelAddressTxt.setText(address);
                                contactNoTxt.setText(contactNo);
                                checkInTxt.setText(checkIn);
                                checkOutTxt.setText(checkOut);
                                totalCostTxt.setText("INR " + totalCost);
                                payableCostTxt.setText("INR " + payableCost);

                                emailIdTxt.setText(email);
                                contactNoTxt.setText(contactNo);
                                // The balance due on arrival is the total minus what was paid at
                                // booking; 3500.0 - 700.0 gives 2800.0 in the example above.
                                double remPayment = totalCost - payableCost;
                                paymentTxt.setText("The balance of INR " + remPayment + " is payable on arrival at the property, in the property's currecy, unless otherwise specified below.");

                                // Replaces the empty adapter set in init() with a new one over the
                                // same, now filled list.
                                adapter = new CancelledDetailsAdapter(context, list);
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
                // Shows Volley's error message as a long toast; the screen keeps whatever it
                // already displayed.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("apikey", API_KEY);
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("booking_id", String.valueOf(bookingID));
                return params;
            }
        };
        MyVolley.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * The toolbar scrim colours come from the app theme resources; the palette passed in only
     * marks that image loading has finished.
     */
    private void applyPalette(Palette palette) {
        int primaryDark = getResources().getColor(R.color.colorPrimaryDark);
        int primary = getResources().getColor(R.color.colorPrimary);
        collapsingToolbar.setContentScrimColor(primary);
        collapsingToolbar.setStatusBarScrimColor(primary);
        // Replaces the "Aao Hostel" placeholder set in init() with the hostel name from the
        // Intent.
        collapsingToolbar.setTitle(hostelName);
        // The enter transition postponed in init() resumes here once the header image has loaded
        // and its palette has been generated, or in onError when the image fails.
        supportStartPostponedEnterTransition();
    }

    private void init() {
        context = this;
        // Gives the app bar a transition name, and entry is then held back until applyPalette()
        // runs or the image fails.
        ViewCompat.setTransitionName(findViewById(R.id.appbar), getIntent().getStringExtra("image"));
        supportPostponeEnterTransition();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        img = (RactangleImageView) findViewById(R.id.image);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Placeholder title shown until applyPalette() sets the hostel name.
        collapsingToolbar.setTitle("Aao Hostel");
        // A transparent expanded title means the title only appears once the toolbar collapses
        // over the image.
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
        // An empty list and adapter are attached up front, so the RecyclerView already has an
        // adapter before the response replaces it.
        list = new ArrayList<>();
        adapter = new CancelledDetailsAdapter(context, list);
        recyclerView = (RecyclerView) findViewById(R.id.recylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Drawable dividerDrawable = ContextCompat.getDrawable(context, R.drawable.divider);
        DividerItemDecorator dividerItemDecorator = new DividerItemDecorator(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecorator);
        emailLL = (LinearLayout) findViewById(R.id.email_ll);
        callLL = (LinearLayout) findViewById(R.id.call_ll);
        bookingIDTxt = (TextView) findViewById(R.id.booking_id_txt);
    }

    /**
     * The dialog layout is inflated anew on each call, and the four dialog TextView fields are
     * reassigned to the new views every time.
     */
    private void openDialog() {
        final View mView = LayoutInflater.from(this).inflate(R.layout.hostel_conditions, null);
        policyTxt = (TextView) mView.findViewById(R.id.policy_txt);
        cancellationTxt=(TextView)mView.findViewById(R.id.cancellation_txt);
        check_InTxt=(TextView)mView.findViewById(R.id.check_in_txt);
        check_outTxt=(TextView)mView.findViewById(R.id.check_out_txt);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle("Hostel Condtions");
        policyTxt.setText(policy);
        cancellationTxt.setText(cancel);
        check_InTxt.setText(checkIn);
        check_outTxt.setText(checkOut);
        alertBuilder.setView(mView);

        alertBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                }
        );
        final AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // getButton only returns the button after the dialog is shown, so the accent
                // colour is applied in the show listener.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only warns when offline; the request from onCreate is not retried here.
        if (!ValidateAll.isNetworkAvaliable(context)) {
            Toast.makeText(context, "Kindly connect to the internet..", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The same Slide is used for entering and returning; excluding the status bar background keeps
     * it from sliding with the content.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initActivityTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide transition = new Slide();
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(transition);
        }
    }

    /**
     * The toolbar Up arrow behaves like Back, then finishes with the slide-to-right exit
     * animations.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);

        return true;
    }

    /**
     * Overrides the default exit with the right-sliding animation pair after finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
    }
}
