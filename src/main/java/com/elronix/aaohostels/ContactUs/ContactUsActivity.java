/*
 * Shows the contact screen and turns its four text fields into actions. Tapping the email field
 * opens a chooser of apps that can handle a mailto address built from the field's text. Tapping
 * any of the three phone fields tries to call the number shown. On API 23 and up, the call is
 * placed only if CALL_PHONE is already granted; otherwise that tap only asks for the permission.
 * init() must run before the listeners are set, because it binds the views they use. Both the Up
 * button and Back start MainActivity, finish this screen and play the exit animation.
 */
package com.elronix.aaohostels.ContactUs;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.elronix.aaohostels.MainActivity;
import com.elronix.aaohostels.R;

public class ContactUsActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions, so a permission result can be matched to this
     * request.
     */
    public static final int MULTIPLE_PERMISSIONS = 1;
    /**
     * Holds only CALL_PHONE, the permission that ACTION_CALL needs to dial without the user
     * confirming.
     */
    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE};
    /**
     * Set to this activity in init() and used as the Context for permission checks and for the
     * MainActivity intents.
     */
    Context context;
    Toolbar toolbar;
    ActionBar actionBar;
    TextView emailTxt, bookingInquiriesTxt,InvestorTxt,MediaTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        init();
        emailTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is whatever text the field shows, so changing that text in the
                // layout changes where the mail goes.
                Uri data = Uri.parse("mailto:" + emailTxt.getText().toString()).buildUpon().build();
                Intent intent = new Intent(Intent.ACTION_SENDTO, data);

                // ACTION_SENDTO with a mailto URI limits the chooser to apps that send messages to
                // an address.
                startActivity(Intent.createChooser(intent, "Select app"));
            }
        });

        bookingInquiriesTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String firstNumber = bookingInquiriesTxt.getText().toString();
                // ACTION_CALL dials straight away rather than opening the dialer, which is why the
                // permission check below is required.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + firstNumber));
                try {

                    //should works above API 23
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        startActivity(callIntent);
                    } else {

                        //check all required permission are granted or not if not then check else request for permission
                        if (!hasPermissions(context, permissions)) {
                            // This tap does not call; after the user grants the permission, they
                            // must tap the number again to place the call.
                            ActivityCompat.requestPermissions(ContactUsActivity.this, permissions, MULTIPLE_PERMISSIONS);
                        } else
                            startActivity(callIntent); //else call the srtActivity method
                    }

                } catch (ActivityNotFoundException e) {
                    // Thrown when no installed app handles the call intent; it is only logged, so
                    // the tap does nothing visible.
                    e.printStackTrace();
                }
            }
        });

        // Same call flow as the booking number, using the investor field's text.
        InvestorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String firstNumber = InvestorTxt.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + firstNumber));
                try {

                    //should works above API 23
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        startActivity(callIntent);
                    } else {

                        //check all required permission are granted or not if not then check else request for permission
                        if (!hasPermissions(context, permissions)) {
                            ActivityCompat.requestPermissions(ContactUsActivity.this, permissions, MULTIPLE_PERMISSIONS);
                        } else
                            startActivity(callIntent); //else call the srtActivity method
                    }

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Same call flow again, using the media field's text.
        MediaTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String firstNumber = MediaTxt.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + firstNumber));
                try {

                    //should works above API 23
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        startActivity(callIntent);
                    } else {

                        //check all required permission are granted or not if not then check else request for permission
                        if (!hasPermissions(context, permissions)) {
                            ActivityCompat.requestPermissions(ContactUsActivity.this, permissions, MULTIPLE_PERMISSIONS);
                        } else
                            startActivity(callIntent); //else call the srtActivity method
                    }

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // Call to check permission for Phone call which is below code.
    private static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, or when context or permissions is null, the loop is skipped and true is
        // returned. Otherwise the first permission not granted returns false; for example, a
        // denied CALL_PHONE makes this false.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Must run after setContentView, because each findViewById looks up views in that layout.
     */
    private void init() {
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar set just above, which is what makes it non-null
        // here.
        actionBar.setDisplayHomeAsUpEnabled(true);
        emailTxt = (TextView) findViewById(R.id.email);
        bookingInquiriesTxt = (TextView) findViewById(R.id.call);
        InvestorTxt = (TextView)findViewById(R.id.call2);
        MediaTxt = (TextView)findViewById(R.id.call3);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Starts MainActivity again instead of relying on the back stack, then finishes this
        // screen so it is not left underneath.
        startActivity(new Intent(context, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
        return true;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
    }
}
