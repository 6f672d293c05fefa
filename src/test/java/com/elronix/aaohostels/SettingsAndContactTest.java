/*
 * Covers three small screens. The settings switch must survive a relaunch, and the contact
 * screen's mail and call actions must handle the runtime phone permission. The terms page's web
 * view must load the terms address. Each test launches its activity alone and inspects what it
 * starts through the Robolectric shadow.
 */
package com.elronix.aaohostels;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;
import android.widget.TextView;

import com.elronix.aaohostels.ContactUs.ContactUsActivity;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.Settings.SettingActivity;
import com.elronix.aaohostels.TermAndConditions.TermAndConditionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsAndContactTest extends AppTestBase {

    @Test
    public void settingsSwitchIsStoredAndShownAgain() {
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        SwitchCompat push = settings.findViewById(R.id.notify);
        // The switch starts off, so one click must store it on. The relaunch then shows that the
        // stored value is read back when the screen is created.
        assertFalse(push.isChecked());
        push.performClick();
        settings.finish();

        SwitchCompat again = launch(SettingActivity.class, new Intent()).findViewById(R.id.notify);
        assertTrue(again.isChecked());
    }

    @Test
    public void contactUsMailsAndCallsAfterAskingForThePhonePermission() {
        ContactUsActivity contact = launch(ContactUsActivity.class, new Intent());
        ShadowActivity shadow = shadowOf(contact);

        contact.findViewById(R.id.email).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        // Mail goes through a chooser. The mail intent inside it must carry a mailto address equal
        // to the email text shown.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + text(contact, R.id.email), mail.getDataString());

        TextView booking = contact.findViewById(R.id.call);
        // Without CALL_PHONE the first click only asks for that permission. The request names
        // exactly CALL_PHONE, the only started intent is the permission request, and no call
        // follows it.
        booking.performClick();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        // Once the permission is granted, the same click must start ACTION_CALL to the number
        // shown on the call view.
        shadow.grantPermissions(Manifest.permission.CALL_PHONE);
        booking.performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + booking.getText(), call.getDataString());
    }

    @Test
    public void termsPageLoadsTheServiceTerms() {
        TermAndConditionActivity terms = launch(TermAndConditionActivity.class, new Intent());
        WebView web = terms.findViewById(R.id.web_view);
        // The address the web view last loaded must be the terms URL constant itself.
        assertEquals(ServerURL.TERM_AND_CONDITION_URL, shadowOf(web).getLastLoadedUrl());
    }
}
