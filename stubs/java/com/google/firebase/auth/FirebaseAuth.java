// Stand-in for Firebase Auth (firebase-auth; Firebase cannot be reached here). It signs in the
// account that a Google id token or Facebook access token of the stand-ins carries, or the phone
// number whose SMS code PhoneAuthProvider sent; one account per e-mail, as Firebase keeps them.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.Settings;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** The provider each e-mail first signed in with. */
    private final Map<String, String> providers = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String subject;
        if (credential instanceof PhoneAuthCredential) {
            try {
                subject = PhoneAuthProvider.getInstance().verify((PhoneAuthCredential) credential);
            } catch (FirebaseAuthException e) {
                return Tasks.forException(e);
            }
        } else {
            JSONObject claims = credential.token == null ? null : Settings.claims(credential.token);
            if (claims == null || !claims.has("sub")) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                        "The supplied auth credential is malformed or has expired."));
            }
            subject = claims.optString("email", credential.provider + ":" + claims.optString("sub"));
            String first = providers.putIfAbsent(subject, credential.provider);
            if (first != null && !first.equals(credential.provider)) {
                return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                        "An account already exists with the same email address but different sign-in credentials."));
            }
        }
        final FirebaseUser user = new FirebaseUser(Settings.id("firebase", subject));
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
