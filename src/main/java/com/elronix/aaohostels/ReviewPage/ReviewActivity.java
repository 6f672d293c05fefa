/*
 * Collects a star rating, email, title and review text for one hostel booking and posts them to
 * the server as a form POST. onCreate reads the hostel and booking identifiers from the launching
 * Intent and the API key from SharedPreferenceHelper. The submit click then passes the current
 * field values to sendDataToServer. That method shows a blocking progress dialog and queues a
 * Volley request whose headers and body come from its arguments and stored user data. Back, up and
 * a saved review all return to MyBookingActivity and finish this screen.
 */
package com.elronix.aaohostels.ReviewPage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elronix.aaohostels.Models.MyVolley;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.MyBooking.MyBookingActivity;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewActivity extends AppCompatActivity {
    Context context;
    Toolbar toolbar;

    ActionBar actionBar;
    RatingBar ratingBar;
    EditText emailTxt, titleTxt, reviewTxt;
    TextView submitTxt ;
    String API_KEY= "";
    /**
     * Missing "hostel_id" or "booking_id" extras leave these at 0, and 0 is then sent to the
     * server as is.
     */
    int hostelID=0;
    int bookingID=0;
    String hostelName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        // init must run first because it sets context, which the SharedPreferenceHelper lookup
        // below needs.
        init();
        hostelID= getIntent().getIntExtra("hostel_id",0);
        hostelName= getIntent().getStringExtra("hostel_name");
        bookingID= getIntent().getIntExtra("booking_id",0);

        // Read once when the screen opens; getHeaders later sends this value with the request.
        API_KEY= SharedPreferenceHelper.getInstance(context).getApiKey();

        submitTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fields are read at tap time, so each tap submits whatever is on screen then,
                // with empty fields sent as empty strings.
                String email = emailTxt.getText().toString();
                String title = titleTxt.getText().toString();
                String review = reviewTxt.getText().toString();
                // getRating returns the star count as a float, so half stars come through, e.g.
                // 3.5.
                float rate= ratingBar.getRating();
                System.out.print(rate);
                sendDataToServer(email,title,review,hostelID,hostelName,bookingID,rate);
            }
        });

    }

    /**
     * Returns as soon as the request is queued; the listeners below run later, once a reply or
     * error arrives.
     */
    private void sendDataToServer( final String email, final String title, final String review, final int hostelID, final String hostelName, final int bookingID, final float rate) {

        final ProgressDialog myDialog = new ProgressDialog(context);
        myDialog.setMessage("Please Wait...");
        // Not cancelable, so the user cannot close it; it stays until one of the listeners
        // dismisses it.
        myDialog.setCancelable(false);
        myDialog.show();

        StringRequest request= new StringRequest(Request.Method.POST, ServerURL.SEND_REVIEW, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Navigation happens only when the server reports the review saved. On a
                    // refusal or a JSONException the user stays here with the form still filled in.
                    if (jsonObject.getBoolean("status")) {
                        Toast.makeText(context, "Review successfully posted...", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(context, MyBookingActivity.class));
                        finish();
                        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
                    } else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    myDialog.dismiss();
                }


                // Reached on success, refusal and JSONException alike, so every reply closes the
                // dialog.
                myDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and error HTTP statuses land here; the dialog closes and
                // Volley's error message is shown.
                myDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("apikey", API_KEY);
                return params;
            }
            @Override
            public Map<String, String> getParams() {

                Map<String,String> params= new HashMap<>();

                params.put("user_id", String.valueOf(SharedPreferenceHelper.getInstance(context).getUserId()));
                params.put("user_name", String.valueOf(SharedPreferenceHelper.getInstance(context).getUsername()));
                params.put("hostel_id", String.valueOf(hostelID));
                params.put("hostel_name", String.valueOf(hostelName));
                params.put("rating", String.valueOf(rate));
                params.put("email", String.valueOf(email));
                // The booking id from the Intent goes out under the request_orders_id field.
                params.put("request_orders_id", String.valueOf(bookingID));
                params.put("title", String.valueOf(title));
                params.put("review", String.valueOf(review));

                return params;
            }
        };

        MyVolley.getInstance(this).addToRequestQueue(request);
    }

    private void init() {
        context= this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar1);

        emailTxt= (EditText)findViewById(R.id.email);
        titleTxt= (EditText)findViewById(R.id.title);
        reviewTxt= (EditText)findViewById(R.id.review_text);
        submitTxt= (TextView)findViewById(R.id.submit);

    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up and back both open MyBookingActivity and finish this screen with the same slide
        // animation, discarding any unsent input.
        startActivity(new Intent(context, MyBookingActivity.class));
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
        return true;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, MyBookingActivity.class));
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
    }
}
