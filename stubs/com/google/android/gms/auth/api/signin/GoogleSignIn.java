// Stand-in for the Google Sign-In SDK's GoogleSignIn: no sign-in service runs here. The sign-in
// intent goes to whoever plays the sign-in screen (a test, the launcher), which answers with an
// intent carrying the chosen account's e-mail in EXTRA_EMAIL; no e-mail means cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    /** Action of the intent getSignInIntent gives. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    /** Boolean extra of the sign-in intent: whether the app asked for the e-mail. */
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    /** Extra of the result intent that holds the signed-in account's e-mail. */
    public static final String EXTRA_EMAIL = "email";
    /** Status code of the ApiException when the user backed out of the sign-in screen. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        return Task.forResult(new GoogleSignInAccount(email));
    }
}
