/*
 * Runs screens against a local HttpServer in place of the booking service; it always gives one
 * status and body and keeps the last request body in posted. The hostel list tests check that a
 * 500 reply or a body that is not JSON still closes the progress dialog and leaves the list empty.
 * The summary tests seed tempDataStore directly, then check the JSON the summary screen posts and
 * that submit refuses when the reply has no usable order.
 */
package com.elronix.aaohostels;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elronix.aaohostels.DataBase.DataBaseManipulate;
import com.elronix.aaohostels.Hostels.Booking.BookingSummaryActivity;
import com.elronix.aaohostels.Hostels.HostelListActivity;
import com.elronix.aaohostels.Models.ServerURL;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Screens against a server that fails or answers nonsense, and what the summary screen posts. */
public class ErrorPathsTest extends AppTestBase {

    private HttpServer broken;
    /**
     * Written by the server's handler thread and read by the test thread inside waitFor, hence
     * volatile.
     */
    private volatile String posted;

    /** A server that records the body it gets and always answers this status and body. */
    private String brokenServer(int status, String answer) throws Exception {
        // Port 0 asks the system for any free port; the one given is read back from getAddress
        // below.
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // The whole request body is read before replying, so posted holds what the app sent
            // even when the reply is an error.
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            posted = new String(body.toByteArray(), StandardCharsets.UTF_8);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length is given in bytes, matching what is written below.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        broken.start();
        return "http://127.0.0.1:" + broken.getAddress().getPort();
    }

    @After
    public void stopBroken() {
        broken.stop(0);
    }

    private void hostelListSurvives() {
        HostelListActivity list = launch(HostelListActivity.class, new Intent().putExtra("city_id", 1));
        // posted turning non-null shows the request reached the server; the dialog being gone
        // shows the error path has finished.
        waitFor(() -> posted != null && !dialog().isShowing());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.hostel_list_recylerview)).getAdapter().getItemCount());
    }

    @Test
    public void hostelListClosesItsDialogOnAServerError() throws Exception {
        // Replaces every ServerURL address again, this time with the local server's.
        pointServerUrlAt(brokenServer(500, "{\"status\":false}"));
        hostelListSurvives();
    }

    @Test
    public void hostelListClosesItsDialogOnAnswersThatAreNotJson() throws Exception {
        pointServerUrlAt(brokenServer(200, "<html>maintenance</html>"));
        hostelListSurvives();
    }

    private static ContentValues row(int roomId, int basePrice, int commission, int beds, int nights) {
        ContentValues values = new ContentValues();
        values.put("user_id", 1);
        values.put("hostel_id", 1);
        values.put("room_id", roomId);
        values.put("base_price", basePrice);
        values.put("commision", commission);
        values.put("total_beds", beds);
        // Remaining beds are counted from a 6 bed room.
        values.put("remain_beds", 6 - beds);
        values.put("total_nights", nights);
        return values;
    }

    @Test
    public void summaryPostsRoundedBookingAmountsAndRefusesToGoOnWithoutAnOrder() throws Exception {
        // Only POST_AVAILABLE_DATA moves to the local server, with its path kept; the other
        // addresses still point at the booking service.
        ServerURL.POST_AVAILABLE_DATA = brokenServer(200, "{}") + "/api/newcheckAvailability";
        DataBaseManipulate db = new DataBaseManipulate(RuntimeEnvironment.getApplication());
        db.InsertData("tempDataStore", row(1, 333, 10, 1, 1), "id");
        db.InsertData("tempDataStore", row(2, 251, 15, 2, 3), "id");

        BookingSummaryActivity summary = launch(BookingSummaryActivity.class, new Intent());
        waitFor(() -> posted != null && !dialog().isShowing());
        JSONObject order = new JSONObject(posted).getJSONObject("order_data");
        JSONArray rows = order.getJSONArray("data");
        // booking_amount is base price × commission% × beds × nights, rounded: 333 × 10% × 1 × 1 =
        // 33.3 gives 33, and 251 × 15% × 2 × 3 = 225.9 gives 226, so total_booking is 259.
        assertEquals(33.0, rows.getJSONObject(0).getDouble("booking_amount"), 0);
        assertEquals(226.0, rows.getJSONObject(1).getDouble("booking_amount"), 0);
        assertEquals(259.0, order.getDouble("total_booking"), 0);
        // remaing_beds is 6 - 2 = 4, and the stored commision column is posted under the key
        // commission.
        assertEquals(4, rows.getJSONObject(1).getInt("remaing_beds"));
        assertEquals(15, rows.getJSONObject(1).getInt("commission"));
        assertFalse(rows.getJSONObject(0).has("commision"));

        summary.findViewById(R.id.snakbar_submit).performClick();
        // The empty {} reply has no order, so submit stops with the connection toast.
        assertEquals("Internet not working properly", toast());
    }

    @Test
    public void summaryDoesNotGoOnWhenTheNightlyLinesFallShortOfTheNights() throws Exception {
        // A reply for a two-night stay whose bulk_update lists only one night.
        String oneOfTwoNights = "{\"response_status\":{\"original\":{\"status\":true}},\"details\":{\"order_id\":\"ORD7\","
                + "\"user_id\":1,\"hostel_id\":1,\"hostel_name\":\"Sea Breeze Hostel\",\"total_amount\":2240,\"payable_amount\":2040,"
                + "\"tax\":240,\"payOnline\":200,\"check_in\":\"2027-01-04\",\"check_out\":\"2027-01-06\",\"total_nights\":2,"
                + "\"contact_no\":\"9800000001\",\"city\":\"Goa\"},\"response_order\":[{\"selected_beds\":2,"
                + "\"custom_name\":\"6 Bed Mixed Dorm\",\"bulk_update\":[{\"bulk_date\":\"2027-01-04\",\"room_type_id\":1,\"price\":1000}]}]}";
        ServerURL.POST_AVAILABLE_DATA = brokenServer(200, oneOfTwoNights) + "/api/newcheckAvailability";
        new DataBaseManipulate(RuntimeEnvironment.getApplication()).InsertData("tempDataStore", row(1, 500, 10, 2, 2), "id");

        BookingSummaryActivity summary = launch(BookingSummaryActivity.class, new Intent());
        waitFor(() -> posted != null && !dialog().isShowing());
        summary.findViewById(R.id.snakbar_submit).performClick();
        // Submit is refused with the same toast when the nightly lines number fewer than
        // total_nights.
        assertEquals("Internet not working properly", toast());
    }
}
