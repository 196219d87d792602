// Stand-in for the Google Sign-In SDK's GoogleSignInOptions: only remembers whether the e-mail
// was asked for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /**
     * The SDK's default also asks for ID and profile; this keeps only an e-mail flag, off.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    private final boolean mEmailRequested;

    private GoogleSignInOptions(boolean emailRequested) {
        mEmailRequested = emailRequested;
    }

    public boolean isEmailRequested() {
        return mEmailRequested;
    }

    public static class Builder {

        private boolean mEmailRequested;

        public Builder(GoogleSignInOptions options) {
            mEmailRequested = options.mEmailRequested;
        }

        public Builder requestEmail() {
            mEmailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mEmailRequested);
        }
    }
}
