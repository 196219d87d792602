// Stand-in for the Facebook SDK's Sharer: only its Result type, what a successful share reports.
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
