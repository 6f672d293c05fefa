/*
 * Collects and checks guest details for a hostel booking, posts them to a payment-confirmation
 * endpoint, and opens the payment screen when the server accepts them. onCreate reads the booking
 * values from the launching Intent into fields, then prefills the form from stored user
 * preferences; init must run first because it sets context and binds every view the later steps
 * touch. The continue button is shown when the terms checkbox is ticked and hidden when it is
 * unticked, and tapping it runs checkValidData before sendDataToServer. A response whose status is
 * true starts PaymentActivity and finishes this screen; otherwise the server's message or the
 * network error appears as a toast.
 */
package com.elronix.aaohostels.Hostels.Booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elronix.aaohostels.DataBase.DataBaseManipulate;
import com.elronix.aaohostels.Hostels.Payment.PaymentActivity;
import com.elronix.aaohostels.Models.MyVolley;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;
import com.elronix.aaohostels.TermAndConditions.TermAndConditionActivity;
import com.elronix.aaohostels.Validation.ValidateAll;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingConfirmationActivity extends AppCompatActivity {

    Context context;
    EditText firstNameTxt,lastNameTxt,emailTxt,primaryMobTxt,secondaryMobTxt;
    /**
     * Filled from preferences in init and sent as the "apikey" header of the confirmation request.
     */
    String API_KEY = "";
    RadioGroup genderRadioGr;
    TextView continueText,paymentText;
    /**
     * Holds the label of the checked gender radio button, set during prefill and by the group
     * listener; checkValidData requires it to be non-empty, though the request parameters do not
     * include it.
     */
    String gender = "";
    CheckBox acceptCheck;
    RelativeLayout continueRl;
    LinearLayout termAndConditionLL;
    ProgressDialog progressDialog;
    DataBaseManipulate db;
    Toolbar toolbar;


    String order_id = "";
    /**
     * Each of these becomes 0 when the launching Intent lacks the matching extra.
     */
    int payableAmount = 0, user_id = 0, hostel_id = 0,totalAmount = 0;
    String hostel_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_confirmation);
        // Has to come before the reads below, which use context and the bound views.
        init();

        user_id = getIntent().getIntExtra("user_id", 0);
        hostel_id = getIntent().getIntExtra("hostel_id", 0);
        payableAmount = getIntent().getIntExtra("payable_amount", 0);
        order_id = getIntent().getStringExtra("order_id");
        totalAmount = getIntent().getIntExtra("total_amount", 0);
        hostel_name = getIntent().getStringExtra("hostel_name");

        // The part of the total not paid now; for example, a total of 5000 and a payable amount of
        // 1000 give 4000, shown as "INR 4000.00".
        int amountRemaining = totalAmount - payableAmount;

        paymentText.setText("The balance of INR " + amountRemaining +".00 is payable on arrival at the property, in the property's currency");

        String userName = SharedPreferenceHelper.getInstance(context).getUsername();
        String userEmail = SharedPreferenceHelper.getInstance(context).getEMAIL();
        // Splits on single spaces, so a stored name "first second third" fills the first name with
        // "first" and the last name with "second", and "third" is not shown.
        String str [] = userName.split(" ");
        firstNameTxt.setText(str[0]);
        // A single-word name has no last name part
        if (str.length > 1) {
            lastNameTxt.setText(str[1]);
        }
        emailTxt.setText(userEmail);
        // Locking the field means the submitted email is always the stored one.
        emailTxt.setEnabled(false);
        primaryMobTxt.setText(SharedPreferenceHelper.getInstance(context).getPrimaryMob());
        secondaryMobTxt.setText(SharedPreferenceHelper.getInstance(context).getSecondaryMob());

        String userGender = SharedPreferenceHelper.getInstance(context).getGENDER();
        // Any stored value other than "Male" preselects the female button, and gender is then that
        // button's label, as the listener below would set it.
        if(userGender.equals("Male")){
            ((RadioButton) findViewById(R.id.male)).setChecked(true);
            gender = userGender;
        }else{
            ((RadioButton) findViewById(R.id.female)).setChecked(true);
            gender = ((RadioButton) findViewById(R.id.female)).getText().toString();
        }

        genderRadioGr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This will get the radiobutton that is now checked
                RadioButton checkedRadioButton = (RadioButton)radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                gender = checkedRadioButton.getText().toString();
                // Prints the new gender to standard output.
                System.out.print(gender);
            }
        });

        acceptCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The checkbox state alone decides whether continue can be tapped, so terms must
                // be accepted before any submission.
                if (b) {
                    continueRl.setVisibility(View.VISIBLE);
                } else {
                    continueRl.setVisibility(View.GONE);
                }
            }
        });

        termAndConditionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,TermAndConditionActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);
            }
        });

        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String firstName = firstNameTxt.getText().toString();
                String lastName = lastNameTxt.getText().toString();
                String genderType = gender;
                String email = emailTxt.getText().toString();
                String primaryMob = primaryMobTxt.getText().toString();
                String secondaryMob = secondaryMobTxt.getText().toString();

                // checkValidData shows its own toast on failure, so nothing more is needed here
                // when it returns false.
                boolean flag = checkValidData(firstName,lastName,genderType,email,primaryMob);
                if(flag){
                    // The secondary mobile is passed on without validation and may be empty.
                    sendDataToServer(user_id,hostel_id,order_id,payableAmount,firstName,lastName,genderType,email,primaryMob,secondaryMob);
                }
            }
        });
    }

    private void sendDataToServer(final int user_id, final int hostel_id, final String order_id, final int payableAmount,
                                  final String firstName, final String lastName, final String gender, final String email,
                                  final String primaryMob, final String secondaryMob) {

        // A non-cancelable dialog keeps the user from tapping continue again until one of the
        // callbacks dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerURL.CHECK_PAYMENT_CONFIRM, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-boolean "status" throws JSONException, which lands in the
                    // catch below.
                    boolean status = jsonObject.getBoolean("status");
                    if(status){

                        // hostel_name comes from the activity field, while the other extras come
                        // from this method's parameters.
                        Intent payMentIntent = new Intent(context, PaymentActivity.class);
                        payMentIntent.putExtra("user_id",user_id);
                        payMentIntent.putExtra("order_id",order_id);
                        payMentIntent.putExtra("payable_amount",payableAmount);
                        payMentIntent.putExtra("email",email);
                        payMentIntent.putExtra("primary_mob",primaryMob);
                        payMentIntent.putExtra("hostel_name",hostel_name);
                        startActivity(payMentIntent);
                        // Finishing removes this screen from the back stack, so pressing back on
                        // the payment screen does not return here.
                        finish();
                        overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);
                    }else{
                        Toast.makeText(context,jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                    // Runs on both branches, including after the payment screen has been started.
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not valid JSON only closes the dialog; the user gets no
                    // message.
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.getMessage(),Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("apikey", API_KEY);
                return headers;
            }

            @Override
            public Map<String, String> getParams() {

                // Sends the form fields, with guest_name formed as first and last name joined by a
                // space and bp_amount carrying the payable amount; the total amount and gender are
                // not sent.
                Map<String, String> params = new HashMap<String, String>();
                params.put("order_id", order_id);
                params.put("user_id",String.valueOf(user_id));
                params.put("hostel_id",String.valueOf(hostel_id));
                params.put("guest_name",firstName + " " + lastName);
                params.put("primary_mobile", primaryMob);
                params.put("secondary_mobile", secondaryMob);
                params.put("email", email);
                params.put("bp_amount", String.valueOf(payableAmount));
                return params;
            }
        };
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

    private boolean checkValidData(String firstName, String lastName, String gender,
                                   String email, String primaryMob) {
        // Returns true only when all five values are non-empty and ValidateAll.validateEmailMob
        // accepts the email and mobile pair; every failing path shows one toast.
        boolean flag = false;
        if (!firstName.equals("") && !lastName.equals("") && !gender.equals("") &&
                !email.equals("") && !primaryMob.equals("")) {
            boolean validateEmailMob = ValidateAll.validateEmailMob(email, primaryMob);
            if (validateEmailMob) {
                flag = true;
            } else {
                // The message picks a cause by length alone: "98765" (5 characters) gives the
                // mobile message, while a 10-digit number with a rejected pair gives the email
                // message.
                if (primaryMob.length() < 10) {
                    Toast.makeText(context, "Please enter valid mobile number", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Please enter valid email address", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(context, "Please fill all details", Toast.LENGTH_LONG).show();
        }
        return flag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only warns; the form stays usable, and a request sent offline ends in the error
        // listener.
        if (!ValidateAll.isNetworkAvaliable(context)) {
            Toast.makeText(context, "Kindly connect to the internet..", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like back, with the same exit animation as onBackPressed.
        super.onBackPressed();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
        return true;
    }

    private void init(){
        // Set first, since the preference helper, the database helper and every toast use it.
        context = this;
        db = new DataBaseManipulate(context);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar above is what makes the action bar available for the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read once here, so a key changed while this screen is open is not picked up.
        API_KEY = SharedPreferenceHelper.getInstance(context).getApiKey();
        continueRl = (RelativeLayout) findViewById(R.id.submitRlBtn);
        acceptCheck = (CheckBox) findViewById(R.id.accept_check_box);
        firstNameTxt = (EditText) findViewById(R.id.first_name);
        lastNameTxt = (EditText) findViewById(R.id.last_name);
        emailTxt = (EditText) findViewById(R.id.email_id);
        primaryMobTxt = (EditText) findViewById(R.id.primary_mob);
        secondaryMobTxt = (EditText) findViewById(R.id.secondary_mob);
        genderRadioGr = (RadioGroup) findViewById(R.id.rg);
        continueText = (TextView) findViewById(R.id.submitBtn);
        paymentText = (TextView) findViewById(R.id.your_payment_text);
        termAndConditionLL = (LinearLayout) findViewById(R.id.term_conditions);
    }

    @Override
    public void onBackPressed() {
        // The exit animation has to follow super.onBackPressed so that it applies to the closing
        // transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
    }

}
