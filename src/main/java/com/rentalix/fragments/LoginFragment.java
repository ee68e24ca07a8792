/*
 * Runs sign-in from one screen: phone sign-in is handed to another activity, while Google and
 * Facebook sign-ins are exchanged for a Firebase credential, their profile data is gathered, and
 * checkUserDetails posts it to the backend. The Google result returns through onActivityResult
 * under RC_SIGN_IN. Every other request code goes to the Facebook CallbackManager, whose callback
 * calls handleFacebookAccessToken. Both provider paths fill the shared fields emailId, fullName,
 * gender, userUid, loggedonProvider and picLink before checkUserDetails reads them through
 * getUserDetailsParam. On an accepted response the user is stored locally, the session is updated,
 * the providers are signed out, and the host activity is finished or redirected according to the
 * "camefrom" argument.
 */
package com.rentalix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.rentalix.BookmarkActivity;
import com.rentalix.Phone_Reg_Tabs;
import com.rentalix.R;
import com.rentalix.Referafriend;
import com.rentalix.SelectLanguageActivity;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.MyProgressDialog;
import com.rentalix.helpers.SessionManager;
import com.rentalix.helpers.TextViewLinkHandler;
import com.rentalix.model.UserPNoDetResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {

    /**
     * Marks the Google sign-in result in onActivityResult. A result with any other request code is
     * passed to mCallbackManager.
     */
    private static final int RC_SIGN_IN = 9001;
    private Button phone_login,fb_login,googleLogin;
    private LoginButton loginButton;
    /**
     * Created on first use by showProgressDialog and reused after that, so show and hide act on a
     * single dialog.
     */
    public MyProgressDialog mProgressDialog;
    private Context mContext;
    /**
     * Holds the Google account so the Firebase completion listener can read its email, display
     * name and photo after the credential exchange.
     */
    GoogleSignInAccount acctToken;
    private FirebaseAuth mAuth;
    private DbHelper mDbHelper;
    private ApiInterface mApiInterface;
    private CallbackManager mCallbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    private SessionManager mSessionManager;
    private TextView tv_terms,tv_refcode;
    private EditText et_refcode;
    /**
     * These fields are written by whichever provider path ran last and are read only when
     * getUserDetailsParam builds the request.
     */
    private String emailId,referralCode;
    private String userUid;
    private String loggedonProvider;
    private String fullName;
    AccessToken accessToken;
    private String picLink;
    /**
     * Taken from the "camefrom" argument. It picks the screen shown after a successful login and
     * is also forwarded to phone registration.
     */
    private String cameFrom;
    private String gender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.login_fragment_layout,null);
        // The fragment needs an arguments bundle, because getArguments() is dereferenced directly
        // here.
        cameFrom=getArguments().getString("camefrom");
        mContext=getActivity();
        phone_login=(Button)v.findViewById(R.id.phone_login);
        fb_login=(Button)v.findViewById(R.id.fb_login);
        googleLogin=(Button)v.findViewById(R.id.google_login);
        tv_terms=(TextView)v.findViewById(R.id.tv_terms);
        et_refcode=(EditText) v.findViewById(R.id.et_refcode);
        tv_refcode=(TextView)v.findViewById(R.id.tv_refcode);
        mApiInterface= ApiClient.getClient().create(ApiInterface.class);
        mDbHelper=new DbHelper(mContext);
        mSessionManager=new SessionManager(mContext);
        mAuth = FirebaseAuth.getInstance();
        phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent phoneReg = new Intent(mContext, Phone_Reg_Tabs.class);
                startActivity(phoneReg);
            }
        });
        // If the session already holds a referrer id, it is shown in a locked field so it cannot
        // be edited. If the id is empty, the field is hidden and the tv_refcode prompt is shown
        // instead.
        HashMap getUserDetailsSession = mSessionManager.getReferrerIdSession();
        String referrer_id = (String) getUserDetailsSession.get("k_referrer_id");
        if(!("".equals(referrer_id))){
            et_refcode.setText(((String) getUserDetailsSession.get("k_referrer_id")).toString());
            et_refcode.setEnabled(false);
            et_refcode.setVisibility(View.VISIBLE);
            tv_refcode.setVisibility(View.GONE);
        }else{
            tv_refcode.setVisibility(View.VISIBLE);
            et_refcode.setVisibility(View.GONE);
            et_refcode.setEnabled(false);
        }
        // Tapping the prompt replaces it with an editable, focused field and asks the input method
        // to open the keyboard on it.
        tv_refcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_refcode.setVisibility(View.GONE);
                et_refcode.setVisibility(View.VISIBLE);
                et_refcode.setEnabled(true);
                et_refcode.setFocusableInTouchMode(true);
                et_refcode.setFocusable(true);
                et_refcode.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_refcode, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // The terms text is parsed as HTML so both policy links become clickable spans.
        // TextViewLinkHandler then intercepts the taps.
        tv_terms.setText(Html.fromHtml("By clicking, you agree to our "+
                "<font color='#ffffff' ><a href='https://www.app.example/privatepolicy'>Privacy Policy</a></font>" +
                " and <font color='#ffffff' ><a href='https://www.app.example/termconditions'>Terms and Conditions</a></font>"));
        // A tapped link opens inside a bottom sheet web view, which receives the URL under
        // "sourceurl", instead of an external browser. Any failure while showing the sheet is only
        // logged.
        tv_terms.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                try {
                    BottomSheetWebviewFragment fragmentWeb = new BottomSheetWebviewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("sourceurl", url);
                    fragmentWeb.setArguments(bundle);
                    fragmentWeb.show(getFragmentManager(), fragmentWeb.getTag());
                } catch (Exception ex) {
                    Log.e("LoginFragment", ex.toString());
                }
            }
        });
        // The referral text is read when the button is tapped, not when the view is built, so a
        // code typed after the prompt was opened is passed on along with cameFrom.
        phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent phoneReg = new Intent(mContext, Phone_Reg_Tabs.class);
                phoneReg.putExtra("camefrom", cameFrom);
                phoneReg.putExtra("referralcode", et_refcode.getText().toString());
                startActivity(phoneReg);
            }
        });
        // Facebook results come back through onActivityResult, which forwards them to this
        // manager. It must exist before the callback is registered on it.
        mCallbackManager= CallbackManager.Factory.create();
        loginButton=(LoginButton) v.findViewById(R.id.buttonFacebookLogin);
        // The email and public_profile permissions back the Graph request in
        // handleFacebookAccessToken, which asks for email, first_name and last_name.
        loginButton.setReadPermissions("email","public_profile");
        // Binding the button to this fragment sends the login activity's result to this fragment's
        // onActivityResult, where it reaches mCallbackManager.
        loginButton.setFragment(this);
        // A successful login continues in handleFacebookAccessToken. Cancel and error hide the
        // progress dialog that onActivityResult opened before the result was forwarded.
        loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("Facebook", "facebook:onSuccess:" + loginResult);
                accessToken=loginResult.getAccessToken();
                handleFacebookAccessToken(loginResult.getAccessToken());

            }

            @Override
            public void onCancel() {
                hideProgressDialog();
                Log.d("Facebook", "facebook:onCancel");
                Toast.makeText(mContext, "Cancelled!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                hideProgressDialog();
                Log.d("Facebook", "facebook:onError", error);
                Toast.makeText(mContext, "Facebook login error!", Toast.LENGTH_SHORT).show();
            }
        });
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // The ID token is requested with the web client id because firebaseAuthWithGoogle builds
        // its Firebase credential from that token.
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);

        fb_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The styled fb_login button forwards taps to the SDK LoginButton, which updateUI
                // keeps hidden.
                loginButton.performClick();
            }
        });
        googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // updateUI hides the progress dialog and the SDK LoginButton whether or not a Firebase
        // user is already signed in.
        updateUI(currentUser);
    }

    @Override
    public void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        // The progress dialog is shown for every result, including cancellations. Each branch has
        // to hide it again: a Google failure does so through updateUI(null), and Facebook does so
        // in its callbacks or completion listener.
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from the Google sign-in intent or the Facebook login
        showProgressDialog();
        if (requestCode == RC_SIGN_IN) {
            // getResult(ApiException.class) throws when the Google flow was cancelled or failed,
            // so that case lands in the catch block.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w("Google", "Google sign in failed", e);
                updateUI(null);
            }
        }else{
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }
    /**
     * Exchanges the Google ID token for a Firebase credential. On success it fills the shared
     * profile fields from the Google account and the Firebase uid, then starts the backend check.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        Log.d("Google", "firebaseAuthWithGoogle:" + acct.getId());
        acctToken=acct;
        showProgressDialog();
        // Only the ID token is supplied; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acctToken.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, store the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            emailId=acctToken.getEmail();
                            gender="";
                            userUid=user.getUid();
                            loggedonProvider="gmail";
                            fullName=acctToken.getDisplayName();
                            // A missing photo URL becomes an empty string, so the request
                            // parameter is never null.
                            picLink=acctToken.getPhotoUrl() != null ? acctToken.getPhotoUrl().toString() : "";
                            checkUserDetails();
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w("Google", "signInWithCredential:failure", task.getException());
                            Toast.makeText(mContext, "Authentication Failed!", Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is hidden as soon as the Firebase step finishes.
                        // checkUserDetails is asynchronous, so the backend call can still be
                        // running at this point.
                        hideProgressDialog();
                    }
                });

    }
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    /**
     * Exchanges the Facebook token for a Firebase credential. On success it asks the Graph API for
     * the profile before starting the backend check, because the Firebase result alone does not
     * fill the name, email or picture fields.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        accessToken=token;
        showProgressDialog();
        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, fetch the user's profile from the Graph API
                            Log.d("Facebook", "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            // The email is cleared first and only set again from the Graph
                            // response.
                            emailId="";
                            userUid=user.getUid();
                            loggedonProvider="facebook";
                            gender="";
                            GraphRequest request= GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    try {
                                        // getString throws JSONException when a field is absent.
                                        // For example, a user who declines the email permission
                                        // gets no "email" key, which leads to the error dialog and
                                        // a full sign-out.
                                        emailId=object.getString("email");
                                        fullName=object.getString("first_name")+" "+object.getString("last_name");
                                        String userId = object.getString("id").toString();
                                        // The profile picture URL is built from the Graph user id
                                        // and requests a 300x300 image.
                                        picLink= "https://graph.facebook.com/" + userId + "/picture?height=300&width=300";
                                        gender="";
                                        checkUserDetails();
                                    } catch (JSONException e) {
                                        new AlertDialog.Builder(mContext,CommonUtilities.getDialogThemeResId(mContext)).setMessage(getString(R.string.logginerror))
                                                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                }).show();
                                        // The user is signed out after a profile read fails, so a
                                        // partial login is not left behind.
                                        signOut();
                                    }
                                }
                            });
                            Bundle parameters = new Bundle();
                            // Restricting the fields keeps the response to exactly the keys read
                            // in onCompleted.
                            parameters.putString("fields", "id,email,first_name,last_name");
                            request.setParameters(parameters);
                            // The Graph call is asynchronous, so hideProgressDialog below runs
                            // before the profile arrives.
                            request.executeAsync();
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w("Facebook", "signInWithCredential:failure", task.getException());
                            // A collision means the account's email is already linked to another
                            // sign-in method. Only that case shows a message; other failures are
                            // logged only.
                            if(task.getException() instanceof FirebaseAuthUserCollisionException){
                                mAuth.getCurrentUser();
                                Toast.makeText(mContext, getString(R.string.alreadyregistered), Toast.LENGTH_SHORT).show();
                            }
                        }
                        hideProgressDialog();
                    }
                });
    }
    /**
     * Builds the form sent to the backend from the shared profile fields, device data in
     * CommonUtilities, and the referral field as it reads at call time.
     */
    private HashMap<String, String> getUserDetailsParam() {
        referralCode=et_refcode.getText().toString();
        HashMap<String, String> param = new HashMap<>();
        param.put("action", "getfbgmaillogin");
        param.put("emailid", emailId );
        param.put("fullname",fullName );
        param.put("gender",gender);
        param.put("useruid",userUid);
        param.put("loggedon_provider",loggedonProvider);
        param.put("piclink",picLink);
        param.put("deviceid", CommonUtilities.sAndroidId);
        param.put("devicename", CommonUtilities.sDeviceName);
        param.put("type", "android");
        param.put("countrycode",CommonUtilities.sCountry);
        param.put("referralcode",referralCode);
        // refpriority is "1" when no referrer id is stored and "0" otherwise. For example, a
        // stored id makes it "0" even though that same id is also sent as referralcode.
        if("".equals(CommonUtilities.getReferrerId(mContext))){
            param.put("refpriority","1");
        }else{
            param.put("refpriority","0");
        }
        // The API key is passed through encodeStringTwice before it is sent.
        param.put("apikey", CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey()));

        return param;
    }

    /**
     * Posts the gathered profile to the backend and acts on the returned status. Any status in the
     * accepted set stores the user and routes away, "6" rejects the referral code, and any other
     * status leaves the screen unchanged.
     */
    public void checkUserDetails(){
        Call<UserPNoDetResponse> mCall = mApiInterface.getUserDetails(getUserDetailsParam());
        mCall.enqueue(new Callback<UserPNoDetResponse>() {
            @Override
            public void onResponse(Call<UserPNoDetResponse> call, Response<UserPNoDetResponse> response) {
                try{
                // A non-2xx response returns without any message and without signing out of the
                // providers.
                if (!response.isSuccessful()) {
                    return;
                }
                UserPNoDetResponse getuserdetail = response.body();
                try {
                    if (getuserdetail.status.equals("1") || getuserdetail.status.equals("2")
                            || getuserdetail.status.equals("5") || getuserdetail.status.equals("3")
                            || getuserdetail.status.equals("4") || getuserdetail.status.equals("7")) {
                        // The user table is truncated first, so afterwards it holds only the rows
                        // from this response.
                        mDbHelper.fn_truncate_user_table();
                        for (UserPNoDetResponse.UserDet userdetail : getuserdetail.data) {
                            mDbHelper.fn_add_user_locally(userdetail.userid, userdetail.uniqueid, userdetail.fullname,
                                    userdetail.countrycode, userdetail.phoneno, userdetail.piclink, userdetail.emailid,
                                    userdetail.emailidVerified, userdetail.gender, userdetail.loggedonProvider, userdetail.useruid,
                                    userdetail.referrerurl, userdetail.proflag, userdetail.daysLeft);
                            Date currentTime = Calendar.getInstance().getTime();
                            System.out.println("Current time => " + currentTime);
                            SimpleDateFormat df = new SimpleDateFormat("YYYY-MM-DD", Locale.getDefault());
                            String formattedDate = df.format(currentTime);
                            // The session uid and pro flag are written once per returned row, so
                            // if several rows come back, the last row's values remain.
                            mSessionManager.createUserdidSession(userdetail.useruid);
                            // A non-numeric proflag makes parseInt throw. The outer catch then
                            // logs it, after the rows processed so far have already been stored.
                            Integer proFlagFromServer = Integer.parseInt(userdetail.proflag);
                            Integer currentProFlagInDb = (Integer) mSessionManager.getProFlagDetails().get("k_proflag");
                            // Pro status changed: drop cached cards and ads so they reload
                            if (currentProFlagInDb != proFlagFromServer) {
                                mDbHelper.fn_truncate_splashfooter_table();
                                mDbHelper.fn_truncate_footer_ad_table();
                                mDbHelper.fn_truncate_Readed_Card_table();
                                mDbHelper.fn_truncate_main_card_table();
                                CommonUtilities.sReloadCards = true;
                            }
                            // The server flag is saved after the comparison, so the next login
                            // compares against this value.
                            mSessionManager.createProFlagSession(proFlagFromServer);

                        }
                        try {
                            // UI work is posted to the activity. If the fragment has been
                            // detached, getActivity() returns null, and the resulting exception is
                            // caught and ignored.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Once the backend has accepted the user, the providers are
                                    // signed out, and the stored referrer is cleared so it is not
                                    // reused on a later login.
                                    signOut();
                                    mSessionManager.createReferrerIdSession("");

                                    Toast.makeText(mContext, getString(R.string.fbsuccess), Toast.LENGTH_LONG).show();
                                    // The country is set to "in" and persisted, whatever value was
                                    // sent in the request.
                                    CommonUtilities.sCountry="in";
                                    mSessionManager.createCountrySession(CommonUtilities.sCountry);
                                    // Routing by origin: "intro" opens language selection,
                                    // "invite" opens the referral screen, "bookmark" opens
                                    // bookmarks, and "bookmarkcard" returns a result. "settings"
                                    // and any other value just finish the host activity.
                                    if(cameFrom.equals("intro")){
                                        Intent intent=new Intent(getActivity(), SelectLanguageActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }else if(cameFrom.equals("settings")){
                                        getActivity().finish();
                                    }else if(cameFrom.equals("invite")){
                                        Intent intent=new Intent(getActivity(),Referafriend.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    } else if(cameFrom.equals("bookmark")){
                                        Intent intent=new Intent(getActivity(),BookmarkActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }else if(cameFrom.equals("bookmarkcard")){
                                        Intent intent=new Intent();
                                        intent.putExtra("bookmarkcard", "yes");
                                        // For "bookmarkcard" the caller gets a result with the
                                        // extra instead of a new screen.
                                        getActivity().setResult(Activity.RESULT_OK, intent);
                                        getActivity().finish();
                                    }else{
                                        getActivity().finish();
                                    }

                                }
                            });
                        }catch (Exception ex){

                        }

                    } else if (getuserdetail.status.equals("6")) {
                        // For status "6", the user is signed out and the referrer cleared before
                        // the dialog asks for a correct code. Pressing Ok signs out again.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                signOut();
                                mSessionManager.createReferrerIdSession("");
                                new AlertDialog.Builder(mContext,CommonUtilities.getDialogThemeResId(mContext))
                                        .setTitle("Error!")
                                        .setMessage("Enter correct referral code.")
                                        .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                signOut();

                                            }
                                        }).show();
                            }
                        });

                    }

                } catch (Exception e) {
                    Log.e("LoginFragment", e.toString());
                }
                }catch (Exception exp){
                    Log.e("LoginFragment", exp.toString());
                }

            }

            @Override
            public void onFailure(Call<UserPNoDetResponse> call, Throwable t) {
                try{
                // A network failure signs the user out of every provider and shows a short error.
                // Exceptions raised here, such as from a detached fragment, are ignored.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        signOut();
                        Toast.makeText(mContext,getString(R.string.netshorterror), Toast.LENGTH_LONG).show();
                    }
                });
                call.cancel();
                }catch (Exception ex){

                }
            }
        });
    }
    /**
     * Signs out of Firebase and revokes the app's Google grant entirely, rather than only ending
     * the session. After that, the next Google sign-in asks for consent again.
     */
    private void revokeAccess() {
        // Firebase sign out
        mAuth.signOut();

        // Google revoke access
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(getActivity(),
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        updateUI(null);
                    }
                });
    }
    /**
     * Ends the Facebook, Firebase and Google sessions. updateUI runs immediately and again once
     * the Google sign-out completes, which hides the progress dialog both times.
     */
    public void signOut() {
        // Facebook and Firebase sign out
        LoginManager.getInstance().logOut();
        mAuth.signOut();

        // Google sign out
        mGoogleSignInClient.signOut().addOnCompleteListener(getActivity(),
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        updateUI(null);
                    }
                });
        updateUI(null);

    }
    /**
     * Hides the progress dialog and then hides the SDK LoginButton in both branches. It reads
     * getView(), so it needs the fragment's view to exist.
     */
    private void updateUI(FirebaseUser user) {
        hideProgressDialog();
        if (user != null) {
            getView().findViewById(R.id.buttonFacebookLogin).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.buttonFacebookLogin).setVisibility(View.GONE);
        }
    }
    /**
     * The dialog is built with the current activity on first use, and that same instance is reused
     * for later calls.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(getActivity());
        }
        mProgressDialog.show();
    }
    /**
     * The dialog is dismissed only if it exists and is showing, so repeated calls from several
     * callbacks do nothing extra.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
