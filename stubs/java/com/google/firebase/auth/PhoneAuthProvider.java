// Stand-in for Firebase phone auth (firebase-auth; Firebase cannot be reached here). The "SMS"
// carries the code of standin.Settings.SMS_CODE, or a random one logged under tag "PhoneAuth".
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import standin.Settings;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    /** Verification id to {phone number, code sent}. */
    private final Map<String, String[]> sent = new ConcurrentHashMap<>();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        // The timeout, unit and activity go unused, and onVerificationCompleted is never called
        // here, whereas Firebase calls it on instant verification or SMS auto-retrieval.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
                callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER",
                        "The format of the phone number provided is incorrect."));
                return;
            }
            String code = Settings.get(Settings.SMS_CODE);
            if (code == null) code = String.format("%06d", new SecureRandom().nextInt(1000000));
            String verificationId = UUID.randomUUID().toString();
            sent.put(verificationId, new String[] {phoneNumber, code});
            Log.i("PhoneAuth", "SMS to " + phoneNumber + ": " + code);
            callbacks.onCodeSent(verificationId, new ForceResendingToken());
        });
    }

    /**
     * The resending token is ignored, so each call sends a fresh code under a new verification id.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks);
    }

    /** The phone number a credential proves, or the error Firebase gives for it. */
    String verify(PhoneAuthCredential credential) throws FirebaseAuthException {
        String[] request = credential.token == null ? null : sent.get(credential.token);
        if (request == null) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID", "The verification ID is invalid.");
        }
        if (!request[1].equals(credential.getSmsCode())) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The SMS verification code used to create the phone auth credential is invalid.");
        }
        return request[0];
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
