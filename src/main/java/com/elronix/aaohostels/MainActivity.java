/*
 * Lists cities from the server and opens the hostel list for the tapped one; it also serves as the
 * hub for bookings, contact, settings and logout. onCreate first sends anyone with no stored user
 * id to LoginActivity. Otherwise init() wires an empty adapter to cityNames, getCityList fills
 * cityNames and cityIds in step, and the click handler maps a row position back to its id. Both
 * lists and the adapter must exist before the request is sent, since the response writes into
 * them.
 */
package com.elronix.aaohostels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elronix.aaohostels.ContactUs.ContactUsActivity;
import com.elronix.aaohostels.Hostels.HostelListActivity;
import com.elronix.aaohostels.Login.LoginActivity;
import com.elronix.aaohostels.Models.MyVolley;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.MyBooking.MyBookingActivity;
import com.elronix.aaohostels.Settings.SettingActivity;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    Context context;
    Toolbar toolbar;
    ListView cityListView;
    ArrayAdapter<String> adapter;
    /**
     * Parallel to cityIds: index i in both lists describes the same city, which is how a tapped
     * row finds its id.
     */
    ArrayList<String> cityNames;
    ArrayList<Integer> cityIds;
    String API_KEY = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored id of 0 means no one is signed in. Returning before setContentView skips all
        // setup, so none of the fields below are touched on this path.
        if (SharedPreferenceHelper.getInstance(this).getUserId() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        init();
        API_KEY = SharedPreferenceHelper.getInstance(context).getApiKey();
        getCityList();

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HostelListActivity.class);
                // The position comes from the adapter over cityNames, so it indexes cityIds too;
                // for example, the third row sends cityIds.get(2) as the "city_id" extra.
                intent.putExtra("city_id", cityIds.get(position).intValue());
                startActivity(intent);
                overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);
            }
        });
    }

    private void getCityList() {
        StringRequest request = new StringRequest(Request.Method.GET, ServerURL.GET_CITY_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray cities = new JSONObject(response).getJSONArray("cities");
                    // Rows are only appended, never cleared, so each response adds to whatever is
                    // already listed.
                    for (int i = 0; i < cities.length(); i++) {
                        JSONObject city = cities.getJSONObject(i);
                        cityIds.add(city.getInt("id"));
                        cityNames.add(city.getString("city_name"));
                    }
                    // The adapter holds a reference to cityNames, so after the list is filled it
                    // only needs this notification to redraw.
                    adapter.notifyDataSetChanged();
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
        };
        MyVolley.getInstance(context).addToRequestQueue(request);
    }

    private void init() {
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        cityNames = new ArrayList<>();
        cityIds = new ArrayList<>();
        cityListView = (ListView) findViewById(R.id.city_list);
        // Backed directly by the cityNames list, which lets getCityList update the rows in place.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, cityNames);
        cityListView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The three navigation items fall through to the shared slide animation below. Logout
        // returns early without it, and unrecognised items go to the superclass.
        if (id == R.id.my_bookings) {
            startActivity(new Intent(context, MyBookingActivity.class));
        } else if (id == R.id.contact_us) {
            startActivity(new Intent(context, ContactUsActivity.class));
        } else if (id == R.id.settings) {
            startActivity(new Intent(context, SettingActivity.class));
        } else if (id == R.id.logout) {
            // Preferences are cleared before login opens, and this screen finishes so Back cannot
            // return to the city list.
            SharedPreferenceHelper.getInstance(context).clearPref();
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);
        return true;
    }
}
