/*
 * Stand-in for the range date picker library's CalendarPickerView, which no registry serves. It
 * hands on to the served TimesSquare CalendarPickerView (android-times-square), which has the same
 * API, and adds the init overload the app calls. TimesSquare keeps its own month title format, so
 * the format given here is not applied.
 */
package com.savvi.rangedatepicker;

import android.content.Context;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarPickerView extends com.squareup.timessquare.CalendarPickerView {

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FluentInitializer init(Date minDate, Date maxDate, SimpleDateFormat monthFormat) {
        return init(minDate, maxDate, Locale.getDefault());
    }
}
