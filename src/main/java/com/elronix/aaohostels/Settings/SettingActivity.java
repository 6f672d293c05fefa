/*
 * Shows one switch that mirrors the stored push notification setting and writes each change back
 * through SharedPreferenceHelper as the text "true" or "false". The switch is set from storage
 * before its listener is attached, and back or up returns to MainActivity.
 */
package com.elronix.aaohostels.Settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;

import com.elronix.aaohostels.MainActivity;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;

public class SettingActivity extends AppCompatActivity {
    Context context;
    Toolbar toolbar;

    ActionBar actionBar;
    SwitchCompat pushNoti;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();

        // Only the exact stored text "true" turns the switch on; the default "false" or any other
        // value leaves it off.
        if((SharedPreferenceHelper.getInstance(context).getPushNoti()).equals("true") ) {
            pushNoti.setChecked(true);
        }else
        {
            pushNoti.setChecked(false);
        }
        // Attached after the initial setChecked, so loading the stored state does not trigger a
        // write back.
        pushNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores text rather than a boolean, matching the equals("true") check in
                // onCreate.
                if(isChecked)
                {
                    SharedPreferenceHelper.getInstance(context).setPushNoti("true");
                }
                else
                {
                    SharedPreferenceHelper.getInstance(context).setPushNoti("false");
                }

            }
        });
    }

    private void init() {
        // Must precede the preference lookup in onCreate, which uses context.
        context= this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        pushNoti= (SwitchCompat)findViewById(R.id.notify);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Both exits start MainActivity and finish this screen; the listener has already saved any
        // change, so nothing is lost.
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
