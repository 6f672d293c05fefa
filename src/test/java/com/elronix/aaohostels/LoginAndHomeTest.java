/*
 * Drives the sign-in and home screens under Robolectric. It checks what a successful sign-in
 * stores in the shared preferences, which messages refuse bad input, and which activities the home
 * list and its menu start.
 */
package com.elronix.aaohostels;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.elronix.aaohostels.Hostels.HostelListActivity;
import com.elronix.aaohostels.Login.LoginActivity;
import com.elronix.aaohostels.MyBooking.MyBookingActivity;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginAndHomeTest extends AppTestBase {

    private static SharedPreferenceHelper prefs() {
        return SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signInStoresTheUserAndOpensHome() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_email)).setText("ravi@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("ravi123");
        login.findViewById(R.id.login_btn).performClick();

        // The checks run once the login activity is finishing. The name "Ravi Kumar" and id 1 were
        // never typed, so they must have been stored from the sign-in result rather than from the
        // form.
        waitFor(() -> login.isFinishing());
        assertEquals(1, prefs().getUserId());
        assertEquals("Ravi Kumar", prefs().getUsername());
        assertEquals("ravi@example.com", prefs().getEMAIL());
        launchNext(login, MainActivity.class);
    }

    @Test
    public void signInRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        Button button = login.findViewById(R.id.login_btn);
        ((EditText) login.findViewById(R.id.login_email)).setText("ravi@example.com");
        // Only the email is filled, so the empty password alone must raise the fill-all-details
        // toast, which is read at once without waiting.
        button.performClick();
        assertEquals("Please fill all details", toast());

        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        button.performClick();
        // The wrong-password message is waited for, not read at once. The user id staying 0 shows
        // that nothing was stored.
        waitFor(() -> "Invalid email or password".equals(toast()));
        assertEquals(0, prefs().getUserId());
    }

    @Test
    public void homeListsCitiesOpensOneAndItsMenuLeadsOnAndLogsOut() {
        MainActivity first = launch(MainActivity.class, new Intent());
        // With nobody signed in, the home screen must hand over to the login screen.
        launchNext(first, LoginActivity.class);

        signIn();
        MainActivity home = launch(MainActivity.class, new Intent());
        ListView cities = home.findViewById(R.id.city_list);
        // The test waits for exactly two cities before reading Goa and Manali by position.
        waitFor(() -> cities.getAdapter().getCount() == 2);
        assertEquals("Goa", cities.getAdapter().getItem(0));
        assertEquals("Manali", cities.getAdapter().getItem(1));

        // Position 1, Manali, must start the hostel list with city_id 2. The 0 default of
        // getIntExtra would mean no extra was sent.
        shadowOf(cities).performItemClick(1);
        Intent hostels = shadowOf(home).getNextStartedActivity();
        assertEquals(HostelListActivity.class.getName(), hostels.getComponent().getClassName());
        assertEquals(2, hostels.getIntExtra("city_id", 0));

        shadowOf(home).clickMenuItem(R.id.my_bookings);
        launchNext(home, MyBookingActivity.class);

        // Logout must reset the stored user id to 0, finish home and start the login screen.
        shadowOf(home).clickMenuItem(R.id.logout);
        assertEquals(0, prefs().getUserId());
        assertTrue(home.isFinishing());
        launchNext(home, LoginActivity.class);
    }
}
