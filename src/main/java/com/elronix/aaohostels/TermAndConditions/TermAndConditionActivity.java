/*
 * Shows the terms and conditions in a WebView under a toolbar with an up arrow; onCreate binds the
 * views in init, then loads the terms address from ServerURL.
 */
package com.elronix.aaohostels.TermAndConditions;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.R;

public class TermAndConditionActivity extends AppCompatActivity {

    Toolbar toolbar;
    ActionBar actionBar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_condition);
        init();
        webView.loadUrl(ServerURL.TERM_AND_CONDITION_URL);
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be the support action bar first, or getSupportActionBar below has no
        // bar to return.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through onBackPressed, so both ways out use the same slide-right exit
        // animation.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
    }
}
