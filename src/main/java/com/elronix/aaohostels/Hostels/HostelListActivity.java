/*
 * Loads the hostels for the city id passed in the launching intent, shows them in a list, and
 * opens HostelActivity for the row the user taps. onCreate calls init first, because init sets
 * context, creates the shared list and binds the adapter; the fetch and the API key lookup both
 * depend on those. getHostelListByCityID empties the list at once and refills it later, from the
 * Volley response callback. The tap handler indexes the same list by position. Back and Up both
 * start MainActivity and finish this screen.
 */
package com.elronix.aaohostels.Hostels;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elronix.aaohostels.Hostels.Adapters.HostelListAdapter;
import com.elronix.aaohostels.Hostels.Models.HostelListModel;
import com.elronix.aaohostels.MainActivity;
import com.elronix.aaohostels.Models.MyVolley;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.RecylerviewTouchItem.RecyclerTouchListener;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostelListActivity extends AppCompatActivity {


    Context context;
    Toolbar toolbar;
    ActionBar actionBar;
    SwipeRefreshLayout swipeRefreshLayout;

    ArrayList<HostelListModel> list;
    RecyclerView hostelRecylarView;
    RecyclerView.Adapter adapter;

    /**
     * Read from shared preferences in onCreate and sent as the "apikey" header of every list
     * request.
     */
    String API_KEY = "";
    /**
     * Falls back to 0 when the intent carries no "city_id" extra.
     */
    int city_id;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostel_list);

        // Must run before the API key lookup and the fetch, since both use context and the fetch
        // clears list and notifies adapter.
        init();

        API_KEY = SharedPreferenceHelper.getInstance(context).getApiKey();

        city_id = getIntent().getIntExtra("city_id", 0);

        getHostelListByCityID(city_id);

        System.out.print(city_id);


        //On_Swipe Listener
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Reissues the request. The list is emptied now, and rows come back only when the
                // response callback runs.
                getHostelListByCityID(city_id);
                adapter.notifyDataSetChanged();
                // The spinner stops straight away. The blocking progress dialog covers the actual
                // load.
                swipeRefreshLayout.setRefreshing(false);

            }
        });


        //OnItemTouch Listener...
        hostelRecylarView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), hostelRecylarView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                Intent in = new Intent(context, HostelActivity.class);
                // The position indexes the same list the adapter shows, so the id sent matches the
                // tapped row.
                in.putExtra("hostel_id", list.get(position).getHostelId());
                startActivity(in);
                overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }

    /**
     * Shows a non-cancelable dialog, empties the list and GETs GET_HOSTEL_BY_CITY/<cityID> with
     * the apikey header. Each entry of the "hostels" array becomes one HostelListModel. The dialog
     * is closed on success, on a parse error and on a network error.
     */
    private void getHostelListByCityID(int cityID) {


        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();


        // Because the list is cleared before the request, a failed request leaves the list empty.
        list.clear();


        // For example, city 5 gives the base URL followed by "/5".
        String url = ServerURL.GET_HOSTEL_BY_CITY + "/" + cityID;

        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Response", response);

                try {

                    JSONObject obj = new JSONObject(response);
                    JSONArray jsonArray = obj.getJSONArray("hostels");


                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        int Hostelid = jsonObject.getInt("id");
                        String HostelName = jsonObject.getString("hostel_name");
                        String HostelImage = jsonObject.getString("default_img");
                        String HostelAddress = jsonObject.getString("description");
                        int HostelAmount = jsonObject.getInt("amount");
                        JSONObject jsonReview = jsonObject.getJSONObject("reviews");

                        // A JSON null rating reads back as the text "null", which the check below
                        // maps to a rating of 0.0.
                        String HostelRating = jsonReview.optString("rating");
                        int HostelReviews = jsonReview.getInt("no_comments");

                        // Hostels with no rating are shown with 0.0.
                        double rating=0.0;
                        if(HostelRating!=null && !HostelRating.equals("null"))
                        {

                            Double d = Double.parseDouble(HostelRating);

                            // Rounds the rating to one decimal place, e.g. 3.666 becomes "3.7" and
                            // then 3.7. The point is used whatever the device's locale, so
                            // parseDouble can read the text back.
                            rating = Double.parseDouble(new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US)).format(d));



                        }

                        HostelListModel hostelListModel = new HostelListModel(Hostelid,HostelName,HostelImage,HostelAddress,HostelAmount,
                                rating,HostelReviews);


                       list.add(hostelListModel);

                    }

                    // A single notify after the loop covers all the added rows.
                    adapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                    // The dialog is dismissed on both paths. A parse error keeps the rows added
                    // before the bad entry, and the adapter is told of them.
                    adapter.notifyDataSetChanged();
                    progressDialog.dismiss();
                }

                // Reached after the success path and also after the caught parse error.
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
                // Volley asks for these headers when it sends the request.
                Map<String, String> params = new HashMap<String, String>();

                params.put("apikey", API_KEY);


                return params;
            }
        };

        // Queued on the shared MyVolley queue. The callbacks run later on the main thread.
        MyVolley.getInstance(HostelListActivity.this).addToRequestQueue(strReq);

    }


    /**
     * Wires the toolbar, swipe layout and RecyclerView. It creates the one list instance that the
     * adapter and the fetch share for the activity's lifetime.
     */
    private void init() {

        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_page);

        list = new ArrayList<>();

        hostelRecylarView = (RecyclerView) findViewById(R.id.hostel_list_recylerview);

        // The adapter holds this same list instance, so clearing or adding to list and then
        // notifying updates the view without replacing the adapter.
        adapter = new HostelListAdapter(context, list, hostelRecylarView);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        hostelRecylarView.setLayoutManager(mLayoutManager);


        hostelRecylarView.setAdapter(adapter);

        adapter.notifyDataSetChanged();


    }


    @Override
    public boolean onSupportNavigateUp() {

        // Up does not pop the back stack. It starts MainActivity and finishes this activity, the
        // same as back.
        Intent in = new Intent(context, MainActivity.class);
        startActivity(in);
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);

        return true;
    }


    @Override
    public void onBackPressed() {

        Intent in = new Intent(context, MainActivity.class);
        startActivity(in);
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
    }
}
