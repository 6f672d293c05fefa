/*
 * Checks browsing on the booking service's data: the city hostel list, the hostel page for hostel
 * 1, its map and its full-screen gallery. openSeaBreeze opens hostel 1 and waits until the header
 * shows its name, the sign that details have loaded, and the hostel tests start from it. The map
 * fragment's view is read as a TextView whose text names the marker, its coordinates and the
 * camera.
 */
package com.elronix.aaohostels;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elronix.aaohostels.Hostels.GalleryView.ImageGalleryActivity;
import com.elronix.aaohostels.Hostels.HostelActivity;
import com.elronix.aaohostels.Hostels.HostelListActivity;
import com.elronix.aaohostels.Hostels.MapsActivity;
import com.elronix.aaohostels.Hostels.SelectedHostelActivity;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HostelBrowsingTest extends AppTestBase {

    private static HostelActivity openSeaBreeze() {
        HostelActivity hostel = launch(HostelActivity.class, new Intent().putExtra("hostel_id", 1));
        waitFor(() -> text(hostel, R.id.hostel_header).equals("Sea Breeze Hostel"));
        return hostel;
    }

    @Test
    public void cityListShowsItsHostelsRefreshesAndOpensTheTappedOne() throws Exception {
        HostelListActivity list = launch(HostelListActivity.class, new Intent().putExtra("city_id", 1));
        RecyclerView rows = list.findViewById(R.id.hostel_list_recylerview);
        // Waits until both hostels are in the adapter and laid out, so getChildAt(0) is the first
        // row.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        View first = rows.getChildAt(0);
        assertEquals("Sea Breeze Hostel", ((TextView) first.findViewById(R.id.hotel_name)).getText().toString());
        assertEquals("\u20B9500", ((TextView) first.findViewById(R.id.amount)).getText().toString());
        // The first hostel shows the no-rating text.
        assertEquals(View.VISIBLE, first.findViewById(R.id.no_rating_txt).getVisibility());

        // The refresh listener is private, so it is read by reflection and called directly to run
        // a refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(R.id.refresh_page))).onRefresh();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);

        idle();
        // Rows open through a touch listener, not click handlers, so a real down and up pair is
        // sent; idle first lets the refresh settle.
        tap(rows, rows.getChildAt(1));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(HostelActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the second row opens hostel 2.
        assertEquals(2, open.getIntExtra("hostel_id", 0));
    }

    @Test
    public void hostelPageShowsItsDetailsTogglesFacilitiesAndSelectsRooms() {
        HostelActivity hostel = openSeaBreeze();
        // The image counter starts at the first of three images.
        assertEquals("1/3", text(hostel, R.id.total_image_no));
        assertEquals("12:00 hrs", text(hostel, R.id.check_in));
        assertEquals("10:00 hrs", text(hostel, R.id.check_out));
        assertEquals("Flea Market Road, Anjuna, Goa 403509", text(hostel, R.id.hostel_address));
        assertTrue(text(hostel, R.id.expandableTextView_policy).contains("Guests must be 18 or older."));
        TextView mapText = (TextView) hostel.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertTrue(mapText.getText().toString().startsWith("Sea Breeze Hostel (15.5889, 73.7397)"));

        hostel.findViewById(R.id.button_toggle).performClick();
        // The label flips between See more and See less on each click; idle lets the first change
        // finish before toggling back.
        assertEquals("See less", text(hostel, R.id.button_toggle));
        idle();
        hostel.findViewById(R.id.button_toggle).performClick();
        assertEquals("See more", text(hostel, R.id.button_toggle));

        hostel.findViewById(R.id.see_all_facility).performClick();
        TextView free = dialog().findViewById(R.id.free_amenties);
        // Free amenities are numbered lines, each followed by a blank line.
        assertEquals("1.   Wi-Fi\n\n2.   Breakfast\n\n3.   Linen\n\n", free.getText().toString());
        dialog().dismiss();

        hostel.findViewById(R.id.submitBtn).performClick();
        Intent rooms = shadowOf(hostel).getNextStartedActivity();
        assertEquals(SelectedHostelActivity.class.getName(), rooms.getComponent().getClassName());
        // The rooms screen is started with the hostel's id and name as extras.
        assertEquals(1, rooms.getIntExtra("hostel_id", 0));
        assertEquals("Sea Breeze Hostel", rooms.getStringExtra("hostel_name"));
    }

    @Test
    public void mapShowsTheHostelMarker() {
        HostelActivity hostel = openSeaBreeze();
        hostel.findViewById(R.id.map_address).performClick();
        MapsActivity map = launchNext(hostel, MapsActivity.class);
        TextView shown = (TextView) map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The marker and the camera both sit on the hostel's coordinates, at zoom 13.
        assertEquals("Sea Breeze Hostel (15.5889, 73.7397)\nCamera: 15.5889, 73.7397 zoom 13.0",
                shown.getText().toString());
    }

    @Test
    public void tappedImageOpensTheFullScreenGalleryAtThatImage() {
        HostelActivity hostel = openSeaBreeze();
        ViewPager pager = hostel.findViewById(R.id.hostel_view_pager);
        idle();
        // false moves to page 1 without a scroll animation, so the counter reads 2/3 at once.
        pager.setCurrentItem(1, false);
        assertEquals("2/3", text(hostel, R.id.total_image_no));
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The ViewPager keeps neighbouring pages as children too; the one whose left edge
            // equals the scroll offset is the page on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        page.findViewById(R.id.hostel_image).performClick();

        ImageGalleryActivity gallery = launchNext(hostel, ImageGalleryActivity.class);
        // The gallery opens at the tapped image, showing the same 2/3, and its pager holds all
        // three images.
        assertEquals("2/3", text(gallery, R.id.total_image_no));
        ViewPager images = gallery.findViewById(R.id.hostel_view_pager);
        assertEquals(3, images.getAdapter().getCount());
        images.setCurrentItem(2);
        assertEquals("3/3", text(gallery, R.id.total_image_no));
    }
}
