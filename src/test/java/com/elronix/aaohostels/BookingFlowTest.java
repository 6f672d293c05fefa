/*
 * Walks one booking on hostel 1: choosing beds on the rooms list, the rows stored in
 * tempDataStore, the summary built from the booking service's reply, the guest form and payment.
 * Each test starts signed in with a two-night stay from MONDAY stored in prefs, and the open
 * helpers chain, so openPayment passes through openRooms, openSummary and the guest form in turn.
 * Expected prices follow from 500 a bed a night: two beds for two nights is 2000, tax at 12% adds
 * 240 and the 10% advance is 200.
 */
package com.elronix.aaohostels;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elronix.aaohostels.DataBase.DataBaseManipulate;
import com.elronix.aaohostels.Hostels.Booking.BookingConfirmationActivity;
import com.elronix.aaohostels.Hostels.Booking.BookingSummaryActivity;
import com.elronix.aaohostels.Hostels.Payment.PaymentActivity;
import com.elronix.aaohostels.Hostels.SelectedHostelActivity;
import com.elronix.aaohostels.MyBooking.MyBookingActivity;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;
import com.elronix.aaohostels.TermAndConditions.TermAndConditionActivity;
import com.savvi.rangedatepicker.CalendarPickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dates, beds, summary, guest details and payment, on Sea Breeze Hostel (tax 12%, commission 10%). */
public class BookingFlowTest extends AppTestBase {

