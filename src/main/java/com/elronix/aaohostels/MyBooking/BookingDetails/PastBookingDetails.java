/*
 * Shows one past hostel booking on a collapsing-toolbar screen. The booking id, header image URL
 * and hostel name arrive in the launching intent, and the rest is fetched with one Volley POST.
 * onCreate sets up transitions and views, then starts that request and the Picasso image load side
 * by side. The enter transition postponed in init is released by applyPalette once the image
 * loads, or by the image error callback. The response fills the text views, the room list and the
 * condition strings that openDialog shows later, and the summed costs drive the balance sentence.
 */
package com.elronix.aaohostels.MyBooking.BookingDetails;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.transition.Transition;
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
import com.elronix.aaohostels.MyBooking.BookingDetails.Adapters.PastDetailsAdapter;
import com.elronix.aaohostels.MyBooking.BookingDetails.Models.PastDetailsModel;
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

public class PastBookingDetails extends AppCompatActivity {

    Toolbar toolbar;
    RactangleImageView img;
    ActionBar actionBar;
    CollapsingToolbarLayout collapsingToolbar;

    /**
     * Filled only by a successful getData response; until then they show whatever the layout
     * holds, and the email and call rows read their text back when tapped.
     */
    TextView hostelNameTxt,hostelAddressTxt,contactNoTxt,emailIdTxt,checkInTxt,checkOutTxt,
            paymentTxt,totalCostTxt,payableCostTxt,hostelConditionTxt,bookingIDTxt;
    /**
     * Read from shared preferences in onCreate before getData runs, then sent as the "apikey"
     * header of the details request.
     */
    String API_KEY="";
    int bookingID = 0;
    /**
     * Header image URL from the intent; init also uses the same extra as the app bar's transition
     * name.
     */
    String defalutImage = "";
    String hostelName = "";

    /**
     * Receives one model per room in the response; getData appends to it rather than clearing it.
     */
    ArrayList<PastDetailsModel> list;
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;

    /**
     * Hostel conditions from the response's "data3" object; they stay empty strings until a
     * successful response, so the dialog opened earlier shows blank fields.
     */
    String policy="",cancel="",checkIn="",checkOut="";

    int hostel_id;
    Context context;

    LinearLayout emailLL,callLL;

    TextView policyTxt,cancellationTxt,check_InTxt,check_outTxt;

    ProgressDialog progressDialog;

    //permission constants
    public static final int MULTIPLE_PERMISSIONS = 1;
    /**
     * Only CALL_PHONE is asked for, with MULTIPLE_PERMISSIONS as the request code.
     */
    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window transitions are set before the content view is inflated, and init must follow
        // setContentView because it looks up views and assigns context, which the preference
        // lookup below needs.
        super.onCreate(savedInstanceState);
        initActivityTransitions();
        setContentView(R.layout.activity_past_booking_details);

        init();

        // Lets the layout extend under the status bar while keeping a stable inset, so the header
        // image can sit behind it.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);

        // A missing extra leaves the id at 0, and the request is still sent with "0".
        bookingID = getIntent().getIntExtra("booking_id",0);
        defalutImage = getIntent().getStringExtra("image");
        hostelName = getIntent().getStringExtra("hostel_name");

        API_KEY = SharedPreferenceHelper.getInstance(context).getApiKey();

        getData(bookingID);

        // For id 42 this reads "Booking ID: AAOH42".
        bookingIDTxt.setText("Booking ID: AAOH"+bookingID);

        Picasso.with(this).load(defalutImage).into(img, new Callback() {
            @Override
            public void onSuccess() {
                // Picasso has just set the loaded image, so the drawable is read back as a bitmap
                // and the palette is generated off the main thread before applyPalette runs.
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
                // Uses the address shown on screen; before the response arrives the URI holds only
                // the text the view has at that moment.
                Uri uri = Uri.parse("mailto:" + emailIdTxt.getText().toString()).buildUpon().build();

                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(Intent.createChooser(sendIntent, "Select app"));

            }
        });

        callLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = contactNoTxt.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + number));
                try{
                    // From Android 6.0 the call permission is granted at runtime; when it is
                    // missing the code only requests it and places no call, so the user must tap
                    // again after granting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!hasPermissions(context, permissions)) {
                            ActivityCompat.requestPermissions(PastBookingDetails.this, permissions, MULTIPLE_PERMISSIONS);
                        }else{
                            startActivity(callIntent);
                        }
                    }else{
                        startActivity(callIntent);
                    }

                }catch(ActivityNotFoundException e){
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Returns true below Android 6.0 or when context or permissions is null, and false at the
     * first permission not granted.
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
     * Each call inflates a fresh view and rebinds the four condition TextView fields to it, so
     * they point at the latest dialog only.
     */
    private void openDialog() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.hostel_conditions, null);

        policyTxt = (TextView)view.findViewById(R.id.policy_txt);
        cancellationTxt = (TextView)view.findViewById(R.id.cancellation_txt);
        check_InTxt = (TextView)view.findViewById(R.id.check_in_txt);
        check_outTxt = (TextView)view.findViewById(R.id.check_out_txt);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Hostel Condtions");

        policyTxt.setText(policy);
        cancellationTxt.setText(cancel);
        check_InTxt.setText(checkIn);
        check_outTxt.setText(checkOut);

        //set the view to the alert dialog
        builder.setView(view);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        // The positive button is only reachable once the dialog is showing, so its colour is set
        // in the show listener rather than on the builder.
        final AlertDialog alert = builder.create();
        //alert color of dialog
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });

        alert.show();

    }



    /**
     * Posts booking_id with the stored API key and, on a true status, fills the screen in one
     * pass; a false status does nothing.
     */
    private void getData(final int bookingID) {
        StringRequest request = new StringRequest(Request.Method.POST, ServerURL.GET_PAST_BOOKING_DETAILS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Any missing key or wrong type throws JSONException, which is only printed;
                    // fields assigned before the failing key, such as the condition strings, keep
                    // their new values while the views stay unchanged.
                    JSONObject object = new JSONObject(response);
                    boolean status = object.getBoolean("status");
                    if(status){

                        //hostel details json
                        JSONObject HosteDetailsJson = object.getJSONObject("hostel_details");

                        JSONObject data1Json = HosteDetailsJson.getJSONObject("data1");
                        String contactNo = data1Json.getString("contact_no");
                        String email = data1Json.getString("email");

                        JSONObject data2Json = HosteDetailsJson.getJSONObject("data2");
                        // These locals hide the fields of the same names, so the header title
                        // still comes from the intent value, not from this one.
                        String hostelName = data2Json.getString("hostel_name");
                        String hostelAddress = data2Json.getString("address");
                        String checkIn = data2Json.getString("check_in");
                        String checkOut = data2Json.getString("check_out");

                        //condition details json
                        JSONObject conditionJson = HosteDetailsJson.getJSONObject("data3");
                        policy = conditionJson.getString("policy");
                        cancel = conditionJson.getString("cancellation");
                        // Qualified with the activity because the local checkIn and checkOut above
                        // shadow the fields; these times feed the conditions dialog, while the
                        // locals fill the date views.
                        PastBookingDetails.this.checkIn = conditionJson.getString("check_in_time");
                        PastBookingDetails.this.checkOut = conditionJson.getString("check_out_time");

                        //data of response json
                        JSONObject dataJSon = object.getJSONObject("response_data");
                        JSONArray dataArray = dataJSon.getJSONArray("past_details");
                        // Both running sums start at zero, so an empty past_details array shows
                        // "INR 0.0" for both totals and a zero balance.
                        double cost = 0.0,payAbleCost = 0.0;
                        for(int i=0;i<dataArray.length();i++){

                            JSONObject pastDetailJson = dataArray.getJSONObject(i);
                            String roomName = pastDetailJson.getString("room_name");
                            int noOfBeds = pastDetailJson.getInt("number_of_beds");
                            String totalCast = pastDetailJson.getString("total_cast");
                            // Costs arrive as strings; a non-numeric value throws
                            // NumberFormatException, which the JSONException handler does not
                            // catch.
                            Double total_cast = Double.parseDouble(totalCast);
                            Double payable_cost = Double.parseDouble(pastDetailJson.getString("booking_amount"));
                            cost = cost+total_cast;
                            payAbleCost = payAbleCost+payable_cost;
                            // The model keeps the raw total string for display, while the parsed
                            // double only feeds the sum.
                            PastDetailsModel model = new PastDetailsModel(roomName,totalCast,noOfBeds);

                            list.add(model);

                        }
                        hostelNameTxt.setText(hostelName);
                        hostelAddressTxt.setText(hostelAddress);
                        contactNoTxt.setText(contactNo);
                        checkInTxt.setText(checkIn);
                        checkOutTxt.setText(checkOut);

                        // With rooms costing "1200" and "800" and booking amounts "300" and "200",
                        // this shows "INR 2000.0", payable shows "INR 500.0", and the balance
                        // sentence reads "INR 1500.0".
                        totalCostTxt.setText("INR "+cost);
                        payableCostTxt.setText("INR "+payAbleCost);

                        emailIdTxt.setText(email);
                        contactNoTxt.setText(contactNo);
                        paymentTxt.setText("The balance of INR "+(cost-payAbleCost)+" is payable on arrival at the property, " +
                                "in the property's currecy, unless otherwise specified below.");

                        // A new adapter over the same list replaces the empty one bound in init.
                        adapter = new PastDetailsAdapter(context,list);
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
                // Network and server errors only show a toast with the error's message; the screen
                // keeps its unfilled state.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }){
            // The header is built when Volley sends the request, so it carries API_KEY as it
            // stands then.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("apikey",API_KEY);
                return headers;
            }

            // Sent as a form-encoded body because the request method is POST.
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("booking_id",String.valueOf(bookingID));
                return params;
            }
        };
        // Queued on the shared Volley queue; the listeners run on the main thread, which allows
        // the direct view updates above.
        MyVolley.getInstance(context).addToRequestQueue(request);
    }


    /**
     * Both scrims use the app's primary colour from resources, the title switches from the
     * placeholder to the intent's hostel name, and the held enter transition is released.
     */
    private void applyPalette(Palette palette) {
        int primaryDark = getResources().getColor(R.color.colorPrimaryDark);
        int primary = getResources().getColor(R.color.colorPrimary);
        collapsingToolbar.setContentScrimColor(primary);
        collapsingToolbar.setStatusBarScrimColor(primary);
        collapsingToolbar.setTitle(hostelName);
        supportStartPostponedEnterTransition();
    }

    private void init() {

        // Assigned first because the preference lookup, adapter, layout manager and divider below
        // all take this context.
        context = this;

        // The image URL extra doubles as the app bar's transition name, so the shared element is
        // matched by that string.
        ViewCompat.setTransitionName(findViewById(R.id.appbar), getIntent().getStringExtra("image"));
        // The enter transition stays on hold from here until applyPalette releases it after the
        // header image loads and its palette is generated, or until the image fails.
        supportPostponeEnterTransition();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar returns it
        // for the up arrow.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        img = (RactangleImageView) findViewById(R.id.image);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Placeholder title until applyPalette sets the hostel name; the transparent expanded
        // colour hides it while the toolbar is expanded.
        collapsingToolbar.setTitle("Aao Hostel");
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

        hostelNameTxt = (TextView)findViewById(R.id.hostel_header);
        hostelAddressTxt = (TextView)findViewById(R.id.hostel_address);
        contactNoTxt = (TextView)findViewById(R.id.contactNo);
        emailIdTxt = (TextView)findViewById(R.id.email_id);
        checkInTxt = (TextView)findViewById(R.id.check_in_date);
        checkOutTxt = (TextView)findViewById(R.id.check_out_date);
        paymentTxt = (TextView)findViewById(R.id.payment_text);
        totalCostTxt = (TextView)findViewById(R.id.total_cost);
        payableCostTxt = (TextView)findViewById(R.id.payable_cost);
        hostelConditionTxt = (TextView)findViewById(R.id.hostel_conditions);
        // An empty list is bound now so the RecyclerView has an adapter and layout manager before
        // data arrives.
        list = new ArrayList<>();
        adapter = new PastDetailsAdapter(context,list);
        recyclerView = (RecyclerView)findViewById(R.id.recylerview);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Adds the divider drawable between room rows.
        Drawable lineDivider = ContextCompat.getDrawable(context, R.drawable.divider);
        DividerItemDecorator itemDecorator = new DividerItemDecorator(lineDivider);
        recyclerView.addItemDecoration(itemDecorator);

        emailLL = (LinearLayout)findViewById(R.id.email_ll);
        callLL = (LinearLayout)findViewById(R.id.call_ll);

        bookingIDTxt = (TextView)findViewById(R.id.booking_id_txt);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Only warns when offline; it neither blocks the screen nor retries the request.
        if (!ValidateAll.isNetworkAvaliable(context)) {
            Toast.makeText(context, "Kindly connect to the internet..", Toast.LENGTH_LONG).show();
        }
    }

    private void initActivityTransitions() {
        // Slide transitions exist only from Android 5.0; the status bar background is excluded so
        // it stays in place while the content slides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = new Slide();
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(transition);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation does the same as back: it closes this screen and plays the right-hand exit
        // animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right,R.anim.exit_animation_leave_to_right);
        return true;
    }

    @Override
    public void onBackPressed() {
        // finish and overridePendingTransition here swap in the custom exit animation for the
        // system one.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right,R.anim.exit_animation_leave_to_right);
    }
}
