// Stand-in for Google Sign-In's client (play-services-auth; the sign-in service cannot be reached here).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import standin.Settings;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The sign-in screen's intent, already holding the result for the account of the settings. */
    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
        JSONObject claims = Settings.account("https://accounts.google.com");
        if (claims == null) return intent;
        try {
            JSONObject account = new JSONObject().put("id", claims.getString("sub"))
                    .put("displayName", claims.getString("name")).putOpt("photoUrl", claims.opt("picture"));
            if (options.email) account.put("email", claims.getString("email"));
            if (options.serverClientId != null) {
                account.put("idToken", Settings.token(claims.put("aud", options.serverClientId)));
            }
            return intent.putExtra(GoogleSignIn.EXTRA_ACCOUNT, account.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike Play services, which revokes the app's grant and clears the signed-in account,
     * revokeAccess and signOut here change nothing and return an already succeeded task.
     */
    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
