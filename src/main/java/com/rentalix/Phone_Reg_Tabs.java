/*
 * Drives a phone sign-in in steps whose state lives in fields. The first Continue press calls
 * checkPhoneNo, which sets isNewUser and locks the number fields; a known number then starts the
 * Firebase code flow at once. A typed code, or automatic verification, yields a credential for
 * signInWithPhoneAuthCredential, whose user id feeds getUserDetails. A good answer is written by
 * storeUser and followed by route. The progress dialog is shown and hidden around each network
 * step.
 */
package com.rentalix;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.MyProgressDialog;
import com.rentalix.helpers.SessionManager;
import com.rentalix.model.UserPNoDetResponse;
import com.rentalix.model.UserPNoResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with a phone number. Continue asks the server whether the number is known
 * (checkPhoneNoExist); a new number must add a name first. The number is then proved with the
 * Firebase phone code, and getUserPNoDetails returns the user, who is stored and routed as
 * LoginFragment does for the "camefrom" this screen was given.
 */
public class Phone_Reg_Tabs extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PhoneRegTabs";

    private EditText et_countrycode, et_phoneno, et_fullname, et_code;
    private Button btn_continue, btn_verify;
    private TextView tv_status;
    private ApiInterface mApiInterface;
    private DbHelper mDbHelper;
    private SessionManager mSessionManager;
    private FirebaseAuth mAuth;
    private MyProgressDialog mProgressDialog;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Set by onCodeSent; the Verify button does nothing until this is present.
     */
    private String mVerificationId;
    /**
     * Null until the server has said whether the number is known.
     */
    private Boolean isNewUser = null;
    /**
     * The Firebase user id from a successful sign-in, sent to the server as useruid.
     */
    private String userUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_reg_tabs);
        CommonUtilities.changeStatusbarColor(getWindow());

        et_countrycode = findViewById(R.id.et_countrycode);
        et_phoneno = findViewById(R.id.et_phoneno);
        et_fullname = findViewById(R.id.et_fullname);
        et_code = findViewById(R.id.et_code);
        btn_continue = findViewById(R.id.btn_continue);
        btn_verify = findViewById(R.id.btn_verify);
        tv_status = findViewById(R.id.tv_status);
        ImageButton ib_back = findViewById(R.id.ib_back);

        mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        mDbHelper = new DbHelper(this);
        mSessionManager = new SessionManager(this);
        mAuth = FirebaseAuth.getInstance();

        btn_continue.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        ib_back.setOnClickListener(this);

        // These callbacks receive the outcome of each verifyPhoneNumber call started by
        // startPhoneNumberVerification.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Automatic or instant verification skips typing the code and signs in directly.
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Log.w(TAG, "onVerificationFailed", e);
                // Hides the dialog that startPhoneNumberVerification opened.
                hideProgressDialog();
                tv_status.setText(R.string.status_verification_failed);
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                hideProgressDialog();
                // Kept so that a code typed later can be paired with this verification session.
                mVerificationId = verificationId;
                et_code.setVisibility(View.VISIBLE);
                btn_verify.setVisibility(View.VISIBLE);
                tv_status.setText(R.string.status_code_sent);
            }
        };
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.btn_continue) {
            // Fewer than 6 characters after trimming is rejected before any request. For example,
            // "12345" only shows phone_invalid.
            if (getPhoneNo().length() < 6) {
                tv_status.setText(R.string.phone_invalid);
            } else if (isNewUser == null) {
                // isNewUser stays null when this request fails, so the next press asks the server
                // again.
                checkPhoneNo();
            } else if (isNewUser && et_fullname.getText().toString().trim().equals("")) {
                tv_status.setText(R.string.phone_enter_name);
            } else {
                // Once the answer is known, each further press starts verification again, so a
                // user can ask for a new code.
                startPhoneNumberVerification();
            }
        } else if (id == R.id.btn_verify) {
            String code = et_code.getText().toString().trim();
            // A blank code, or a press before any code was sent, is ignored.
            if (mVerificationId != null && !code.equals("")) {
                signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(mVerificationId, code));
            }
        }
    }

    private String getPhoneNo() {
        return et_phoneno.getText().toString().trim();
    }

    private String getCountryCode() {
        String code = et_countrycode.getText().toString().trim();
        // "91" becomes "+91"; "+91" stays as it is; an empty field becomes "+".
        return code.startsWith("+") ? code : "+" + code;
    }

    /**
     * Builds the params shared by both server calls; getUserDetails adds its own entries to the
     * map returned here.
     */
    private HashMap<String, String> getPhoneParams(String action) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("phoneno", getPhoneNo());
        params.put("phonecountrycode", getCountryCode());
        params.put("apikey", CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey()));
        return params;
    }

    private void checkPhoneNo() {
        showProgressDialog();
        mApiInterface.checkPhoneNoExist(getPhoneParams("checkphonenoexist")).enqueue(new Callback<UserPNoResponse>() {
            @Override
            public void onResponse(Call<UserPNoResponse> call, Response<UserPNoResponse> response) {
                hideProgressDialog();
                if (!response.isSuccessful() || response.body() == null) {
                    tv_status.setText(R.string.netshorterror);
                    return;
                }
                // Any exist value other than "1", including null, marks the number as new.
                isNewUser = !"1".equals(response.body().exist);
                // Locking the fields keeps the checked number the same one that is verified and
                // later sent.
                et_phoneno.setEnabled(false);
                et_countrycode.setEnabled(false);
                if (isNewUser) {
                    et_fullname.setVisibility(View.VISIBLE);
                    tv_status.setText(R.string.phone_enter_name);
                } else {
                    startPhoneNumberVerification();
                }
            }

            @Override
            public void onFailure(Call<UserPNoResponse> call, Throwable t) {
                hideProgressDialog();
                tv_status.setText(R.string.netshorterror);
                call.cancel();
            }
        });
    }

    private void startPhoneNumberVerification() {
        showProgressDialog();
        // The full number is the country code plus the digits, e.g. "+91" plus the digits typed.
        // It allows a 60-second timeout and binds the callbacks to this activity.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                getCountryCode() + getPhoneNo(), 60, TimeUnit.SECONDS, this, mCallbacks);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        showProgressDialog();
        // Firebase's activity-scoped listener stops delivering once the activity stops.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                // On success the dialog stays up, because getUserDetails carries on the same step.
                if (task.isSuccessful()) {
                    userUid = task.getResult().getUser().getUid();
                    getUserDetails();
                } else {
                    hideProgressDialog();
                    tv_status.setText(R.string.status_sign_in_failed);
                }
            }
        });
    }

    private void getUserDetails() {
        HashMap<String, String> params = getPhoneParams("getuserpnodetails");
        // The name is sent as typed, and is empty when none was entered.
        params.put("fullname", et_fullname.getText().toString().trim());
        params.put("useruid", userUid);
        params.put("loggedon_provider", "phone");
        // Missing device and country values are sent as empty strings rather than left out.
        params.put("deviceid", CommonUtilities.sAndroidId == null ? "" : CommonUtilities.sAndroidId);
        params.put("devicename", CommonUtilities.sDeviceName == null ? "" : CommonUtilities.sDeviceName);
        params.put("type", "android");
        params.put("countrycode", CommonUtilities.sCountry == null ? "" : CommonUtilities.sCountry);
        // As LoginFragment sends it: the code typed on the sign-in screen, else the stored referrer id.
        String referralCode = getIntent().getStringExtra("referralcode");
        String referrerId = CommonUtilities.getReferrerId(this);
        params.put("referralcode", TextUtils.isEmpty(referralCode) ? referrerId : referralCode);
        // For example, a typed code "ABC" with a stored referrer "X" sends referralcode "ABC" with
        // refpriority "0"; with no typed code and nothing stored, both fields fall back to the
        // stored value and refpriority is "1".
        params.put("refpriority", "".equals(referrerId) ? "1" : "0");
        mApiInterface.getUserPNoDetails(params).enqueue(new Callback<UserPNoDetResponse>() {
            @Override
            public void onResponse(Call<UserPNoDetResponse> call, Response<UserPNoDetResponse> response) {
                hideProgressDialog();
                // The provider session only proved the number; the server record is what stays.
                mAuth.signOut();
                UserPNoDetResponse body = response.body();
                // Success needs HTTP success, at least one user row and a status in the list.
                // Status "4" with one row is stored and routed, status "6" shows the referral
                // dialog, and anything else, including an HTTP error, shows sign-in failed.
                if (response.isSuccessful() && body != null && body.data != null && !body.data.isEmpty()
                        && Arrays.asList("1", "2", "3", "4", "5", "7").contains(body.status)) {
                    storeUser(body);
                    Toast.makeText(Phone_Reg_Tabs.this, getString(R.string.fbsuccess), Toast.LENGTH_LONG).show();
                    route();
                } else if (response.isSuccessful() && body != null && "6".equals(body.status)) {
                    // A rejected referral code: the stored referrer is cleared, as in LoginFragment.
                    mSessionManager.createReferrerIdSession("");
                    new AlertDialog.Builder(Phone_Reg_Tabs.this, CommonUtilities.getDialogThemeResId(Phone_Reg_Tabs.this))
                            .setTitle("Error!").setMessage("Enter correct referral code.").setPositiveButton("Ok", null).show();
                } else {
                    tv_status.setText(R.string.status_sign_in_failed);
                }
            }

            @Override
            public void onFailure(Call<UserPNoDetResponse> call, Throwable t) {
                hideProgressDialog();
                // Signing out here as well means the provider session never outlives this attempt.
                mAuth.signOut();
                Toast.makeText(Phone_Reg_Tabs.this, getString(R.string.netshorterror), Toast.LENGTH_LONG).show();
                call.cancel();
            }
        });
    }

    /**
     * Same storage as LoginFragment: only the server's record stays in tbl_user, and a changed
     * pro flag drops the cached cards and ads so they reload.
     */
    private void storeUser(UserPNoDetResponse body) {
        // The table is emptied first, so the rows in this answer are the only users left.
        mDbHelper.fn_truncate_user_table();
        for (UserPNoDetResponse.UserDet userdetail : body.data) {
            mDbHelper.fn_add_user_locally(userdetail.userid, userdetail.uniqueid, userdetail.fullname,
                    userdetail.countrycode, userdetail.phoneno, userdetail.piclink, userdetail.emailid,
                    userdetail.emailidVerified, userdetail.gender, userdetail.loggedonProvider, userdetail.useruid,
                    userdetail.referrerurl, userdetail.proflag, userdetail.daysLeft);
            mSessionManager.createUserdidSession(userdetail.useruid);
            // proflag must be an integer string; Integer.parseInt throws on anything else,
            // including null.
            Integer proFlagFromServer = Integer.parseInt(userdetail.proflag);
            // When the server's flag differs from the session's stored one, for example stored 0
            // and server "1", the cached splash, footer ad, read and main card tables are emptied
            // and cards are marked for reload.
            if (!proFlagFromServer.equals(mSessionManager.getProFlagDetails().get("k_proflag"))) {
                mDbHelper.fn_truncate_splashfooter_table();
                mDbHelper.fn_truncate_footer_ad_table();
                mDbHelper.fn_truncate_Readed_Card_table();
                mDbHelper.fn_truncate_main_card_table();
                CommonUtilities.sReloadCards = true;
            }
            // Saved after the comparison, so each following row, or the next sign-in, compares
            // against this value.
            mSessionManager.createProFlagSession(proFlagFromServer);
        }
        // After every row is stored, the referrer id is cleared and the country is set to "in"
        // both in the static field and in the session.
        mSessionManager.createReferrerIdSession("");
        CommonUtilities.sCountry = "in";
        mSessionManager.createCountrySession(CommonUtilities.sCountry);
    }

    /**
     * "intro" goes on to the language choice with the intro closed; "invite" and "bookmark" open
     * their screens. The sign-in screen below closes itself when it comes back (see
     * SettingsLoginActivity).
     */
    private void route() {
        // Any other or missing "camefrom" starts nothing and only closes this screen.
        String cameFrom = getIntent().getStringExtra("camefrom");
        Intent next = null;
        if ("intro".equals(cameFrom)) {
            next = new Intent(this, SelectLanguageActivity.class);
            // The new task replaces the existing back stack, so Back from the language screen
            // cannot return to the intro or sign-in screens.
            next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if ("invite".equals(cameFrom)) {
            next = new Intent(this, Referafriend.class);
        } else if ("bookmark".equals(cameFrom)) {
            next = new Intent(this, BookmarkActivity.class);
        }
        if (next != null) {
            startActivity(next);
        }
        finish();
    }

    private void showProgressDialog() {
        // Created once, on first use, and reused for every later step.
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(this);
        }
        // Steps chain into each other (sign-in into user details), so a second show while one is
        // already up is skipped.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        // A no-op when the dialog was never created or is already hidden, since failure paths may
        // call it more than once.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
