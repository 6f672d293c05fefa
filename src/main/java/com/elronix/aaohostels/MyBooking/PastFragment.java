/*
 * Lists the stored user's past bookings. onCreateView loads the API key and user id, shows an
 * empty RecyclerView, and calls getPastData. That method POSTs the user id to GET_PAST and reads
 * the "past" JSON array. Each entry also carries a review string and a hostel id, beyond the
 * fields the future and cancelled lists use. The rows go into PastBookingModel objects behind a
 * newly set adapter, and the no-bookings text is shown only for an empty result.
 */
package com.elronix.aaohostels.MyBooking;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elronix.aaohostels.Models.MyVolley;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.MyBooking.Adapters.PastBookingAdapter;
import com.elronix.aaohostels.MyBooking.Models.PastBookingModel;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastFragment extends Fragment {
    /**
     * newInstance stores the section number in the arguments bundle under this key.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    Context context;
    RecyclerView pastRecylerview;
    RecyclerView.Adapter adapter;
    ArrayList<PastBookingModel> list;
    TextView noBookingTxt;
    /**
     * These hold "" and 0 until onCreateView fills them. getHeaders and getParams read the fields
     * at request time.
     */
    String API_KEY="";
    int USER_ID=0;

    /**
     * A public no-argument constructor is required for the framework to re-create the fragment.
     */
    public PastFragment() {
    }
    /**
     * Values set through setArguments are kept when the framework re-creates the fragment.
     */
    public static PastFragment newInstance(int sectionNumber) {
        PastFragment fragment = new PastFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_past, container, false);
        context=getActivity();
        // This must run before getPastData, or the request goes out with the empty key and user id
        // 0.
        API_KEY= SharedPreferenceHelper.getInstance(context).getApiKey();
        USER_ID= SharedPreferenceHelper.getInstance(context).getUserId();
        // The adapter shares this list. getPastData clears and refills it instead of replacing
        // it.
        list=new ArrayList<>();
        noBookingTxt=(TextView)rootView.findViewById(R.id.no_book_txt);
        pastRecylerview=(RecyclerView)rootView.findViewById(R.id.past_recylerview);
        adapter=new PastBookingAdapter(context,list,pastRecylerview);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(context);
        pastRecylerview.setLayoutManager(layoutManager);
        pastRecylerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The fetch is asynchronous, so the empty list is displayed first.
        getPastData();
        return rootView;
    }
    /**
     * Loads past bookings. The list is cleared before sending and refilled only on a parseable
     * response.
     */
    private void getPastData() {
        list.clear();
        // The request body carries user_id and the header carries apikey.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServerURL.GET_PAST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // If "past" is missing or is not an array, this throws. The catch below then
                    // leaves the list empty and the no-bookings text untouched.
                    JSONArray jsonArray=jsonObject.getJSONArray("past");

                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);

                        int bookingId=jsonObject1.getInt("booking_id");
                        String orderId=jsonObject1.getString("order_id");
                        String hostelName=jsonObject1.getString("hostel_name");
                        String address=jsonObject1.getString("address");
                        String image=jsonObject1.getString("default_img");
                        String checkin=jsonObject1.getString("check_in");
                        // Each entry must include "review" and "hostel_id" as well as the fields
                        // the other booking lists read. Any missing key throws, stops the loop,
                        // keeps the rows already added, and skips the adapter update.
                        String review=jsonObject1.getString("review");
                        int hostel_id=jsonObject1.getInt("hostel_id");
                        int night=jsonObject1.getInt("nights");
                        // The constructor order is image, hostel name, address, check-in, order
                        // id, booking id, nights, hostel id, review.
                        PastBookingModel model=new PastBookingModel(image,hostelName,address,checkin,orderId,bookingId,night,hostel_id,review);
                        list.add(model);
                    }

                    // The new adapter wraps the same list built in onCreateView.
                    adapter=new PastBookingAdapter(context,list,pastRecylerview);
                    pastRecylerview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // An empty result shows the no-bookings text; three rows, for example, hide
                    // it.
                    if (list.size()<1){
                        noBookingTxt.setVisibility(View.VISIBLE);
                    }else {
                        noBookingTxt.setVisibility(View.GONE);
                    }



                } catch (JSONException e) {
                    // Parse errors are only printed, with no message to the user.
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors surface as a long toast showing the Volley error's
                // message.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("apikey",API_KEY);
                return params;
            }
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Form-encoded in the POST body; USER_ID 15, for example, is sent as user_id=15.
                params.put("user_id", String.valueOf(USER_ID));
                return params;
            }

        };
        // Volley sends the request off the main thread and runs both listeners on the main thread.
        MyVolley.getInstance(context).addToRequestQueue(stringRequest);

    }
}
