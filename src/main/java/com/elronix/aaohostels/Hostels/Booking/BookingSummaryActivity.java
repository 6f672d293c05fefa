/*
 * Reads the rooms the user picked from the local "tempDataStore" table, turns them into one JSON
 * order and posts it to the server, then shows the booking summary the server sends back. onCreate
 * calls init to bind views and services, then extractData walks the cursor and builds the request
 * body, and sendJsonDataToServer sends it with Volley. The response listener fills the views,
 * stores the returned order id and sets the amounts that the continue button's click handler later
 * puts into the intent for BookingConfirmationActivity. A progress dialog is shown before the
 * request and dismissed in the success, failure, JSON-error and server-error paths.
 */
package com.elronix.aaohostels.Hostels.Booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elronix.aaohostels.DataBase.DataBaseManipulate;
import com.elronix.aaohostels.Hostels.Booking.Adapters.BookingSummaryAdapter;
import com.elronix.aaohostels.Hostels.Booking.DataModels.BookingSummaryModel;
import com.elronix.aaohostels.Hostels.Booking.DataModels.ListDataModel;
import com.elronix.aaohostels.Models.MyVolley;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;
import com.elronix.aaohostels.Validation.ValidateAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingSummaryActivity extends AppCompatActivity {

    Context context;
    Toolbar toolbar;
    TextView hostelNameText,hostelAddressText,checkInDateText,checkOutDateText,totalCostText,totalTax,payableCostText,totolNightText;
    TextView yourPaymentText;
    /**
     * One entry per room in the server's "response_order" array; the same list object is passed to
     * every BookingSummaryAdapter this screen creates.
     */
    ArrayList<BookingSummaryModel> bookingList;
    ArrayList<ListDataModel> dataList;
    RecyclerView orderSummaryRecylerview;
    ProgressDialog progressDialog;
    /**
     * Read from shared preferences in init and sent as the "apikey" header of the order request.
     */
    String API_KEY = "";
    String hostel_address = "";
    /**
     * Request body built by extractData; if the table has no rows it is still sent, but with no
     * "order_data" key.
     */
    JSONObject mainJsonObject = null;
    Button snakBarCountinue;
    RecyclerView.Adapter adapter;
    TextView snakbarTotalText;
    /**
     * Set from the response's "payable_amount" only when the server reports success; the continue
     * button does nothing but show a toast while this is 0.
     */
    int payableAmount = 0;
    /**
     * Amount from the response's "payOnline" key, shown as the booking advance and passed on as
     * the "payable_amount" extra.
     */
    int payOnline = 0;
    int totalAmount = 0;
    TextView snakBarTotalPrice;
    int totalPrice;
    RelativeLayout relativeSnak;
    DataBaseManipulate db;
    /**
     * Taken from the response's "details" object, not from the rows read out of the local table.
     */
    int HOSTEL_ID = 0;
    /**
     * Holds the "status" flag of the last response; a false value leaves all summary views and
     * amounts as they were.
     */
    boolean status = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_summary);
        init();
        // The cursor is read fully inside extractData, before the request is queued, so closing it
        // right after does not affect the request.
        Cursor cursor = db.getAllData("tempDataStore");
        try {
            extractData(cursor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cursor.close();

        // payableAmount is set only in the response listener of the request that extractData
        // queues, so it is normally still 0 here and the else branch arms the button; the click
        // handler repeats the check.
        if(payableAmount > 0) {
            snakBarCountinue.setBackgroundColor(Color.DKGRAY);
            snakBarCountinue.setEnabled(false);
        } else {
            snakBarCountinue.setBackgroundResource(R.drawable.button_pressed_ripple);
            snakBarCountinue.setEnabled(true);
        }

        snakBarCountinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on only once a successful response has set payableAmount above zero; the
                // order id comes from shared preferences, where the response listener stored it.
                if(payableAmount > 0) {
                    Intent intent = new Intent(context, BookingConfirmationActivity.class);
                    intent.putExtra("hostel_id", HOSTEL_ID);
                    intent.putExtra("user_id", SharedPreferenceHelper.getInstance(context).getUserId());
                    intent.putExtra("order_id", SharedPreferenceHelper.getInstance(context).getOrderId());
                    intent.putExtra("payable_amount", payOnline);
                    intent.putExtra("total_amount", totalAmount);
                    intent.putExtra("hostel_name", hostelNameText.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);
                } else {
                    Toast.makeText(context, "Internet not working properly", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only warns; the request started in onCreate is not retried when the user comes back to
        // this screen.
        if(!ValidateAll.isNetworkAvaliable(context)) {
            Toast.makeText(context, "Kindly connect to the internet..", Toast.LENGTH_LONG).show();
        }
    }

    private void init() {
        context = this;
        db = new DataBaseManipulate(context);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressDialog = new ProgressDialog(context);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read from the launching intent with a default of 0; in this class it is only printed.
        totalPrice = getIntent().getIntExtra("total_price", 0);
        System.out.print(totalPrice);
        API_KEY = SharedPreferenceHelper.getInstance(context).getApiKey();
        mainJsonObject = new JSONObject();
        hostelNameText = findViewById(R.id.hostel_name);
        hostelAddressText = findViewById(R.id.hostel_address);
        bookingList = new ArrayList<>();
        dataList = new ArrayList<>();
        checkInDateText = findViewById(R.id.check_in_date);
        checkOutDateText = findViewById(R.id.check_out_date);
        totalCostText = findViewById(R.id.total_cost);
        totalTax = findViewById(R.id.tax);
        payableCostText = findViewById(R.id.payable_cost);
        totolNightText = findViewById(R.id.total_night);
        orderSummaryRecylerview = findViewById(R.id.order_summary_recylerview);
        // The adapter is bound to the still-empty bookingList here and replaced after the response
        // arrives.
        adapter = new BookingSummaryAdapter(context, bookingList, BookingSummaryActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        orderSummaryRecylerview.setLayoutManager(linearLayoutManager);
        orderSummaryRecylerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        yourPaymentText = findViewById(R.id.your_payment_text);
        snakBarCountinue = (Button) findViewById(R.id.snakbar_submit);
        snakbarTotalText = (TextView) findViewById(R.id.total_text_id);
        snakBarTotalPrice = (TextView) findViewById(R.id.snakbar_total_price);
        relativeSnak = (RelativeLayout) findViewById(R.id.relative_snak);
    }

    /**
     * Shows the progress dialog before reading, so every path through sendJsonDataToServer's
     * callbacks must dismiss it.
     */
    private void extractData(Cursor cursor) throws JSONException {
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        int rows = cursor.getCount();
        int j = 0;
        double total_booking = 0;
        JSONObject dataJsonObject = new JSONObject();
        JSONArray dataJsonArray = new JSONArray();
        // An empty table skips the loop, and mainJsonObject goes out as an empty object.
        if (rows > 0) {
            if(cursor.moveToFirst()) {
                do {
                    int user_id = cursor.getInt(cursor.getColumnIndex("user_id"));
                    String curr_date = cursor.getString(cursor.getColumnIndex("curr_date"));
                    String check_in_date = cursor.getString(cursor.getColumnIndex("check_in_date"));
                    String check_out_date = cursor.getString(cursor.getColumnIndex("check_out_date"));
                    int city_id = cursor.getInt(cursor.getColumnIndex("city_id"));
                    String city_name = cursor.getString(cursor.getColumnIndex("city_name"));
                    int hostel_id = cursor.getInt(cursor.getColumnIndex("hostel_id"));
                    String hostel_name = cursor.getString(cursor.getColumnIndex("hostel_name"));
                    // Set on every row, so the hostel name and address shown are those of the last
                    // row.
                    hostelNameText.setText(hostel_name);
                    hostel_address = cursor.getString(cursor.getColumnIndex("hostel_address"));
                    hostelAddressText.setText(hostel_address);
                    int guests = cursor.getInt(cursor.getColumnIndex("guest"));
                    int room_id = cursor.getInt(cursor.getColumnIndex("room_id"));
                    String custom_name = cursor.getString(cursor.getColumnIndex("custom_name"));
                    int total_beds = cursor.getInt(cursor.getColumnIndex("total_beds"));
                    int remaining_beds = cursor.getInt(cursor.getColumnIndex("remain_beds"));
                    int total_nights = cursor.getInt(cursor.getColumnIndex("total_nights"));
                    int base_price = cursor.getInt(cursor.getColumnIndex("base_price"));
                    int taxRate = cursor.getInt(cursor.getColumnIndex("taxRate"));
                    String contact_no = cursor.getString(cursor.getColumnIndex("contact_no"));
                    int commision = cursor.getInt(cursor.getColumnIndex("commision"));
                    // The cast to double keeps the commission division from truncating; for
                    // example base_price 333, commision 15, total_beds 2 and total_nights 3 give
                    // 333 * 15 / 100 = 49.95, then 49.95 * 2 * 3 = 299.7, rounded to 300.
                    double booking_amount = Math.round((double) base_price * commision / 100 * total_beds * total_nights);
                    // The sum of every row's rounded amount, sent as "total_booking".
                    total_booking += booking_amount;
                    JSONObject object = new JSONObject();
                    object.put("user_id", user_id);
                    object.put("curr_date", curr_date);
                    object.put("check_in_date", check_in_date);
                    object.put("check_out_date", check_out_date);
                    object.put("city_id", city_id);
                    object.put("city_name", city_name);
                    object.put("hostel_id", hostel_id);
                    object.put("hostel_name", hostel_name);
                    object.put("hostel_address", hostel_address);
                    object.put("guest", guests);
                    object.put("room_id", room_id);
                    object.put("custom_name", custom_name);
                    object.put("total_beds", total_beds);
                    // The JSON keys "remaing_beds" and "commission" differ from the column names
                    // "remain_beds" and "commision"; they are written exactly as the request body
                    // expects.
                    object.put("remaing_beds", remaining_beds);
                    object.put("total_nights", total_nights);
                    object.put("base_price", base_price);
                    object.put("taxRate", taxRate);
                    object.put("contact_no", contact_no);
                    object.put("commission", commision);
                    object.put("booking_amount", booking_amount);
                    // j goes up by one per row from 0, so this puts rows in cursor order with no
                    // gaps.
                    dataJsonArray.put(j, object);
                    j++;
                } while (cursor.moveToNext());
                JSONObject mainObject = new JSONObject();
                mainObject.put("total_booking", total_booking);
                mainObject.put("data", dataJsonArray);
                // Final body shape: {"order_data": {"total_booking": number, "data": [one object
                // per row]}}.
                mainJsonObject.put("order_data", mainObject);
                System.out.print(mainJsonObject);
            }
        }
        sendJsonDataToServer(mainJsonObject);
    }

    private void sendJsonDataToServer(JSONObject object) {
        // Cleared before the request so the rooms of an earlier response are not shown again
        // alongside new ones.
        bookingList.clear();
        JsonObjectRequest myRequest = new JsonObjectRequest(Request.Method.POST, ServerURL.POST_AVAILABLE_DATA, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.print(response);
                        try {
                            // Each getJSONObject call throws if its key is missing, which lands in
                            // the catch below and only dismisses the dialog.
                            JSONObject MessageObject = response.getJSONObject("response_status").getJSONObject("original");
                            status = MessageObject.getBoolean("status");
                            if(status) {
                                dataList = new ArrayList<>();
                                JSONObject detailsObject = response.getJSONObject("details");
                                String order_id = detailsObject.getString("order_id");
                                int user_id = detailsObject.getInt("user_id");
                                // Stored in a field because the click handler reads it when
                                // building the intent.
                                HOSTEL_ID = detailsObject.getInt("hostel_id");
                                String hostel_name = detailsObject.getString("hostel_name");
                                int total_amount = detailsObject.getInt("total_amount");
                                int payable_amount = detailsObject.getInt("payable_amount");
                                int tax = detailsObject.getInt("tax");
                                payOnline = detailsObject.getInt("payOnline");
                                String check_in_date = detailsObject.getString("check_in");
                                String check_out_date = detailsObject.getString("check_out");
                                checkInDateText.setText(check_in_date);
                                checkOutDateText.setText(check_out_date);
                                int total_nights = detailsObject.getInt("total_nights");
                                totolNightText.setText(total_nights + "");
                                String contact_no = detailsObject.getString("contact_no");
                                String city = detailsObject.getString("city");
                                JSONArray dataArray = response.getJSONArray("response_order");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    // A new list per room, so each BookingSummaryModel keeps its
                                    // own nights; reusing one list would give every room all
                                    // nights.
                                    dataList = new ArrayList<ListDataModel>();
                                    JSONObject objectJson = dataArray.getJSONObject(i);
                                    int availabilty = objectJson.optInt("availability");
                                    int availBeds = objectJson.optInt("selected_beds");
                                    String roomTName = objectJson.getString("custom_name");
                                    JSONArray array = objectJson.getJSONArray("bulk_update");
                                    // This loop is bounded by total_nights from "details", not by
                                    // the length of "bulk_update". If that array is shorter,
                                    // getJSONObject throws and the catch below dismisses the
                                    // dialog with the views only partly filled and the continue
                                    // button not yet armed.
                                    for (int k = 0; k < total_nights; k++) {
                                        JSONObject json = array.getJSONObject(k);
                                        String date = json.getString("bulk_date");
                                        int roomID = json.getInt("room_type_id");
                                        int price = json.getInt("price");
                                        // Each night's row shows the room's "selected_beds" value,
                                        // which optInt turns into 0 when the key is missing, next
                                        // to that night's price.
                                        ListDataModel listDataModel = new ListDataModel(date, String.valueOf(availBeds), price);
                                        dataList.add(listDataModel);
                                    }
                                    BookingSummaryModel bookingSummaryModel = new BookingSummaryModel(0, roomTName, dataList);
                                    bookingList.add(bookingSummaryModel);
                                }
                                totalCostText.setText("Price(Incl tax): ₹"+total_amount);
                                totalTax.setText("Total Tax: ₹"+tax);
                                totalAmount = total_amount;
                                // Stored so that the click handler can read the order id back from
                                // shared preferences.
                                SharedPreferenceHelper.getInstance(context).storeOrderID(order_id);
                                // Both payableAmount and payOnline are read by the continue
                                // button's click handler, which goes on only once payableAmount is
                                // set here, after the whole response has been read.
                                payableAmount = payable_amount;
                                payableCostText.setText("Booking Advance: ₹"+payOnline);
                                snakbarTotalText.setText("Booking Advance: ");
                                snakBarTotalPrice.setText("₹"+payOnline);
                                // A new adapter over the same, now filled, bookingList replaces
                                // the one set in init.
                                adapter = new BookingSummaryAdapter(context, bookingList, BookingSummaryActivity.this);
                                orderSummaryRecylerview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // The balance shown is payableAmount, while the advance shown
                                // above is payOnline; the two come from separate response keys.
                                yourPaymentText.setText("The balance of INR "+payableAmount+" is payable on arrival at the property, in the property's currency");
                                progressDialog.dismiss();
                            } else {
                                // A false status only closes the dialog; the views stay empty and
                                // payableAmount stays 0, so the continue button shows its toast.
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this on timeouts, network failures and error HTTP codes;
                        // only the dialog is closed, with no message to the user.
                        error.printStackTrace();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("apikey", API_KEY);
                return params;
            }
        };
        // Queued on the shared queue from MyVolley; the listener above runs later, after onCreate
        // has returned.
        MyVolley.getInstance(this).addToRequestQueue(myRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes back with the same exit animation as the system back button, so the toolbar's up
        // arrow and the back key act alike.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
    }
}
