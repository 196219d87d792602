/*
 * Shows a map centred on a fixed point whose latitude and longitude come from string resources,
 * with a marker titled with the app name. The toolbar's up arrow simply finishes the activity. The
 * map fragment is created once and found by tag afterwards, and the camera and marker are set when
 * the map reports it is ready.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.JalveTix.Olympus.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        intent = getIntent();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GoogleMapOptions options = new GoogleMapOptions();
        options.zoomControlsEnabled(true);
        // The fragment is looked up by its tag so a recreated activity reuses the existing map
        // instead of adding a second one; the zoom-control options apply only when it is newly
        // created.
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("map");
        if (fragment == null) {
            fragment = SupportMapFragment.newInstance(options);
            getSupportFragmentManager().beginTransaction().add(R.id.map_container, fragment, "map").commitAllowingStateLoss();
        }
        fragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Both resources must parse as numbers, or Double.valueOf throws NumberFormatException.
        Double latitude = Double.valueOf(getResources().getString(R.string.map_coordinates1));
        Double longitude = Double.valueOf(getResources().getString(R.string.map_coordinates2));

        LatLng latLng = new LatLng(latitude, longitude);
        // Animates from the default view to zoom level 14 on the point.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.title(getResources().getString(R.string.app_name));
        markerOptions.position(latLng);
        // The marker's info window is opened right away, so the title shows without a tap.
        googleMap.addMarker(markerOptions).showInfoWindow();
    }
}
