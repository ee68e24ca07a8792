// Stand-in for Facebook Login's button (facebook-login; Facebook cannot be reached here). A click
// starts the login screen for a result; its intent already holds the access token of the account of
// standin.Settings (with its e-mail only when "email" is asked), and a run hands it back as the
// result. A result without a token is a cancel.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import standin.Settings;

public class LoginButton extends Button {
    private static final int REQUEST_CODE = 0xface;
    private static final String EXTRA_TOKEN = "access_token";

    private List<String> permissions = Arrays.asList("public_profile");
    private Fragment fragment;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText().length() == 0) setText("Continue with Facebook");
        setOnClickListener(v -> logIn());
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
            if (resultCode == Activity.RESULT_OK && token != null) {
                callback.onSuccess(new LoginResult(new AccessToken(token)));
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    private void logIn() {
        Intent intent = new Intent("com.facebook.login.LOGIN").setPackage(getContext().getPackageName());
        JSONObject claims = Settings.account("facebook.com");
        if (claims != null) {
            if (!permissions.contains("email")) claims.remove("email");
            intent.putExtra(EXTRA_TOKEN, Settings.token(claims));
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else {
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
