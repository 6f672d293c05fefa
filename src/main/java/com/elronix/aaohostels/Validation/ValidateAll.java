package com.elronix.aaohostels.Validation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shared checks and date helpers. Stored stay dates are dd/MM/yy; the server takes yyyy-MM-dd.
 */
public class ValidateAll {

    public static boolean isNetworkAvaliable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Today as dd/MM/yy, the default check-in date.
    public static String getDate1() {
        return new SimpleDateFormat("dd/MM/yy").format(new Date());
    }

    // Tomorrow as dd/MM/yy, the default check-out date.
    public static String getNextDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return new SimpleDateFormat("dd/MM/yy").format(calendar.getTime());
    }

    // Two dd/MM/yy dates as one range, e.g. "Thu, 17 Dec - Fri, 18 Dec".
    public static String getFormattedDate(String from, String to) {
        SimpleDateFormat source = new SimpleDateFormat("dd/MM/yy");
        SimpleDateFormat readable = new SimpleDateFormat("EEE, dd MMM");
        try {
            return readable.format(source.parse(from)) + " - " + readable.format(source.parse(to));
        } catch (ParseException e) {
            return from + " - " + to;
        }
    }

    public static String getDateAsDatabaseFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    // Now, stored as curr_date with each chosen room.
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // True when the email has an address pattern and the mobile is exactly 10 digits.
    public static boolean validateEmailMob(String email, String mobile) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches() && mobile.matches("[0-9]{10}");
    }
}
