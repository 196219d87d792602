// Stand-in for the Google Maps SDK's Marker: a marker on the stand-in map, which shows its title
// as text already, so opening its info window changes nothing.
package com.google.android.gms.maps.model;

public class Marker {

    private final LatLng mPosition;
    private final String mTitle;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void showInfoWindow() {
    }
}
