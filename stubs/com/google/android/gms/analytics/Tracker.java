// Stand-in for the Google Analytics SDK's Tracker: what GoogleAnalytics.newTracker gives; it sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }
}
