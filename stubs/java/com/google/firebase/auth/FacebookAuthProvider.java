// Stand-in for Firebase's Facebook provider (firebase-auth; Firebase cannot be reached here).
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
