/*
 * Exercises the My Bookings flow: the three tabs of MyBookingActivity, cancelling, the three
 * details screens and posting a review. Small helpers wait for a list to hold an expected number
 * of laid-out rows, pick a row by its hostel name and read a dialog's message. With these, each
 * test clicks into a row and follows the activity started through launchNext. Most tests sign in
 * first, while the empty-state test writes user 2 into the preferences directly. The cancel and
 * review tests change stored state, then reopen the bookings screen to see the change.
 */
package com.elronix.aaohostels;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elronix.aaohostels.Hostels.HostelListActivity;
import com.elronix.aaohostels.Models.UserDetails;
import com.elronix.aaohostels.MyBooking.BookingDetails.CancelledBookingDetails;
import com.elronix.aaohostels.MyBooking.BookingDetails.FutureBookingDetailsActivity;
import com.elronix.aaohostels.MyBooking.BookingDetails.PastBookingDetails;
import com.elronix.aaohostels.MyBooking.MyBookingActivity;
import com.elronix.aaohostels.ReviewPage.ReviewActivity;
import com.elronix.aaohostels.SharedPreference.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User 1's seed bookings: 1 past (Sea Breeze), 2 in 30 days (Pine Valley), 3 tomorrow (Palm Grove), 4 cancelled. */
public class MyBookingsTest extends AppTestBase {

    /**
     * The page is switched without animation and then idled, so the chosen page has settled before
     * its list is looked up.
     */
    private static MyBookingActivity openBookings(int tab) {
        MyBookingActivity bookings = launch(MyBookingActivity.class, new Intent());
        ((ViewPager) bookings.findViewById(R.id.container)).setCurrentItem(tab, false);
        idle();
        return bookings;
    }

