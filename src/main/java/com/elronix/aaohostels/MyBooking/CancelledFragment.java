/*
 * Shows the stored user's cancelled bookings in a RecyclerView. onCreateView loads the API key and
 * user id from SharedPreferenceHelper, builds an empty list and adapter, and then starts
 * getCancelledData. The Volley response turns the "cancelled" JSON array into
 * CancelledBookingModel rows, installs a new adapter over the same list, and shows or hides the
 * no-bookings text. Tapping a row opens CancelledBookingDetails for that booking.
 */
package com.elronix.aaohostels.MyBooking;

import android.content.Context;
import android.content.Intent;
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
import com.elronix.aaohostels.MyBooking.Adapters.CancelledBookingAdapter;
import com.elronix.aaohostels.MyBooking.BookingDetails.CancelledBookingDetails;
import com.elronix.aaohostels.MyBooking.Models.CancelledBookingModel;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.RecylerviewTouchItem.RecyclerTouchListener;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelledFragment extends Fragment {

    /**
     * newInstance stores the section number in the arguments bundle under this key.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    Context context;
    RecyclerView cancelledRecylerview;
    RecyclerView.Adapter adapter;
    ArrayList<CancelledBookingModel> list;
    TextView noBookingTxt;
    /**
     * These keep "" and 0 until onCreateView loads them. getHeaders and getParams read the fields
     * themselves when Volley builds the request, not copies.
     */
    String API_KEY="";
    int USER_ID=0;

    /**
     * Values passed through setArguments survive when the framework re-creates the fragment; plain
     * constructor arguments would not.
     */
    public static CancelledFragment newInstance(int sectionNumber) {
        CancelledFragment fragment = new CancelledFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Android re-creates fragments through a public no-argument constructor, so this constructor
     * must stay.
     */
    public CancelledFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cancelled, container, false);
        context=getActivity();
        // This must run before getCancelledData, otherwise the request would carry the empty key
        // and user id 0.
        API_KEY= SharedPreferenceHelper.getInstance(context).getApiKey();
        USER_ID= SharedPreferenceHelper.getInstance(context).getUserId();

        noBookingTxt=(TextView)rootView.findViewById(R.id.no_book_txt);
        // The adapter and the click listener both read this one list instance. getCancelledData
        // clears and refills it; it never replaces it.
        list=new ArrayList<>();
        cancelledRecylerview=(RecyclerView)rootView.findViewById(R.id.cancelled_recylerview);
        adapter=new CancelledBookingAdapter(context,list,cancelledRecylerview);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(context);
        cancelledRecylerview.setLayoutManager(layoutManager);
        cancelledRecylerview.setAdapter(adapter);
        // At this point the list is empty, so nothing shows until the response arrives.
        adapter.notifyDataSetChanged();
        // The request is asynchronous, so the view is returned before any bookings are loaded.
        getCancelledData();

        cancelledRecylerview.addOnItemTouchListener(new RecyclerTouchListener(context, cancelledRecylerview, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent=new Intent(context,CancelledBookingDetails.class);
                // position indexes list directly, which holds because every adapter set on this
                // RecyclerView is built over that same list.
                intent.putExtra("booking_id", list.get(position).getBooking_id());
                intent.putExtra("image",list.get(position).getImage());
                intent.putExtra("hostel_name",list.get(position).getHostel_name());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return rootView;
    }

    /**
     * Fetches cancelled bookings. The list is cleared right away and refilled only when a
     * parseable response arrives.
     */
    private void getCancelledData() {
        list.clear();
        // A POST whose body holds user_id and whose header carries apikey; see getParams and
        // getHeaders below.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ServerURL.GET_CANCELLED, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // If "cancelled" is missing or is not an array, this throws. The catch below
                    // then leaves the list empty and the no-bookings text as it was.
                    JSONArray jsonArray=jsonObject.getJSONArray("cancelled");

                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);

                        // Each getInt or getString throws on a missing key. A failure partway
                        // through keeps the rows added so far but skips the adapter and empty-text
                        // updates.
                        int bookingId=jsonObject1.getInt("booking_id");
                        String orderId=jsonObject1.getString("order_id");
                        String hostelName=jsonObject1.getString("hostel_name");
                        String address=jsonObject1.getString("address");
                        String image=jsonObject1.getString("default_img");
                        String checkin=jsonObject1.getString("check_in");
                        int night=jsonObject1.getInt("nights");
                        // The constructor order is image, hostel name, address, check-in, order
                        // id, booking id, nights.
                        CancelledBookingModel model=new CancelledBookingModel(image,hostelName,address,checkin,orderId,bookingId,night);
                        list.add(model);
                    }

                    adapter=new CancelledBookingAdapter(context,list,cancelledRecylerview);
                    cancelledRecylerview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // An empty array shows the no-bookings text; two rows, for example, hide it.
                    if (list.size()<1){
                        noBookingTxt.setVisibility(View.VISIBLE);
                    }else {
                        noBookingTxt.setVisibility(View.GONE);
                    }



                } catch (JSONException e) {
                    // Parse failures are only printed, and the user sees no message.
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures show a long toast with the Volley error's message.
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
                params.put("user_id", String.valueOf(USER_ID));
                return params;
            }

        };
        // Volley sends the request in the background and delivers both callbacks on the main
        // thread, so they can touch views.
        MyVolley.getInstance(context).addToRequestQueue(stringRequest);
    }

}
