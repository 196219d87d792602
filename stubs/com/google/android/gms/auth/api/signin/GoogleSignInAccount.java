// Stand-in for the Google Sign-In SDK's GoogleSignInAccount: the signed-in account's e-mail.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String mEmail;

    public GoogleSignInAccount(String email) {
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }
}
