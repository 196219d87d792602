// Stand-in for the Google Sign-In SDK's GoogleSignInClient: gives the intent that opens the
// sign-in screen (see GoogleSignIn for how its result is read).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        mOptions = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, mOptions.isEmailRequested());
        return intent;
    }
}
