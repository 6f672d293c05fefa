/*
 * Shows the user's bookings in three swipeable tabs. init() attaches a SectionsPagerAdapter to the
 * ViewPager and links the TabLayout to it, so the tab titles come from the adapter. Leaving by Up
 * or Back starts a fresh MainActivity and finishes this screen.
 */
package com.elronix.aaohostels.MyBooking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.elronix.aaohostels.MainActivity;
import com.elronix.aaohostels.R;

public class MyBookingActivity extends AppCompatActivity {

    Context context;
    Toolbar toolbar;
    ActionBar actionBar;
    TabLayout tabLayout;
    ViewPager viewPager;
    SectionsPagerAdapter sectionsPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);
        init();
    }

    private void init() {
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(sectionsPagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order must match getItem: position 0 is upcoming, 1 is past, 2 is cancelled.
         * getCount uses the array's length, so the pager has three pages.
         */
        String[] titles = {"Upcoming", "Past", "Cancelled"};

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab gets a distinct integer argument, 1 to 3; any position other than 0 or 1
            // yields the cancelled list.
            if (position == 0) {
                return FutureFragment.newInstance(1);
            } else if (position == 1) {
                return PastFragment.newInstance(2);
            }
            return CancelledFragment.newInstance(3);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Starts MainActivity rather than popping back, so the city list is rebuilt and its
        // onCreate login check runs again.
        startActivity(new Intent(context, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Same as Up: the default back behaviour is not called, so every exit lands on a new
        // MainActivity with the exit slide.
        startActivity(new Intent(context, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.exit_animation_enter_from_right, R.anim.exit_animation_leave_to_right);
    }
}
