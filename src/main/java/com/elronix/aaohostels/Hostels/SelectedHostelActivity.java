/*
 * Shows room availability for one hostel over a date range and hands the chosen total to
 * BookingSummaryActivity. onCreate reads the hostel id, name and address from the intent. It takes
 * the saved range from shared preferences in dd/MM/yy form, converts it to the yyyy-MM-dd strings
 * used in the availability URL, and fetches. getAvailableData builds one SelectedHostelModel per
 * room type and replaces the adapter with a new SelectedHostelAdapter carrying the range, hostel,
 * order id and city. The "tempDataStore" table is wiped in init, on Go, when the picker opens and
 * on destroy, so a new range always starts from an empty store. Submit is refused while the total
 * text reads "0".
 */
package com.elronix.aaohostels.Hostels;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elronix.aaohostels.DataBase.DataBaseManipulate;
import com.elronix.aaohostels.Hostels.Adapters.SelectedHostelAdapter;
import com.elronix.aaohostels.Hostels.Booking.BookingSummaryActivity;
import com.elronix.aaohostels.Hostels.Models.AvailableRoomModel;
import com.elronix.aaohostels.Hostels.Models.SelectedHostelModel;
import com.elronix.aaohostels.Models.MyVolley;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;
import com.elronix.aaohostels.Validation.ValidateAll;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectedHostelActivity extends AppCompatActivity {


    /**
     * Filled from shared preferences in onCreate and sent as the "apikey" header, or query
     * parameter, on requests.
     */
    String API_KEY = "";

    Toolbar toolbar;
    ActionBar actionBar;

    Context context;

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    ProgressDialog progressDialog;

    ArrayList<SelectedHostelModel> selectedHostelModelArrayList;
    /**
     * Replaced with a fresh list for each room type during parsing, so each SelectedHostelModel
     * keeps its own day entries.
     */
    ArrayList<AvailableRoomModel> bulkUpdateList;
    ArrayList<Integer> availableList;

    int hostel_id;
    String hostel_Address = "";

    EditText fromDate,toDate,dateText;
    Button go;

    DataBaseManipulate db;

    /**
     * yyyy-MM-dd forms of the range, used in the availability URL. They stay empty if the saved
     * dates fail to parse.
     */
    String fromDateStr="",toDateStr="";

    String hostel_name = "";

    /**
     * Set only by getOrderID's response. The adapter receives whatever value this holds when it is
     * built.
     */
    String ORDER_ID = "";

    RelativeLayout snakBarRl;
    Button snakSubmitBtn;
    TextView snakTotalPriceText;

    CalendarPickerView calendar;
    SelectedHostelActivity activity;

    /**
     * Overwritten by every room entry in the response, so the last entry's city is the one the
     * adapter gets.
     */
    String cityName = "";
    int cityID = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_hostel);

        // Runs before the intent extras are read, so it sets up context, db and the views that the
        // rest of onCreate uses.
        init();

        activity = SelectedHostelActivity.this;


        API_KEY = SharedPreferenceHelper.getInstance(context).getApiKey();

        hostel_id = getIntent().getIntExtra("hostel_id",0);
        hostel_Address = getIntent().getStringExtra("hostel_address");
        hostel_name = getIntent().getStringExtra("hostel_name");

        fromDate.setText(SharedPreferenceHelper.getInstance(context).getTempFromDate());
        toDate.setText(SharedPreferenceHelper.getInstance(context).getTempToDate());

        String from =  SharedPreferenceHelper.getInstance(context).getTempFromDate();
        String to =  SharedPreferenceHelper.getInstance(context).getTempToDate();

        dateText.setText(ValidateAll.getFormattedDate(from , to));

        // Reformats the saved day/month/two-digit-year text into four-digit-year-month-day. One
        // Calendar is reused for both ends. A parse failure is only logged, leaving the strings as
        // they were.
        try {
            Calendar from_date = Calendar.getInstance();
            SimpleDateFormat sdfSource = new SimpleDateFormat("dd/MM/yy");
            from_date.setTime(sdfSource.parse(SharedPreferenceHelper.getInstance(context).getTempFromDate()));

            SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");

            fromDateStr = sdfDestination.format(from_date.getTime());

            from_date.setTime(sdfSource.parse(SharedPreferenceHelper.getInstance(context).getTempToDate()));
            toDateStr = sdfDestination.format(from_date.getTime());



        }catch (Exception e){
            e.printStackTrace();
        }


        getAvailableData(hostel_id, fromDateStr, toDateStr);


        // A dark gray button with a total of "0" marks an empty selection. Go and the date picker
        // restore this state.
        snakSubmitBtn.setBackgroundColor(Color.DKGRAY);

        snakSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // "0" is the exact text written by Go and the date picker when they reset the
                // selection.
                if(snakTotalPriceText.getText().toString().equals("0")){

                    Toast.makeText(context,"Please select room first",Toast.LENGTH_LONG).show();
                    return;
                }

                Intent in = new Intent(context,BookingSummaryActivity.class);
                // The total is passed on as the displayed text, not as a number.
                in.putExtra("total_price",snakTotalPriceText.getText().toString());
                context.startActivity(in);
            }
        });



        go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // Go clears the total and the stored selection, then refetches with the current
                // range strings. The picker only records dates; the fetch happens here.
                snakTotalPriceText.setText("0");
                snakSubmitBtn.setBackgroundColor(Color.DKGRAY);

                db.DeleteAllData("tempDataStore");

                getAvailableData(hostel_id, fromDateStr, toDateStr);

            }
        });


        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDatePickerDialog();

            }
        });


        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDatePickerDialog();

            }
        });


        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDatePickerDialog();

            }
        });


    }
    /**
     * GETs GET_ORDER_ID with the key as a query parameter and stores the raw response body as
     * ORDER_ID. It dismisses the progressDialog field on both outcomes, so a dialog must already
     * have been created.
     */
    private void getOrderID(String api_key) {


        String url = ServerURL.GET_ORDER_ID+"?apikey="+api_key;


        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Response", response);

                ORDER_ID = response;
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR", "error => " + error.toString());
                progressDialog.dismiss();

            }
        });

        MyVolley.getInstance(getApplicationContext()).addToRequestQueue(strReq);

    }

    /**
     * Shows a blocking dialog, clears the rows and GETs GET_AVAILABLITY/<hostel>/<from>/<to> with
     * the apikey header. Each entry of the "val" array becomes a SelectedHostelModel, built from
     * its "data" day entries. On success it installs a new adapter; on every outcome it closes the
     * dialog.
     */
    private void getAvailableData(int hostel_id, String fromDate, String toDate) {


        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Notifying right after the clear removes the old rooms from view while the new ones load.
        selectedHostelModelArrayList.clear();

        adapter.notifyDataSetChanged();

        // The dates must already be in yyyy-MM-dd form, because they are placed into the path
        // unchanged.
        String url = ServerURL.GET_AVAILABLITY+"/"+hostel_id+"/"+fromDate+"/"+toDate;

        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Response", response);

                try {

                    // The picker hides the list, and only a response shows it again.
                    recyclerView.setVisibility(View.VISIBLE);
                    JSONObject obj = new JSONObject(response);
                    JSONArray jsonArray = obj.getJSONArray("val");

                    for (int a = 0; a < jsonArray.length(); a++) {

                        availableList = new ArrayList<>();

                        JSONObject jsonObject = jsonArray.getJSONObject(a);

                        bulkUpdateList = new ArrayList<>();

                        int room_type_id = jsonObject.getInt("room_type_id");
                        // minimum_price and beds arrive as JSON strings and are parsed to int.
                        int minimum_price = Integer.parseInt(jsonObject.getString("minimum_price")) ;
                        String room_type = jsonObject.getString("room_type");
                        String room_grade  = jsonObject.getString("room_grade") ;
                        int taxrate = jsonObject.getInt("taxrate");
                        jsonObject.getString("hostel_name");

                        cityName = jsonObject.getString("city_name");
                        cityID = jsonObject.getInt("city_id");

                        String contact_number = jsonObject.getString("contact_no");
                        int commission = jsonObject.getInt("commission");
                        int beds = Integer.parseInt(jsonObject.getString("beds"));
                        String room_name = jsonObject.getString("custom_name");
                        String room_description = jsonObject.getString("room_description");
                        jsonObject.getInt("hostel_id");

                        JSONArray jArray = jsonObject.getJSONArray("data");


                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject json = jArray.getJSONObject(i);

                            String dateLabel = json.getString("bulk_date");
                            // The price is truncated toward zero, so "499.99" becomes 499.
                            int priceLabel = (int) Double.parseDouble(json.getString("price")) ;
                            int availableRoom = Integer.parseInt(json.getString("availability"));


                            AvailableRoomModel model = new AvailableRoomModel(availableRoom,priceLabel,dateLabel);
                            bulkUpdateList.add(model);

                            // Holds the day indexes 0..n-1. For example, three day entries give
                            // [0, 1, 2].
                            availableList.add(i);

                        }


                       SelectedHostelModel selectedHostelModel = new SelectedHostelModel(bulkUpdateList, room_type_id, taxrate, room_grade,room_type,
                                room_name,room_description,contact_number,commission,minimum_price,beds,availableList);
                        selectedHostelModelArrayList.add(selectedHostelModel);

                    }


                    // A new adapter is built here because the one from init was created before the
                    // hostel id, dates and city were known.
                    adapter = new SelectedHostelAdapter(context, selectedHostelModelArrayList,hostel_id,fromDate,toDate,ORDER_ID,hostel_name,hostel_Address,activity,cityID,cityName);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }


                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR", "error => " + error.toString());
                progressDialog.dismiss();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("apikey",API_KEY);

                return params;
            }
        };

        MyVolley.getInstance(SelectedHostelActivity.this).addToRequestQueue(strReq);


    }


    /**
     * Hides the rooms, resets the total and wipes tempDataStore before showing a full-screen range
     * calendar. On submit it takes the first and last picked dates as check-in and check-out. It
     * stores yyyy-MM-dd strings and dd/MM/yy field texts but does not fetch; the user taps Go for
     * that.
     */
    private void openDatePickerDialog() {


        recyclerView.setVisibility(View.GONE);
        snakTotalPriceText.setText("0");
        snakSubmitBtn.setBackgroundColor(Color.DKGRAY);

        db.DeleteAllData("tempDataStore");

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialoglayout = inflater.inflate(R.layout.date_range_picker, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context,android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);


        // Dates can be picked from today up to one year ahead.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar today = Calendar.getInstance();

        calendar = (CalendarPickerView) dialoglayout.findViewById(R.id.calendar_view);
        calendar.init(today.getTime(), nextYear.getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.getDefault()))
                .inMode(CalendarPickerView.SelectionMode.RANGE);


        builder.setCustomTitle(getLayoutInflater().inflate(R.layout.custom_title_alert_calander , null));

        builder.setView(dialoglayout);

        Button submitBtn = (Button) dialoglayout.findViewById(R.id.submit_btn);

        calendar.getSelectedDates();

        final AlertDialog alert = builder.create();

        alert.show();


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("list", calendar.getSelectedDates().toString());

                List<Date> selectedList = calendar.getSelectedDates();

                // A range needs at least two dates. A single tap yields one date and shows the
                // toast instead.
                if(selectedList.size()>1){


                    Calendar from_date = Calendar.getInstance();
                    from_date.setTime(selectedList.get(0));
                    fromDateStr = ValidateAll.getDateAsDatabaseFormat(selectedList.get(0));
                    SimpleDateFormat sdfDestination = new SimpleDateFormat("dd/MM/yy");

                    String from= sdfDestination.format(from_date.getTime());
                    fromDate.setText(from);


                    Calendar to_date = Calendar.getInstance();
                    // The selection list is in date order here, so its last element is check-out.
                    to_date.setTime(selectedList.get(selectedList.size()-1));
                    toDateStr = ValidateAll.getDateAsDatabaseFormat(selectedList.get(selectedList.size()-1));
                    String to = sdfDestination.format(to_date.getTime());

                    alert.dismiss();
                    toDate.setText(to);

                    dateText.setText(ValidateAll.getFormattedDate(from , to));


                }else {
                    Toast.makeText(context,"Please select Check-in and Check-out date",Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Binds the views, opens the database helper and installs a first adapter. It also wipes
     * tempDataStore, so the screen starts with no stored selection.
     */
    private void init() {

        context = this;

        db = new DataBaseManipulate(context);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);

        fromDate = (EditText) findViewById(R.id.from);
        toDate = (EditText) findViewById(R.id.to);
        dateText = (EditText) findViewById(R.id.dateTxt);

        go = (Button) findViewById(R.id.go);

        recyclerView = (RecyclerView) findViewById(R.id.available_recylerview);

        bulkUpdateList = new ArrayList<>();

        snakBarRl = (RelativeLayout) findViewById(R.id.relative_snak);

        selectedHostelModelArrayList = new ArrayList<>();

        // Built while hostel_id is still 0 and the strings are empty, because the intent is read
        // only after init returns. getAvailableData's response replaces it.
        adapter = new SelectedHostelAdapter(context, selectedHostelModelArrayList,hostel_id,fromDateStr,toDateStr,ORDER_ID,hostel_name,hostel_Address,activity,cityID,cityName);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

        snakSubmitBtn = (Button) findViewById(R.id.snakbar_submit);
        snakTotalPriceText = (TextView) findViewById(R.id.snakbar_total_price);


        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        db.DeleteAllData("tempDataStore");

    }

    @Override
    public boolean onSupportNavigateUp() {

        // Up behaves like back: it returns to the previous activity instead of starting a new one.
        super.onBackPressed();
           overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);

        return true;
    }

    @Override
    public void onDestroy(){

        // Clears the stored selection when the screen is destroyed. The returned row count is only
        // printed.
        long deletedRows = db.DeleteAllData("tempDataStore");

        System.out.print(deletedRows);

        super.onDestroy();
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);

    }
}
