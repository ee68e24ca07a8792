package com.rentalix;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rentalix.fragments.LoginFragment;
import com.rentalix.helpers.CommonUtilities;

/**
 * Sign-in screen opened from settings, invite, bookmarks and a card's bookmark button. It hosts
 * LoginFragment with the "camefrom" it was given; the fragment routes after sign-in and, for
 * "bookmarkcard", sets this activity's result.
 */
public class SettingsLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_login);
        CommonUtilities.changeStatusbarColor(getWindow());

        // After recreation the manager restores the fragment with its arguments.
        if (savedInstanceState == null) {
            LoginFragment loginFragment = new LoginFragment();
            Bundle arguments = new Bundle();
            arguments.putString("camefrom", getIntent().getStringExtra("camefrom"));
            loginFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rl_fragmentcontainer, loginFragment)
                    .commit();
        }
    }

    /**
     * Back from a sign-in made on another screen (phone): the result goes back as LoginFragment
     * gives it, and this screen closes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!CommonUtilities.getUserUid(this).equals("")) {
            setResult(RESULT_OK, new Intent().putExtra("bookmarkcard", "yes"));
            finish();
        }
    }
}
