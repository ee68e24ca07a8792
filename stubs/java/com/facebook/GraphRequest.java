// Stand-in for the Facebook Graph API (facebook-core; Facebook cannot be reached here): the "me"
// request answers with the requested fields of the account that the access token carries.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import standin.Settings;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * This returns void, unlike the Facebook SDK, whose executeAsync returns a
     * GraphRequestAsyncTask. No request is sent, and a token without claims yields a null object
     * with a new GraphResponse.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = me();
            callback.onCompleted(me, new GraphResponse());
        });
    }

    private JSONObject me() {
        JSONObject claims = accessToken == null ? null : Settings.claims(accessToken.getToken());
        if (claims == null) return null;
        String name = claims.optString("name");
        int space = name.indexOf(' ');
        JSONObject all = new JSONObject();
        JSONObject me = new JSONObject();
        try {
            all.put("id", claims.getString("sub")).put("name", name).putOpt("email", claims.opt("email"))
                    .put("first_name", space < 0 ? name : name.substring(0, space))
                    .put("last_name", space < 0 ? "" : name.substring(space + 1));
            String fields = parameters.getString("fields", "id,name");
            for (String field : fields.split(",")) me.putOpt(field.trim(), all.opt(field.trim()));
        } catch (JSONException e) {
            return null;
        }
        return me;
    }
}
