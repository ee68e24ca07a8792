// Stand-in for Firebase's quota error (firebase-common; Firebase cannot be reached here).
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
