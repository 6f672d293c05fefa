/*
 * Prints the first screen of the app as text. main runs the nested FirstScreen test through JUnit
 * and exits with 0 on success or 1 on failure. FirstScreen launches MainActivity and follows it
 * once to the activity it starts if it is finishing. It then walks that activity's view tree,
 * printing visible text.
 */
package com.elronix.aaohostels;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the booking-service replacement, points ServerURL at it, launches MainActivity
 * in Robolectric (the host here) and prints the texts of the first screen that shows.
 */
public class Start {

    public static void main(String[] args) {
        // The property is set before any test class runs, so Robolectric uses the plain Android
        // jars instead of preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(FirstScreen.class);
        // Failure traces go to standard error, apart from the screen text printed on standard out.
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public static class FirstScreen extends AppTestBase {

        @Test
        public void show() {
            Activity activity = launch(MainActivity.class, new Intent());
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only one hop is followed. If MainActivity finishes and has started another activity,
            // that activity is launched with the same intent and printed instead.
            if (activity.isFinishing() && next != null) {
                activity = launch(classOf(next), next);
            }
            idle();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }

        @SuppressWarnings("unchecked")
        private static Class<Activity> classOf(Intent intent) {
            try {
                // The class named in the intent's component is loaded by name. An unknown name
                // becomes an IllegalStateException that fails the test.
                return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(View view) {
            // An invisible or gone view is skipped together with all of its children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Empty text falls back to the hint, so an empty input prints its hint. A view
                // with neither prints nothing.
                CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
                if (shown != null) {
                    System.out.println(shown);
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
