// Stand-in for a Firebase Auth credential (firebase-auth; Firebase cannot be reached here).
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    /** The provider's token: a Google id token, a Facebook access token, or a verification id. */
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
