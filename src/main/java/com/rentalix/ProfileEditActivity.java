/*
 * Lets a user edit their profile. Full name and gender are saved to the server together, the
 * e-mail address is saved on its own, and a phone number is saved only after Firebase confirms it
 * by SMS. onCreate wires the views and the verification callbacks, then fills the form from the
 * local database through getProfileDetails. The phone flow runs start verification, then
 * onCodeSent, then code entry, then signInWithPhoneAuthCredential, then updateUserPhoneNo, with
 * updateUI choosing which controls are visible at each step. Each server reply with status "1" is
 * copied into the local database and ends with a Firebase sign-out; the phone and e-mail updates
 * also sign out on status "2".
 */
package com.rentalix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.rilixtech.Country;
import com.rilixtech.CountryCodePicker;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.model.UserPNoDetResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every clickable view registers this activity as its listener, so all button handling goes
 * through the single onClick switch on the view id.
 */
public class ProfileEditActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "PhoneAuthActivity";

    /**
     * UI states passed to updateUI. Each value picks one branch of its switch, which decides which
     * phone-verification controls are visible and what the detail text says.
     */
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_CODE_SENT = 2;
    private static final int STATE_VERIFY_FAILED = 3;
    private static final int STATE_VERIFY_SUCCESS = 4;
    private static final int STATE_SIGNIN_FAILED = 5;
    private static final int STATE_SIGNIN_SUCCESS = 6;

    private TextView tv_verified;
    private TextView mStatusText;
    private TextView mDetailText;

    private EditText mFullNameField;
    private EditText mEmailIdField;
    private EditText mPhoneNumberField;
    private EditText mVerificationField;

    private Button mStartButton;
    private Button mVerifyButton;
    private Button mResendButton;
    private Button mSignOutButton;
    private Button btn_getverified, btn_Save;
    private ImageButton ib_back, mBoyImageButton, mGirlImageButton;

    /**
     * Country picker whose selection sets countryCodeAndroid, the prefix used for verification and
     * sent to the server.
     */
    CountryCodePicker ccp;

    private ViewGroup mPhoneNumberViews;
    private ViewGroup mSignedInViews;

    /**
     * Built once in onCreate. It is passed to every verifyPhoneNumber call, so both a first send
     * and a resend report through the same three callbacks.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Comes from the latest onCodeSent and is handed back to Firebase when the user asks for a
     * resend.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private FirebaseAuth mAuth;
    /**
     * Set by onCodeSent and paired with the typed code in verifyPhoneNumberWithCode to build the
     * credential.
     */
    private String mVerificationId;
    /**
     * True from startPhoneNumberVerification until onVerificationCompleted or onVerificationFailed
     * clears it. onStart checks it to start a pending verification again.
     */
    private boolean mVerificationInProgress = false;
    /**
     * completePhoneno is rebuilt as a side effect of every validatePhoneNumber call.
     * countryCodeAndroid stays "+91" until the user picks a country. str_Gender is "", "male" or
     * "female", and "" blocks Save.
     */
    String completePhoneno, countryCodeAndroid = "+91", str_Gender;
    DbHelper dbHelper;
    ApiInterface apiInterface;
    String actionUrl, targetUrl;
    /**
     * uniqueId identifies the user in every server request and is set only when getProfileDetails
     * finds a stored profile.
     */
    private String uniqueId, userUuid, getResponse, userStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_edit);

        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // Starts with no gender so Save refuses until a stored profile or a tap on either gender
        // button sets one.
        str_Gender = "";

        // Initialize views
        mPhoneNumberViews = findViewById(R.id.phoneAuthFields);
        mSignedInViews = findViewById(R.id.signedInButtons);
        mStatusText = findViewById(R.id.status);
        mDetailText = findViewById(R.id.detail);

        mPhoneNumberField = findViewById(R.id.fieldPhoneNumber);
        mVerificationField = findViewById(R.id.fieldVerificationCode);

        mStartButton = findViewById(R.id.buttonStartVerification);
        mVerifyButton = findViewById(R.id.buttonVerifyPhone);
        mResendButton = findViewById(R.id.buttonResend);
        mSignOutButton = findViewById(R.id.signOutButton);

        btn_getverified = findViewById(R.id.btn_getverified);
        ib_back = findViewById(R.id.ib_back);
        btn_Save = findViewById(R.id.btn_Save);

        dbHelper = new DbHelper(this);

        mFullNameField = findViewById(R.id.et_fullname);
        mEmailIdField = findViewById(R.id.et_emailid);

        mBoyImageButton = findViewById(R.id.ib_boy);
        mGirlImageButton = findViewById(R.id.ib_girl);

        ccp = findViewById(R.id.ccp);

        // Assign click listeners
        mStartButton.setOnClickListener(this);
        mVerifyButton.setOnClickListener(this);
        mResendButton.setOnClickListener(this);
        mSignOutButton.setOnClickListener(this);

        btn_getverified.setOnClickListener(this);
        btn_Save.setOnClickListener(this);
        ib_back.setOnClickListener(this);

        // Keeps the prefix in step with the picker, for example picking a country whose code is 44
        // stores "+44".
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                countryCodeAndroid = "+" + ccp.getSelectedCountryCode();
            }
        });

        // The "camefrom" extra decides whether the e-mail field can be edited here; with "1" it is
        // read-only.
        if (getIntent().getStringExtra("camefrom").equals("1")) {
            mEmailIdField.setEnabled(false);
        } else {
            mEmailIdField.setEnabled(true);
        }

        // Any change to the e-mail text, including the setText in getProfileDetails, marks it
        // unverified and shows the verify button again.
        mEmailIdField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEmailIdField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_if_mail_36_cros_color, 0);
                btn_getverified.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Editing the number sends the phone flow back to its first step. The code field, verify
        // and resend buttons are hidden, old code and detail text are cleared, and only the start
        // button stays visible, so a code must be requested for the new number.
        mPhoneNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                disableViews(mVerifyButton, mResendButton, mVerificationField);
                mVerificationField.setText("");
                mDetailText.setText("");
                enableViews(mStartButton);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mBoyImageButton.setOnClickListener(this);
        mGirlImageButton.setOnClickListener(this);


        mAuth = FirebaseAuth.getInstance();

        // Initialize phone auth callbacks
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // Called when Firebase confirms the number without the user typing a code. The
            // credential is shown in the UI first, then used to sign in exactly as a typed code
            // would be.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                Log.d(TAG, "onVerificationCompleted:" + credential);

                mVerificationInProgress = false;

                // This overload passes a null user, so updateUI also shows the phone views.
                updateUI(STATE_VERIFY_SUCCESS, credential);

                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Log.w(TAG, "onVerificationFailed", e);

                mVerificationInProgress = false;

                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    Toast.makeText(ProfileEditActivity.this, "Invalid Phone No.", Toast.LENGTH_SHORT).show();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Toast.makeText(ProfileEditActivity.this, "Quota exceeded.", Toast.LENGTH_SHORT).show();
                }

                updateUI(STATE_VERIFY_FAILED);
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                Log.d(TAG, "onCodeSent:" + verificationId);

                // Both values are kept for later clicks: the id for Verify and the token for
                // Resend.
                mVerificationId = verificationId;
                mResendToken = token;

                updateUI(STATE_CODE_SENT);
            }
        };

        // Runs last so the form is filled after the watchers and callbacks exist. Setting text
        // here therefore fires the watchers, which is why the icons and buttons are set again
        // right after each setText.
        getProfileDetails();
    }

    /**
     * Reads the locally stored user row as a string array and copies it into the form. Index 5
     * must be non-empty for anything to load; 2 is the name, 7 the e-mail, 1 the unique id, 8 the
     * e-mail flag, 4 the phone number and 6 the gender. Any exception while reading or applying
     * them is printed, and the form keeps what was already set.
     */
    public void getProfileDetails() {
        try {
            String[] details = dbHelper.fn_get_user_details();

            if (!details[5].equals("")) {

                mFullNameField.setText(details[2]);
                // This setText fires the e-mail watcher, which shows the cross icon and verify
                // button; the next lines then set the final state from index 8.
                mEmailIdField.setText(details[7]);

                uniqueId = details[1];

                // Only "1" counts as verified: a check icon and a hidden verify button. Any other
                // value leaves the cross icon and shows the button.
                if (details[8].equals("1")) {
                    mEmailIdField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_if_mail_36_check_color, 0);
                    btn_getverified.setVisibility(View.GONE);
                } else {
                    mEmailIdField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_if_mail_36_cros_color, 0);
                    btn_getverified.setVisibility(View.VISIBLE);
                }

                // A stored number locks the field and the country picker and hides every
                // verification control. Its setText first fires the phone watcher, which shows the
                // start button, and the disableViews call that follows hides it again.
                if (!details[4].equals("")) {
                    mPhoneNumberField.setText(details[4]);
                    mPhoneNumberField.setEnabled(false);

                    mPhoneNumberField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_if_call_check_color, 0);
                    disableViews(mStartButton, mVerifyButton, mResendButton, mVerificationField);
                    mDetailText.setText("");
                    ccp.setClickable(false);
                } else {
                    // With no stored number, only the start button is shown, so the user begins at
                    // the first step of the flow.
                    mPhoneNumberField.setEnabled(true);
                    mPhoneNumberField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_if_call_cross_color, 0);
                    enableViews(mStartButton);
                    disableViews(mVerifyButton, mResendButton, mVerificationField);
                    mDetailText.setText("");
                }

                // Matches the two gender buttons to the stored value. Any value other than "male"
                // or "female" leaves str_Gender as "".
                if (details[6].equals("male")) {
                    mBoyImageButton.setImageResource(R.drawable.gender_men_color);
                    mGirlImageButton.setImageResource(R.drawable.gender_girl_grey);

                    str_Gender = "male";
                } else if (details[6].equals("female")) {
                    mBoyImageButton.setImageResource(R.drawable.gender_men_gray);
                    mGirlImageButton.setImageResource(R.drawable.gender_girl_color);

                    str_Gender = "female";
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * A signed-in Firebase user keeps the phone views as they are; with no user, updateUI resets
     * them to the initial state.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        updateUI(currentUser);

        // Starts the request again only if a verification was still pending and the current number
        // still passes validatePhoneNumber, which also rebuilds completePhoneno.
        if (mVerificationInProgress && validatePhoneNumber()) {
            startPhoneNumberVerification(completePhoneno);
        }
    }

    private void startPhoneNumberVerification(String phoneNumber) {
        // Asks Firebase to verify the number within 60 seconds, with the callbacks tied to this
        // activity. Results arrive later in mCallbacks, so the flag below is set right after the
        // request is made.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks

        mVerificationInProgress = true;
    }

    /**
     * Builds a credential from the stored verification id and the code the user typed, then signs
     * in with it the same way as an automatic verification.
     */
    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithPhoneAuthCredential(credential);
    }

    /**
     * Same request as startPhoneNumberVerification but with the token from onCodeSent, so Firebase
     * sends a new SMS. The in-progress flag is not set here.
     */
    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks,         // OnVerificationStateChangedCallbacks
                token);             // ForceResendingToken from callbacks
    }

    /**
     * Signs in to Firebase with the credential. On success it records the Firebase user's uid and
     * sends the number to the server; on failure an invalid-code exception gets its own toast and
     * the UI moves to STATE_SIGNIN_FAILED.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");

                            FirebaseUser user = task.getResult().getUser();
                            updateUI(STATE_SIGNIN_SUCCESS, user);

                            userUuid = user.getUid();

                            // The server is contacted only after sign-in succeeds.
                            updateUserPhoneNo();
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                Toast.makeText(ProfileEditActivity.this, "Invalid code.", Toast.LENGTH_SHORT).show();
                            }

                            updateUI(STATE_SIGNIN_FAILED);
                        }
                    }
                });
    }

    /**
     * The number is sent without its prefix and the country code goes as a separate value. For
     * example, field "9876543210" with prefix "+91" sends phoneno "9876543210" and
     * phonecountrycode "+91".
     */
    private HashMap<String, String> getUpdatePhoneNoParams() {
        HashMap<String, String> query = new HashMap<>();

        query.put("action", "updatephoneno");
        query.put("phoneno", mPhoneNumberField.getText().toString());
        query.put("phonecountrycode", countryCodeAndroid);
        query.put("uniqueid", uniqueId);
        query.put("apikey", CommonUtilities.getApiKey());

        return query;
    }

    /**
     * Posts the verified number to the server asynchronously. Status "1" saves it locally, locks
     * the field and picker and signs out. Status "2" only signs out with a warning. Any other
     * status, an unsuccessful response or a network failure leaves the Firebase session signed in.
     */
    public void updateUserPhoneNo() {
        Call<UserPNoDetResponse> call = apiInterface.updateUserPhoneNo(getUpdatePhoneNoParams());
        call.enqueue(new Callback<UserPNoDetResponse>() {
            @Override
            public void onResponse(Call<UserPNoDetResponse> call, Response<UserPNoDetResponse> response) {
                Log.d("TAG", response.code() + "");

                if (response.isSuccessful()) {
                    UserPNoDetResponse resp = response.body();

                    if (resp.status.equals("1")) {

                        // The local copy is written before the UI is updated, so a later
                        // getProfileDetails finds the number and locks the field.
                        dbHelper.fn_update_user_phoneno_locally(countryCodeAndroid, mPhoneNumberField.getText().toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPhoneNumberField.setEnabled(false);
                                ccp.setClickable(false);
                                mPhoneNumberField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_if_call_check_color, 0);
                                signOut();
                                Toast.makeText(ProfileEditActivity.this, "Phone no. updated successfully!", Toast.LENGTH_LONG).show();
                            }
                        });

                    } else if (resp.status.equals("2")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                signOut();
                                Toast.makeText(ProfileEditActivity.this, "Phone no. already linked with another user!!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<UserPNoDetResponse> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ProfileEditActivity.this, "Internet connection problem!", Toast.LENGTH_LONG).show();
                    }
                });
                // The failed call is cancelled after the toast is posted.
                call.cancel();
            }
        });
    }

    private HashMap<String, String> getUpdateEmailIdParams() {
        HashMap<String, String> query = new HashMap<>();

        // The stored messaging registration id is sent along with the e-mail. If none was stored,
        // the default "" is sent.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", "");

        query.put("action", "updateemailid");
        query.put("emailid", mEmailIdField.getText().toString());
        query.put("fcmid", regId);
        query.put("uniqueid", uniqueId);
        query.put("apikey", CommonUtilities.getApiKey());

        return query;
    }

    /**
     * Posts the typed e-mail to the server. Status "1" stores it locally, disables the field,
     * hides the verify button and signs out. Status "2" only signs out and warns. Other results
     * show nothing.
     */
    public void updateUserEmail() {

        Call<UserPNoDetResponse> call = apiInterface.updateUserEmailId(getUpdateEmailIdParams());
        call.enqueue(new Callback<UserPNoDetResponse>() {
            @Override
            public void onResponse(Call<UserPNoDetResponse> call, Response<UserPNoDetResponse> response) {
                Log.d("TAG", response.code() + "");

                if (response.isSuccessful()) {
                    UserPNoDetResponse resp = response.body();

                    if (resp.status.equals("1")) {

                        dbHelper.fn_update_user_emailid_locally(mEmailIdField.getText().toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mEmailIdField.setEnabled(false);
                                mEmailIdField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_if_mail_36_cros_color, 0);
                                btn_getverified.setVisibility(View.GONE);
                                signOut();
                                Toast.makeText(ProfileEditActivity.this, "Emailid updated successfully!", Toast.LENGTH_LONG).show();
                            }
                        });

                    } else if (resp.status.equals("2")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                signOut();
                                Toast.makeText(ProfileEditActivity.this, "Emailid already linked with another user!!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<UserPNoDetResponse> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ProfileEditActivity.this, "Internet connection problem!", Toast.LENGTH_LONG).show();
                    }
                });
                call.cancel();
            }
        });
    }

    /**
     * Posts the name and gender built by getUpdateBasicUserDetParams and, on status "1", writes
     * the same two values locally before signing out.
     */
    public void updateUserBasicDetails() {
        Call<UserPNoDetResponse> call = apiInterface.updateUserBasicDetails(getUpdateBasicUserDetParams());
        call.enqueue(new Callback<UserPNoDetResponse>() {
            @Override
            public void onResponse(Call<UserPNoDetResponse> call, Response<UserPNoDetResponse> response) {
                Log.d("TAG", response.code() + "");

                if (response.isSuccessful()) {
                    UserPNoDetResponse resp = response.body();

                    // The local copy is updated, and the sign-out and "Updated successfully!"
                    // toast follow, only on status "1"; any other status shows nothing, as for
                    // the phone and e-mail updates.
                    if (resp.status.equals("1")) {

                        dbHelper.fn_update_user_basic_locally(mFullNameField.getText().toString(), str_Gender);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                signOut();
                                Toast.makeText(ProfileEditActivity.this, "Updated successfully!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<UserPNoDetResponse> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ProfileEditActivity.this, "Internet connection problem!", Toast.LENGTH_LONG).show();
                    }
                });
                call.cancel();
            }
        });
    }

    /**
     * Takes the values straight from the form and str_Gender at the moment of the call. onClick
     * has already checked their length, format and presence before calling updateUserBasicDetails.
     */
    private HashMap<String, String> getUpdateBasicUserDetParams() {
        HashMap<String, String> query = new HashMap<>();

        query.put("action", "updatebasicuserdetails");
        query.put("fullname", mFullNameField.getText().toString());
        query.put("gender", str_Gender);
        query.put("uniqueid", uniqueId);
        query.put("apikey", CommonUtilities.getApiKey());

        return query;
    }

    /**
     * Ends the Firebase session and resets the phone controls to the initial state. Each
     * successful server update ends here, as does the sign-out button.
     */
    private void signOut() {
        mAuth.signOut();
        updateUI(STATE_INITIALIZED);
    }

    /**
     * Uses the current Firebase user, so whether the phone views are shown depends on the live
     * sign-in state.
     */
    private void updateUI(int uiState) {
        updateUI(uiState, mAuth.getCurrentUser(), null);
    }

    /**
     * A signed-in user maps to STATE_SIGNIN_SUCCESS, which changes nothing, and no user maps to
     * STATE_INITIALIZED.
     */
    private void updateUI(FirebaseUser user) {
        if (user != null) {
            updateUI(STATE_SIGNIN_SUCCESS, user);
        } else {
            updateUI(STATE_INITIALIZED);
        }
    }

    private void updateUI(int uiState, FirebaseUser user) {
        updateUI(uiState, user, null);
    }

    private void updateUI(int uiState, PhoneAuthCredential cred) {
        updateUI(uiState, null, cred);
    }

    /**
     * Applies one state to the phone controls, then shows the phone views and clears the status
     * text whenever user is null. The credential overload always passes a null user, so that reset
     * happens for STATE_VERIFY_SUCCESS too.
     */
    private void updateUI(int uiState, FirebaseUser user, PhoneAuthCredential cred) {
        switch (uiState) {
            case STATE_INITIALIZED:
                // Initialized state, show only the phone number field and start button
                disableViews(mVerifyButton, mResendButton, mVerificationField);
                mDetailText.setText(null);
                break;
            case STATE_CODE_SENT:
                // Code sent state, show the verification field and the verify and resend buttons
                enableViews(mVerifyButton, mResendButton, mPhoneNumberField, mVerificationField);
                disableViews(mStartButton);
                mDetailText.setText(R.string.status_code_sent);
                break;
            case STATE_VERIFY_FAILED:
                // Verification has failed, show all options
                enableViews(mStartButton, mVerifyButton, mResendButton, mPhoneNumberField,
                        mVerificationField);
                mDetailText.setText(R.string.status_verification_failed);
                break;
            case STATE_VERIFY_SUCCESS:
                // Verification has succeeded, proceed to firebase sign in
                disableViews(mStartButton, mVerifyButton, mResendButton, mVerificationField);
                mDetailText.setText(R.string.status_verification_succeeded);

                // Set the verification text based on the credential
                if (cred != null) {
                    if (cred.getSmsCode() != null) {
                        mVerificationField.setText(cred.getSmsCode());
                    } else {
                        mVerificationField.setText(R.string.instant_validation);
                    }
                }
                break;
            case STATE_SIGNIN_FAILED:
                // The failure text is shown only if a code was typed or filled in.
                if (!mVerificationField.getText().toString().equals("")) {
                    mDetailText.setText(R.string.status_sign_in_failed);
                }
                break;
            case STATE_SIGNIN_SUCCESS:
                // No-op
                break;
        }

        if (user == null) {
            // Signed out
            mPhoneNumberViews.setVisibility(View.VISIBLE);
            mSignedInViews.setVisibility(View.GONE);

            mStatusText.setText("");
        }
    }

    /**
     * Builds completePhoneno from the prefix and the typed digits, then only checks that the whole
     * string is at least 12 characters. For example, "+91" plus "9876543210" is 13 characters and
     * passes, while "+1" plus "5551234" is 9 and fails with a toast.
     */
    private boolean validatePhoneNumber() {
        completePhoneno = countryCodeAndroid + mPhoneNumberField.getText().toString();
        boolean valid = true;
        if (!TextUtils.isEmpty(completePhoneno) && completePhoneno.length() >= 12) {
            return true;
        } else {
            valid = false;
        }

        if (!valid) {
            Toast.makeText(this, "Invalid phone number.", Toast.LENGTH_SHORT).show();
        }

        return valid;
    }

    /**
     * Makes each view visible; it does not touch the enabled state.
     */
    private void enableViews(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides each view with GONE, so it also takes no layout space; the enabled state is left
     * alone.
     */
    private void disableViews(View... views) {
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonStartVerification:
                if (!validatePhoneNumber()) {
                    return;
                }

                startPhoneNumberVerification(completePhoneno);
                break;
            case R.id.buttonVerifyPhone:
                // Verify also runs the number check, which rebuilds completePhoneno, before the
                // typed code is checked for emptiness.
                if (!validatePhoneNumber()) {
                    return;
                }

                String code = mVerificationField.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "Verification field cannot be empty.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Uses the id saved by the last onCodeSent.
                verifyPhoneNumberWithCode(mVerificationId, code);
                break;
            case R.id.buttonResend:
                if (!validatePhoneNumber()) {
                    return;
                }

                resendVerificationCode(completePhoneno, mResendToken);
                break;
            case R.id.signOutButton:
                signOut();
                break;
            case R.id.btn_getverified:
                // The e-mail is sent only if it matches the platform e-mail pattern.
                if (!isValidEmail(mEmailIdField.getText())) {
                    Toast.makeText(this, "Please enter correct emailid!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                updateUserEmail();

                break;
            case R.id.btn_Save:
                // Checks run in order and stop at the first failure: the name must be at least 4
                // characters ("Ann" fails, "Anna" passes), then the e-mail must match the pattern,
                // then a gender must be picked.
                if (mFullNameField.getText().length() < 4) {
                    Toast.makeText(this, "Please enter correct full name!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!isValidEmail(mEmailIdField.getText())) {
                    Toast.makeText(this, "Please enter correct emailid!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (str_Gender.equals("")) {
                    Toast.makeText(this, "Please select gender!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                updateUserBasicDetails();
                break;
            case R.id.ib_back:
                finish();
                break;
            // Tapping a gender button swaps both images so only the picked one is colored, and
            // records the choice for the next Save.
            case R.id.ib_boy:
                mBoyImageButton.setImageResource(R.drawable.gender_men_color);
                mGirlImageButton.setImageResource(R.drawable.gender_girl_grey);

                str_Gender = "male";
                break;
            case R.id.ib_girl:
                mBoyImageButton.setImageResource(R.drawable.gender_men_gray);
                mGirlImageButton.setImageResource(R.drawable.gender_girl_color);

                str_Gender = "female";
                break;
        }
    }

    /**
     * Empty or null text is rejected before the pattern match, so only non-empty text that fully
     * matches Patterns.EMAIL_ADDRESS passes.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