    private static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        // Both counts must match because row() searches only child views that exist. An adapter
        // holding the right item count is not enough until that many rows are laid out.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        idle();
        return list;
    }

    /**
     * The hostel_name text is matched exactly. When no laid-out child matches, the test fails with
     * an AssertionError that names the hostel.
     */
    private static View row(RecyclerView list, String hostel) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.hostel_name)).getText().toString().equals(hostel)) {
                return row;
            }
        }
        throw new AssertionError(hostel + " not listed");
    }

    /**
     * An AlertDialog puts its message text in the platform view android.R.id.message, so any such
     * dialog can be read this way.
     */
    private static String message(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void bookingsAreSplitIntoUpcomingPastAndCancelledTabs() {
        signIn();
        MyBookingActivity bookings = openBookings(0);
        TabLayout tabs = bookings.findViewById(R.id.tabs);
        assertEquals("Upcoming", tabs.getTabAt(0).getText().toString());
        assertEquals("Cancelled", tabs.getTabAt(2).getText().toString());
        // The Upcoming and Past lists are found without switching pages, but the Cancelled list
        // below is looked up only after switching to page 2.
        row(list(bookings, R.id.future_recylerview, 2), "Pine Valley Hostel");
        row(list(bookings, R.id.past_recylerview, 1), "Sea Breeze Hostel");
        ((ViewPager) bookings.findViewById(R.id.container)).setCurrentItem(2, false);
        idle();
        View cancelled = row(list(bookings, R.id.cancelled_recylerview, 1), "Snow Peak Hostel");
        assertEquals("Booking ID: AAOH4", ((TextView) cancelled.findViewById(R.id.booking_id_txt)).getText().toString());
        // The row's parent is the RecyclerView and its parent is the tab page. That page's
        // no_book_txt must be hidden while a row is shown.
        assertEquals(View.GONE, ((View) cancelled.getParent().getParent()).findViewById(R.id.no_book_txt).getVisibility());
    }

    @Test
    public void aUserWithoutBookingsSeesNoBookingsInEveryTab() {
        // Only the id is set on the stored user, and this user is expected to have no bookings at
        // all.
        UserDetails anita = new UserDetails();
        anita.User_ID = 2;
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).saveUserDetailsToPref(anita);
        MyBookingActivity bookings = openBookings(1);
        View past = ((View) bookings.findViewById(R.id.past_recylerview).getParent());
        // The Past page opened here and the Upcoming page must each show the no-bookings text.
        waitFor(() -> past.findViewById(R.id.no_book_txt).getVisibility() == View.VISIBLE);
        View future = ((View) bookings.findViewById(R.id.future_recylerview).getParent());
        waitFor(() -> future.findViewById(R.id.no_book_txt).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cancellingIsRefusedWithinTwoDaysAndMovesAFartherStayToCancelled() {
        signIn();
        MyBookingActivity bookings = openBookings(0);
        RecyclerView upcoming = list(bookings, R.id.future_recylerview, 2);

        // Palm Grove starts tomorrow, so confirming must end in a second dialog with the two-day
        // refusal. That dialog is dismissed before the next row is used.
        row(upcoming, "Palm Grove Backpackers").findViewById(R.id.cancel_booking).performClick();
        assertEquals("Do you really want to cancel this booking?", message(dialog()));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> message(dialog()).startsWith("Cancellations possible only upto 2 days prior"));
        dialog().dismiss();

        // Pine Valley starts in 30 days, so the same two clicks must succeed with a toast.
        row(upcoming, "Pine Valley Hostel").findViewById(R.id.cancel_booking).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Room successfully cancelled...".equals(toast()));
        // After the cancel a fresh MyBookingActivity is started. Upcoming drops to one row and
        // Cancelled grows to two: the seed cancellation plus this one.
        MyBookingActivity again = launchNext(bookings, MyBookingActivity.class);
        row(list(again, R.id.future_recylerview, 1), "Palm Grove Backpackers");
        ((ViewPager) again.findViewById(R.id.container)).setCurrentItem(2, false);
        idle();
        row(list(again, R.id.cancelled_recylerview, 2), "Pine Valley Hostel");
    }

    /**
     * The helper waits until the total shows an INR amount and the room list holds the given
     * number of rows, so callers can read every field straight away.
     */
    private static <T extends Activity> T details(Activity from, Class<T> type, int rooms) {
        T details = launchNext(from, type);
        waitFor(() -> text(details, R.id.total_cost).startsWith("INR"));
        list(details, R.id.recylerview, rooms);
        return details;
    }

    /** The conditions dialog, the hostel's mail address and its phone, the same on every details screen. */
    private static void contactsWork(Activity details, String email) {
        details.findViewById(R.id.hostel_conditions).performClick();
        // The policy text must begin with a literal "<p>", so the markup reaches the TextView as
        // written. The check-in time must read 12:00.
        assertTrue(((TextView) dialog().findViewById(R.id.policy_txt)).getText().toString().startsWith("<p>"));
        assertEquals("12:00", ((TextView) dialog().findViewById(R.id.check_in_txt)).getText().toString());
        dialog().dismiss();

        ShadowActivity shadow = shadowOf(details);
        details.findViewById(R.id.email_ll).performClick();
        // The started intent wraps the mail intent under EXTRA_INTENT, and its mailto address is
        // compared with the hostel's address.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + email, mail.getDataString());
        // CALL_PHONE is granted first so the call click starts ACTION_CALL directly. Its number
        // must equal the contactNo text shown.
        shadow.grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.call_ll).performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + text(details, R.id.contactNo), call.getDataString());
    }

    @Test
    public void upcomingDetailsShowRoomsTotalsAndContacts() {
        signIn();
        MyBookingActivity bookings = openBookings(0);
        row(list(bookings, R.id.future_recylerview, 2), "Pine Valley Hostel").findViewById(R.id.hostel_name).performClick();
        FutureBookingDetailsActivity details = details(bookings, FutureBookingDetailsActivity.class, 2);
        assertEquals("Booking ID: AAOH2", text(details, R.id.booking_id_txt));
        // Dates are relative to today: check-in 30 days ahead and check-out 33 days ahead, three
        // nights in all.
        assertEquals(LocalDate.now().plusDays(30).toString(), text(details, R.id.check_in_date));
        assertEquals(LocalDate.now().plusDays(33).toString(), text(details, R.id.check_out_date));
        contactsWork(details, "pinevalley@example.com");
    }

    @Test
    public void pastDetailsShowTheNightlyPricedTotalsAndBalance() {
        signIn();
        MyBookingActivity bookings = openBookings(1);
        row(list(bookings, R.id.past_recylerview, 1), "Sea Breeze Hostel").findViewById(R.id.hostel_name).performClick();
        PastBookingDetails details = details(bookings, PastBookingDetails.class, 1);
        int sub = 0;
        // The expected amounts are recomputed here. The stay covers the nights 20 and 19 days ago,
        // each at 650 if it falls on a Friday or Saturday and 500 otherwise, times 2 beds. With
        // two weekday nights, sub is 2000, total is 2000 + 240 = 2240, advance is 200 and the
        // balance is 2040.
        for (LocalDate night = LocalDate.now().minusDays(20); night.isBefore(LocalDate.now().minusDays(18)); night = night.plusDays(1)) {
            boolean weekend = night.getDayOfWeek() == DayOfWeek.FRIDAY || night.getDayOfWeek() == DayOfWeek.SATURDAY;
            sub += (weekend ? 650 : 500) * 2;
        }
        long total = sub + Math.round(sub * 0.12);
        long advance = Math.round(sub * 0.10);
        // These texts follow Java's double formatting, so 2240 shows as "INR 2240.0". The room row
        // below expects two decimals, "INR 2240.00".
        assertEquals("INR " + (double) total, text(details, R.id.total_cost));
        assertEquals("INR " + (double) advance, text(details, R.id.payable_cost));
        assertTrue(text(details, R.id.payment_text).startsWith("The balance of INR " + (double) (total - advance) + " "));
        // With one room booked, the room row's cost must equal the whole booking total.
        View room = ((RecyclerView) details.findViewById(R.id.recylerview)).getChildAt(0);
        assertEquals("INR " + total + ".00", ((TextView) room.findViewById(R.id.cost)).getText().toString());
        assertEquals("2 Bed", ((TextView) room.findViewById(R.id.total_bed)).getText().toString());
        contactsWork(details, "seabreeze@example.com");
    }

    @Test
    public void cancelledDetailsOpenFromATapOnTheRow() {
        signIn();
        MyBookingActivity bookings = openBookings(2);
        RecyclerView cancelled = list(bookings, R.id.cancelled_recylerview, 1);
        // Cancelled details open from a tap on the row itself, not from a click on the hostel name
        // as in the other tabs.
        tap(cancelled, cancelled.getChildAt(0));
        CancelledBookingDetails details = details(bookings, CancelledBookingDetails.class, 1);
        assertEquals("Snow Peak Hostel", text(details, R.id.hostel_header));
        assertEquals("Booking ID: AAOH4", text(details, R.id.booking_id_txt));
        contactsWork(details, "snowpeak@example.com");
    }

    @Test
    public void aReviewIsPostedAndItsButtonHidesAfterwards() {
        signIn();
        MyBookingActivity bookings = openBookings(1);
        View stay = row(list(bookings, R.id.past_recylerview, 1), "Sea Breeze Hostel");
        // A past stay not yet reviewed must show its review button.
        assertEquals(View.VISIBLE, stay.findViewById(R.id.review).getVisibility());
        stay.findViewById(R.id.review).performClick();

        ReviewActivity review = launchNext(bookings, ReviewActivity.class);
        ((RatingBar) review.findViewById(R.id.ratingBar1)).setRating(3.5f);
        ((EditText) review.findViewById(R.id.email)).setText("ravi@example.com");
        ((EditText) review.findViewById(R.id.title)).setText("Lovely stay");
        ((EditText) review.findViewById(R.id.review_text)).setText("Friendly staff and a quiet garden.");
        review.findViewById(R.id.submit).performClick();
        // The toast is read only after the review screen is finishing.
        waitFor(() -> review.isFinishing());
        assertEquals("Review successfully posted...", toast());

        // The review screen must start MyBookingActivity again. On its Past page the reviewed
        // stay's button is gone.
        MyBookingActivity again = launchNext(review, MyBookingActivity.class);
        ((ViewPager) again.findViewById(R.id.container)).setCurrentItem(1, false);
        idle();
        View reviewed = row(list(again, R.id.past_recylerview, 1), "Sea Breeze Hostel");
        assertEquals(View.GONE, reviewed.findViewById(R.id.review).getVisibility());

        // Back on the list shown before, whose button is still there, a second review is refused.
        stay.findViewById(R.id.review).performClick();
        ReviewActivity twice = launchNext(bookings, ReviewActivity.class);
        // An empty form is submitted here, yet the refusal expected is the already-reviewed
        // message, and the review screen must stay open.
        twice.findViewById(R.id.submit).performClick();
        waitFor(() -> "This stay has already been reviewed".equals(toast()));
        assertFalse(twice.isFinishing());

        // German formatting writes decimals with a comma, yet Sea Breeze's rating must still read
        // "3.5", the rating posted above. Goa, city_id 1, is expected to list two hostels with Sea
        // Breeze first.
        Locale.setDefault(Locale.GERMANY);
        HostelListActivity goa = launch(HostelListActivity.class, new Intent().putExtra("city_id", 1));
        View seaBreeze = list(goa, R.id.hostel_list_recylerview, 2).getChildAt(0);
        assertEquals("Sea Breeze Hostel", ((TextView) seaBreeze.findViewById(R.id.hotel_name)).getText().toString());
        assertEquals("3.5", ((TextView) seaBreeze.findViewById(R.id.rating_txt)).getText().toString());
    }
}