    /** A Monday at least a week ahead: two weekday nights at 500 a bed in the 6 bed dorm. */
    static final LocalDate MONDAY = LocalDate.now().plusDays(7).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));

    @Before
    public void stayTwoWeekdayNights() {
        signIn();
        DateTimeFormatter stored = DateTimeFormatter.ofPattern("dd/MM/yy");
        SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // Dates go into prefs as dd/MM/yy, the format the rooms screen reads as the chosen stay.
        prefs.setTempFromDate(MONDAY.format(stored));
        prefs.setTempToDate(MONDAY.plusDays(2).format(stored));
    }

    static SelectedHostelActivity openRooms() {
        SelectedHostelActivity rooms = launch(SelectedHostelActivity.class, new Intent().putExtra("hostel_id", 1)
                .putExtra("hostel_name", "Sea Breeze Hostel").putExtra("hostel_address", "Anjuna"));
        RecyclerView list = rooms.findViewById(R.id.available_recylerview);
        // Waits for all three room types and for at least one laid-out row, since
        // findViewHolderForAdapterPosition needs a bound row.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        return rooms;
    }

    /** Taps the row's add button and picks this many beds in the dialog. */
    static void chooseBeds(SelectedHostelActivity rooms, int row, int beds) {
        RecyclerView list = rooms.findViewById(R.id.available_recylerview);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.add).performClick();
        AlertDialog choice = (AlertDialog) dialog();
        // The dialog's list index equals the bed count, so index 0 picks no beds and clears that
        // row's choice.
        choice.getListView().setItemChecked(beds, true);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work so the row text, total and database reflect the choice before the
        // caller checks them.
        idle();
    }

    static String rowText(SelectedHostelActivity rooms, int row, int id) {
        RecyclerView list = rooms.findViewById(R.id.available_recylerview);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    static Cursor tempRows() {
        return new DataBaseManipulate(RuntimeEnvironment.getApplication()).getAllData("tempDataStore");
    }

    static BookingSummaryActivity openSummary() {
        SelectedHostelActivity rooms = openRooms();
        chooseBeds(rooms, 0, 2);
        rooms.findViewById(R.id.snakbar_submit).performClick();
        BookingSummaryActivity summary = launchNext(rooms, BookingSummaryActivity.class);
        // Waits until the total shows a rupee amount, the sign that the server's summary has been
        // applied.
        waitFor(() -> text(summary, R.id.snakbar_total_price).startsWith("\u20B9"));
        return summary;
    }

    static PaymentActivity openPayment() {
        BookingSummaryActivity summary = openSummary();
        summary.findViewById(R.id.snakbar_submit).performClick();
        BookingConfirmationActivity form = launchNext(summary, BookingConfirmationActivity.class);
        ((EditText) form.findViewById(R.id.primary_mob)).setText("9876543210");
        form.findViewById(R.id.submitBtn).performClick();
        // The form finishes itself after starting payment, so finishing marks the next intent as
        // ready to read.
        waitFor(() -> form.isFinishing());
        return launchNext(form, PaymentActivity.class);
    }

    @Test
    public void twoBedsForTwoNightsStoreOneRowAndShowTheTotal() {
        SelectedHostelActivity rooms = openRooms();
        assertEquals("6 Bed Mixed Dorm", rowText(rooms, 0, R.id.custom_name));
        assertEquals("\u20B9500", rowText(rooms, 0, R.id.price));
        rooms.findViewById(R.id.snakbar_submit).performClick();
        // Submitting with no beds chosen is refused with a toast.
        assertEquals("Please select room first", toast());

        chooseBeds(rooms, 0, 2);
        // Two beds for two nights at 500 is 2000, shown on the row and in the running total.
        assertEquals(" 2 Beds - 2 nights", rowText(rooms, 0, R.id.selected_beds));
        assertEquals("\u20B92000", rowText(rooms, 0, R.id.price));
        assertEquals("\u20B92000", text(rooms, R.id.snakbar_total_price));
        Cursor row = tempRows();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(1, row.getInt(row.getColumnIndex("room_id")));
        assertEquals(2, row.getInt(row.getColumnIndex("total_beds")));
        // remain_beds is the dorm's 6 beds less the 2 chosen.
        assertEquals(4, row.getInt(row.getColumnIndex("remain_beds")));
        // Prefs hold dd/MM/yy, but the row stores yyyy-MM-dd, the form LocalDate.toString gives.
        assertEquals(MONDAY.toString(), row.getString(row.getColumnIndex("check_in_date")));
        assertEquals(MONDAY.plusDays(2).toString(), row.getString(row.getColumnIndex("check_out_date")));
    }

    @Test
    public void bedChoicesChangeAndClearTheirRowAndTheRunningTotal() {
        SelectedHostelActivity rooms = openRooms();
        chooseBeds(rooms, 0, 2);
        chooseBeds(rooms, 1, 1);
        // Row 1 adds 1200 for one bed over two nights: 2000 + 1200 = 3200, one stored row for each
        // room.
        assertEquals("\u20B93200", text(rooms, R.id.snakbar_total_price));
        assertEquals(2, tempRows().getCount());

        // Choosing again on row 0 replaces its row rather than adding one: 3 beds make 3000, and
        // 3000 + 1200 = 4200, still with two rows.
        chooseBeds(rooms, 0, 3);
        assertEquals("\u20B94200", text(rooms, R.id.snakbar_total_price));
        Cursor rows = tempRows();
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals(3, rows.getInt(rows.getColumnIndex("total_beds")));

        // Zero beds on both rows deletes both stored rows, sets the total to the plain text 0 and
        // hides the selected_beds text.
        chooseBeds(rooms, 0, 0);
        chooseBeds(rooms, 1, 0);
        assertEquals("0", text(rooms, R.id.snakbar_total_price));
        assertEquals(View.GONE, rooms.findViewById(R.id.available_recylerview).findViewById(R.id.selected_beds).getVisibility());
        assertEquals(0, tempRows().getCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h320dp")
    public void aChoiceStaysInTheTotalWhenLaterRowsScrollIntoView() {
        SelectedHostelActivity rooms = openRooms();
        RecyclerView list = rooms.findViewById(R.id.available_recylerview);
        // The short screen lays out fewer than three rows, so row 2 is bound only after scrolling,
        // and row 0's choice must still count: 2000 plus 3600 for one bed in row 2 over two nights
        // gives 5600.
        assertTrue(list.getChildCount() < 3);
        chooseBeds(rooms, 0, 2);
        list.scrollToPosition(2);
        idle();
        chooseBeds(rooms, 2, 1);
        assertEquals("\u20B95600", text(rooms, R.id.snakbar_total_price));
    }

    @Test
    public void rangePickerSetsTheStayAndGoReloadsIt() {
        SelectedHostelActivity rooms = openRooms();
        chooseBeds(rooms, 0, 1);
        // Opening the date picker clears the stored rows and the total before any new dates are
        // chosen.
        rooms.findViewById(R.id.dateTxt).performClick();
        assertEquals(0, tempRows().getCount());
        assertEquals("0", text(rooms, R.id.snakbar_total_price));

        CalendarPickerView calendar = dialog().findViewById(R.id.calendar_view);
        LocalDate friday = MONDAY.plusDays(4);
        // Two selectDate calls pick the range's start and end, Friday to Sunday, two nights.
        calendar.selectDate(Date.from(friday.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        calendar.selectDate(Date.from(friday.plusDays(2).atStartOfDay(ZoneId.systemDefault()).toInstant()));
        dialog().findViewById(R.id.submit_btn).performClick();
        DateTimeFormatter stored = DateTimeFormatter.ofPattern("dd/MM/yy");
        assertEquals(friday.format(stored), text(rooms, R.id.from));
        assertEquals(friday.plusDays(2).format(stored), text(rooms, R.id.to));

        // Go reloads the rooms for the new dates; row 0's nightly price becomes 650 instead of the
        // weekday 500.
        rooms.findViewById(R.id.go).performClick();
        RecyclerView list = rooms.findViewById(R.id.available_recylerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("\u20B9650", rowText(rooms, 0, R.id.price));
    }

    @Test
    public void summaryPostsTheRowsAndShowsTheServersBreakdownTaxAndAdvance() {
        BookingSummaryActivity summary = openSummary();
        assertEquals("Sea Breeze Hostel", text(summary, R.id.hostel_name));
        assertEquals(MONDAY.toString(), text(summary, R.id.check_in_date));
        assertEquals("2", text(summary, R.id.total_night));
        // Tax is 12% of 2000 = 240, so the total is 2240; the advance is 10% of 2000 = 200,
        // leaving a balance of 2040.
        assertEquals("Price(Incl tax): \u20B92240", text(summary, R.id.total_cost));
        assertEquals("Total Tax: \u20B9240", text(summary, R.id.tax));
        assertEquals("Booking Advance: \u20B9200", text(summary, R.id.payable_cost));
        assertTrue(text(summary, R.id.your_payment_text).startsWith("The balance of INR 2040 "));
        RecyclerView rooms = summary.findViewById(R.id.order_summary_recylerview);
        idle();
        // price_break_ll has one child per night, each showing that night's amount, 2 beds × 500 =
        // 1000.0, and the bed count.
        LinearLayout nights = rooms.getChildAt(0).findViewById(R.id.price_break_ll);
        assertEquals(2, nights.getChildCount());
        assertEquals("\u20B91000.0", ((TextView) nights.getChildAt(0).findViewById(R.id.amount)).getText().toString());
        assertEquals("2 Beds", ((TextView) nights.getChildAt(1).findViewById(R.id.bed_no)).getText().toString());
    }

    @Test
    public void guestFormIsPrefilledValidatedAndOpensPayment() {
        // With an empty stored gender the form opens with the female button checked.
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).setGENDER("");
        BookingSummaryActivity summary = openSummary();
        summary.findViewById(R.id.snakbar_submit).performClick();
        BookingConfirmationActivity form = launchNext(summary, BookingConfirmationActivity.class);
        assertTrue(((RadioButton) form.findViewById(R.id.female)).isChecked());
        // The signed-in user's saved name is split at the space into first and last name.
        assertEquals("Ravi", text(form, R.id.first_name));
        assertEquals("Kumar", text(form, R.id.last_name));
        assertEquals("ravi@example.com", text(form, R.id.email_id));
        // The form prints the same 2040 balance with two decimals, unlike the summary.
        assertTrue(text(form, R.id.your_payment_text).startsWith("The balance of INR 2040.00 "));

        View send = form.findViewById(R.id.submitBtn);
        send.performClick();
        // Checks run in turn: a missing mobile, then a mobile that is not valid, then the email
        // pattern, each with its own toast.
        assertEquals("Please fill all details", toast());
        ((EditText) form.findViewById(R.id.primary_mob)).setText("98765");
        send.performClick();
        assertEquals("Please enter valid mobile number", toast());
        ((EditText) form.findViewById(R.id.primary_mob)).setText("9876543210");
        ((EditText) form.findViewById(R.id.email_id)).setText("ravi@");
        send.performClick();
        assertEquals("Please enter valid email address", toast());

        // The terms link opens TermAndConditionActivity while the form stays open.
        form.findViewById(R.id.term_conditions).performClick();
        launchNext(form, TermAndConditionActivity.class);

        ((EditText) form.findViewById(R.id.email_id)).setText("ravi@example.com");
        form.findViewById(R.id.accept_check_box).performClick();
        // Ticking the accept box makes the submit button's container visible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.submitRlBtn).getVisibility());
        send.performClick();
        waitFor(() -> form.isFinishing());
        Intent payment = shadowOf(form).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // payable_amount carries the 200 advance as an int extra.
        assertEquals(200, payment.getIntExtra("payable_amount", 0));
        assertEquals("9876543210", payment.getStringExtra("primary_mob"));
    }

    @Test
    public void paymentFailsWithTheBillingStandInAndASuccessBooksTheStay() {
        PaymentActivity payment = openPayment();
        // The 200 advance is shown with two decimals.
        assertEquals("INR 200.00", text(payment, R.id.amount));
        payment.findViewById(R.id.btn_pay).performClick();
        // Pressing pay here ends in a failure toast; onPaymentSuccess is then called directly to
        // take the success path.
        assertTrue(toast().startsWith("Payment failed: "));

        payment.onPaymentSuccess("pay_test_1");
        waitFor(() -> payment.isFinishing());
        // A successful payment closes the payment screen and opens the booking list.
        MyBookingActivity bookings = launchNext(payment, MyBookingActivity.class);
        RecyclerView upcoming = bookings.findViewById(R.id.future_recylerview);
        waitFor(() -> upcoming.getAdapter().getItemCount() == 3);
        boolean found = false;
        // Scrolls each of the three upcoming bookings into view so it is bound, passing if any has
        // MONDAY as its check-in.
        for (int i = 0; i < 3; i++) {
            upcoming.scrollToPosition(i);
            idle();
            View row = upcoming.findViewHolderForAdapterPosition(i).itemView;
            found |= ((TextView) row.findViewById(R.id.check_in_date)).getText().toString().equals(MONDAY.toString());
        }
        assertTrue(found);
    }
}
