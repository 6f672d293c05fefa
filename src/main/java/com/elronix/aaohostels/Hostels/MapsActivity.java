/*
 * Shows one hostel on a map. onCreate reads the coordinates and name from the launching intent
 * into fields, then asks the map fragment for its map. onMapReady later places a titled marker at
 * that point and centres the camera on it. The fields must be set before getMapAsync, because the
 * callback reads them.
 */
package com.elronix.aaohostels.Hostels;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.elronix.aaohostels.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    Toolbar toolbar;
    ActionBar actionBar;
    SupportMapFragment mapFragment;
    GoogleMap mMap;
    double lati, longi;
    String hostelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        init();
        // A missing "lat" or "long" extra falls back to 0, so the marker then lands at latitude 0,
        // longitude 0.
        lati = getIntent().getDoubleExtra("lat", 0);
        longi = getIntent().getDoubleExtra("long", 0);
        hostelName = getIntent().getStringExtra("hostel_name");
        mapFragment.getMapAsync(this);
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng hostel = new LatLng(lati, longi);
        mMap.addMarker(new MarkerOptions().position(hostel).title(hostelName));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(hostel, 13));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen rather than starting a parent, so the user returns to whichever
        // screen opened the map.
        finish();
        return true;
    }
}
