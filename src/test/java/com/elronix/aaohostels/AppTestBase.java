/*
 * Base for the app's Robolectric tests: before each test it clears two app singletons, starts a
 * fresh BookingService and rewrites every ServerURL address to point at it, then stops the service
 * after the test. Subclasses drive screens with its helpers: launch and launchNext open
 * activities, waitFor and idle let the main looper and network replies run, tap sends touch input,
 * and text, toast and dialog read what is shown.
 */
package com.elronix.aaohostels;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elronix.aaohostels.Models.MyVolley;
import com.elronix.aaohostels.Models.ServerURL;
import com.elronix.aaohostels.Models.UserDetails;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

import bookingservice.BookingService;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh booking service, the app's singletons reset, and ServerURL pointed at it.
 * The screen is tall enough to lay out every row of a short list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public abstract class AppTestBase {

    protected BookingService service;

    @Before
    public void startService() throws Exception {
        // Nulling each INSTANCE field makes the next getInstance build a new object, so prefs and
        // request queues held by one test are not reused by the next.
        for (Class<?> type : new Class<?>[]{SharedPreferenceHelper.class, MyVolley.class}) {
            Field instance = type.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        service = new BookingService();
        // start returns the service's base address, which is applied to ServerURL before any
        // activity in the test reads it.
        pointServerUrlAt(service.start());
    }

    @After
    public void stopService() {
        service.stop();
    }

    public static void pointServerUrlAt(String base) throws IllegalAccessException {
        for (Field field : ServerURL.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                // The scheme and host part of each public static String is replaced by base and
                // its path kept, so a value ending in /api/x ends in /api/x after base; a value
                // with no such prefix is left as it is.
                field.set(null, ((String) field.get(null)).replaceFirst("^[a-z]+://[^/]+", base));
            }
        }
    }

    /** Stores user 1 of the data file as LoginActivity does after a good sign-in. */
    protected static void signIn() {
        UserDetails user = new UserDetails();
        user.User_ID = 1;
        user.userName = "Ravi Kumar";
        user.email = "ravi@example.com";
        user.password = "ravi123";
        user.Provider = "email";
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).saveUserDetailsToPref(user);
    }

    /** Runs the main looper, with the clock moving, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // Each pass idles the looper for 20 ms and sleeps 20 ms of real time so background
            // network threads can post their replies; 500 passes give about 10 s of sleep.
            for (int i = 0; i < 500; i++) {
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test at once instead of being
            // retried.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views exist
        // on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launchNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checks that the previous screen started this activity, then launches that same intent so
        // its extras reach the new screen.
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return launch(type, next);
    }

    /** A finger tap on the middle of a view, as RecyclerTouchListener sees it. */
    protected static void tap(View parent, View child) {
        int[] at = new int[2];
        int[] origin = new int[2];
        child.getLocationInWindow(at);
        parent.getLocationInWindow(origin);
        // Positions are made relative to the parent and aimed at the child's centre, since the
        // parent's dispatchTouchEvent takes parent-local coordinates.
        float x = at[0] - origin[0] + child.getWidth() / 2f;
        float y = at[1] - origin[1] + child.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point read as one short tap.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
