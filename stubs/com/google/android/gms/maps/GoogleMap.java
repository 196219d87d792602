// Stand-in for the Google Maps SDK's GoogleMap: draws no map; it keeps the camera target, zoom and
// markers it is given and writes them as text into the map fragment's view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final TextView mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private LatLng mTarget;
    private float mZoom;

    GoogleMap(TextView view) {
        mView = view;
        showState();
    }

    /**
     * The Maps SDK animates the camera over time; this stub sets target and zoom at once.
     */
    public void animateCamera(CameraUpdate update) {
        mTarget = update.mTarget;
        mZoom = update.mZoom;
        showState();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        showState();
        return marker;
    }

    public LatLng getCameraTarget() {
        return mTarget;
    }

    public float getCameraZoom() {
        return mZoom;
    }

    /**
     * Not part of the Maps SDK's GoogleMap.
     */
    public List<String> getMarkerTitles() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : mMarkers) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private void showState() {
        StringBuilder text = new StringBuilder("Map");
        if (mTarget != null) {
            text.append(" at ").append(mTarget).append(", zoom ").append(mZoom);
        }
        for (Marker marker : mMarkers) {
            text.append("\nMarker: ").append(marker.getTitle()).append(" at ").append(marker.getPosition());
        }
        mView.setText(text);
    }
}
