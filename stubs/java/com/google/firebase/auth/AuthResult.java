// Stand-in for a Firebase sign-in result (firebase-auth; Firebase cannot be reached here).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
