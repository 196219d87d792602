// Stand-in for the Google Maps SDK's GoogleMapOptions: only the zoom-controls switch.
package com.google.android.gms.maps;

public class GoogleMapOptions {

    private boolean mZoomControlsEnabled;

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
        return this;
    }

    public boolean getZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }
}
