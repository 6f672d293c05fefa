/*
 * Signs a user in with email and password. The button handler checks that both fields are filled.
 * checkLogin then posts them to the login endpoint through the shared Volley queue, with the
 * stored API key as a header. The response handler either saves the returned user to shared
 * preferences and moves to MainActivity, or shows the server's message. A non-cancelable progress
 * dialog covers the screen from the start of the request until the success or error callback
 * dismisses it.
 */
package com.elronix.aaohostels.Login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elronix.aaohostels.MainActivity;
import com.elronix.aaohostels.Models.MyVolley;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.Models.UserDetails;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Set in init(); every later getInstance(context) and Toast call depends on init() having run
     * first.
     */
    Context context;
    EditText emailTxt, passwordTxt;
    Button loginBtn;
    String API_KEY = "";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        // Read once here, after init() has set context; a key changed later is not picked up by
        // this screen.
        API_KEY = SharedPreferenceHelper.getInstance(context).getApiKey();

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailTxt.getText().toString();
                String password = passwordTxt.getText().toString();
                // Only empty strings are rejected; whitespace-only input still goes to the server.
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(context, "Please fill all details", Toast.LENGTH_LONG).show();
                } else {
                    checkLogin(email, password);
                }
            }
        });
    }

    private void checkLogin(final String email, final String password) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        // Not cancelable, so the user cannot start a second request while one is running.
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ServerURL.POST_CHECK_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // A false "status" is a server-side rejection, and its "message" text is shown
                    // as is. A body that is not this JSON shape only logs the exception, leaving
                    // the screen as it was once the dialog closed.
                    if (object.getBoolean("status")) {
                        JSONObject user = object.getJSONObject("user");
                        UserDetails userDetails = new UserDetails();
                        userDetails.User_ID = user.getInt("id");
                        userDetails.userName = user.getString("name");
                        userDetails.email = user.getString("email");
                        // The password is taken from the typed value, not from the response, and
                        // the provider is fixed to "email" for this sign-in path.
                        userDetails.password = password;
                        userDetails.Provider = "email";
                        SharedPreferenceHelper.getInstance(context).saveUserDetailsToPref(userDetails);
                        startActivity(new Intent(context, MainActivity.class));
                        // Finishing removes the login screen from the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                        overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);
                    } else {
                        Toast.makeText(context, object.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this when sending, so the key read in onCreate travels as the
                // "apikey" header.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("apikey", API_KEY);
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };
        MyVolley.getInstance(context).addToRequestQueue(request);
    }

    private void init() {
        context = this;
        emailTxt = (EditText) findViewById(R.id.login_email);
        passwordTxt = (EditText) findViewById(R.id.login_password);
        loginBtn = (Button) findViewById(R.id.login_btn);
    }
}
