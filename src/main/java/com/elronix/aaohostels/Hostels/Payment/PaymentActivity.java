/*
 * Takes a booking order through Razorpay Checkout and reports the payment to the app's server.
 * init reads the order details from the launching intent and fills the screen; the pay button
 * calls startPayment, which opens Checkout with this activity as the result listener. Razorpay
 * then calls onPaymentSuccess or onPaymentError here. On success sendDataToServer posts the order,
 * user and payment ids, and only a JSON reply moves the user on to MyBookingActivity and closes
 * this screen.
 */
package com.elronix.aaohostels.Hostels.Payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elronix.aaohostels.DataBase.DataBaseManipulate;
import com.elronix.aaohostels.Models.MyVolley;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.MyBooking.MyBookingActivity;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity implements PaymentResultListener {

    private static final String TAG = PaymentActivity.class.getSimpleName();
    TextView hostel_name,amount;
    ProgressDialog progressDialog;
    String order_id = "";
    int payableAmount = 0;
    int user_id = 0;
    int hostel_id = 0;
    String emailID = "";
    Button purchaseButton;
    Context context;
    Toolbar toolbar;
    ActionBar actionBar;
    TextView orderIDText;
    String primaryMob = "";
    DataBaseManipulate db;
    /**
     * Read from SharedPreferenceHelper in init and sent as the apikey header of the purchase post.
     */
    String API_KEY = "";
    String hostelName = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_new);
        init();

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPayment();
            }
        });


    }

    private void init() {
        context = this;
        db = new DataBaseManipulate(context);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        purchaseButton = findViewById(R.id.btn_pay);
        // Preloads Checkout resources so that opening it from startPayment is quicker.
        Checkout.preload(context);

        user_id = getIntent().getIntExtra("user_id",0);
        // Treated as whole rupees: shown with ".00" below and multiplied by 100 for Checkout; 0
        // when the extra is absent.
        payableAmount = getIntent().getIntExtra("payable_amount",0);
        order_id = getIntent().getStringExtra("order_id");
        emailID = getIntent().getStringExtra("email");
        primaryMob = getIntent().getStringExtra("primary_mob");
        hostelName = getIntent().getStringExtra("hostel_name");
        hostel_name = (TextView) findViewById(R.id.hostel_name);
        amount = (TextView) findViewById(R.id.amount);
        hostel_name.setText(hostelName);
        // E.g. 1500 shows as "INR 1500.00".
        amount.setText("INR "+payableAmount+".00");
        orderIDText = (TextView) findViewById(R.id.order_id_text);
        orderIDText.setText(order_id);
        API_KEY= SharedPreferenceHelper.getInstance(context).getApiKey();



    }

    /**
     * Builds the Checkout options from the fields init filled and opens Razorpay Checkout; any
     * exception while building or opening is shown as a toast and the screen stays as it is.
     * Checkout reports back through this activity's onPaymentSuccess or onPaymentError.
     */
    public void startPayment() {
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();

            options.put("name", hostelName);
            options.put("description", "Online Payment");
            options.put("order_id", order_id);
            options.put("currency", "INR");
            // Razorpay takes the amount in paise, the smallest INR unit, so 1500 rupees is sent as
            // 150000.
            options.put("amount", payableAmount * 100);

            JSONObject preFill = new JSONObject();
            preFill.put("email", emailID);
            preFill.put("contact", primaryMob);

            JSONObject theme = new JSONObject();
            theme.put("color", "#F76D2B");
            options.put("prefill",preFill);
            options.put("theme",theme);

            checkout.setImage(R.drawable.aao_splash_image);
            /**
             * Open Checkout activity
             */
            checkout.open(this, options);

        }
        catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Called by Razorpay with the payment id; the server post runs asynchronously, so this toast
     * appears at once while the progress dialog waits for the reply.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            sendDataToServer(order_id,String.valueOf(user_id),razorpayPaymentID);
            Toast.makeText(this, "Payment Successful: " + razorpayPaymentID,Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * Posts the purchase as form fields behind a non-cancelable progress dialog that stays up
     * until a Volley listener runs. Volley calls getHeaders and getParams when sending, using the
     * captured ids, and delivers both listeners on the main thread, where they may start
     * activities and dismiss the dialog.
     */
    private void sendDataToServer(final String order_id, final String user_id, final String razorpayPaymentID) {

        progressDialog  = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerURL.POST_PURCHASE, new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {

                try {
                    // The reply is parsed only to check that it is JSON; its content is not read.
                    // A non-JSON reply just dismisses the dialog and leaves the user on this
                    // screen.
                    new JSONObject(response);
                    startActivity(new Intent(context, MyBookingActivity.class));
                    // Finishing right after starting MyBookingActivity means back from there skips
                    // the payment screen, and the transition override then applies to this switch.
                    finish();
                    overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog closes and Volley's error message is
                // toasted; the user stays on this screen.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }){

            @Override
            public Map<String, String> getHeaders()  {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("apikey", API_KEY);
                return headers;
            }
            @Override
            public Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("order_id", order_id);
                params.put("user_id", user_id);
                params.put("razorpay_payment_id", razorpayPaymentID);
                params.put("razorpay_signature", "android");

                System.out.print(params.size());
                return params;
            }
        };

        MyVolley.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Only a toast with the code and response is shown; nothing is sent to the server and the user
     * stays here, where the pay button starts a new attempt.
     */
    @Override
    public void onPaymentError(int code, String response) {
        try {
            Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

    /**
     * The toolbar's up arrow behaves like back, with the same exit animation; returning true marks
     * the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
        return true;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
    }
}
