// Settings of the stand-ins for sign-in, install referrer and advertising id (services that cannot
// be reached here): each is a system property, given with -D on the command line or
// System.setProperty in a run, read when the service is asked.
package standin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class Settings {
    /** The account that Google and Facebook sign-in complete for (none: the user cancels). */
    public static final String ACCOUNT_EMAIL = "standin.account.email";
    public static final String ACCOUNT_NAME = "standin.account.name";
    public static final String ACCOUNT_PHOTO = "standin.account.photo";
    /** The code the verification SMS carries (none: a random one, logged under tag "PhoneAuth"). */
    public static final String SMS_CODE = "standin.sms.code";
    /** The Play Store install referrer (none: the referrer service is not supported). */
    public static final String INSTALL_REFERRER = "standin.install.referrer";
    /** The advertising id (none: Google Play services is not available). */
    public static final String ADVERTISING_ID = "standin.advertising.id";

    private Settings() {
    }

    public static String get(String key) {
        String value = System.getProperty(key);
        return value == null || value.isEmpty() ? null : value;
    }

    /** The account's claims (sub, email, name, picture), or null when no account is set. */
    public static JSONObject account(String provider) {
        String email = get(ACCOUNT_EMAIL);
        if (email == null) return null;
        String name = get(ACCOUNT_NAME);
        int at = email.indexOf('@');
        try {
            return new JSONObject().put("iss", provider).put("sub", id(provider, email)).put("email", email)
                    .put("name", name != null ? name : at > 0 ? email.substring(0, at) : email)
                    .putOpt("picture", get(ACCOUNT_PHOTO));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An unsigned token carrying the claims, as a signed-in service hands out. */
    public static String token(JSONObject claims) {
        return Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** The claims of a token made by {@link #token}, or null when it is not one. */
    public static JSONObject claims(String token) {
        try {
            return new JSONObject(new String(Base64.decode(token, Base64.URL_SAFE), StandardCharsets.UTF_8));
        } catch (RuntimeException | JSONException e) {
            return null;
        }
    }

    /** A stable numeric id for the given parts. */
    public static String id(String... parts) {
        return Long.toString(UUID.nameUUIDFromBytes(String.join(":", parts).getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() & Long.MAX_VALUE);
    }
}
