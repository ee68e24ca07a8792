// Stand-in for a Google Sign-In account (play-services-auth; the sign-in service cannot be reached here).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import org.json.JSONObject;

/**
 * Each getter reads a key from the account JSON the sign-in intent hands back; a missing key gives
 * null.
 */
public class GoogleSignInAccount {
    private final JSONObject account;

    GoogleSignInAccount(JSONObject account) {
        this.account = account;
    }

    public String getId() {
        return account.optString("id", null);
    }

    public String getIdToken() {
        return account.optString("idToken", null);
    }

    public String getEmail() {
        return account.optString("email", null);
    }

    public String getDisplayName() {
        return account.optString("displayName", null);
    }

    public Uri getPhotoUrl() {
        String photo = account.optString("photoUrl", null);
        return photo == null ? null : Uri.parse(photo);
    }
}
