/*
 * Shows the user's referral code from the stored user details and shares an invitation text with
 * the referral link and code through the system chooser. Both values default to empty strings, so
 * sharing still works without stored details, just with blanks in the text.
 */
package com.rentalix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentalix.helpers.DbHelper;

public class Referafriend extends Activity {

    DbHelper dbHelper;
    Context mContext;
    TextView tv_refcode;
    private Button btn_referafriend;
    String referredCode = "";
    String referrerLink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.referafriend);
        dbHelper = new DbHelper(mContext);
        tv_refcode = (TextView) findViewById(R.id.tv_refcode);
        btn_referafriend = (Button) findViewById(R.id.btn_referafriend);
        btn_referafriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTextUrl();
            }
        });
        // Details are used only when the entry at index 1 is non-empty; index 9 is shown and
        // shared as the code, and index 10 as the link.
        String[] UserDetails = dbHelper.fn_get_user_details();
        if(!UserDetails[1].equals("")) {
            tv_refcode.setText(UserDetails[9]);
            referredCode = UserDetails[9];
            referrerLink = UserDetails[10];
        }

    }

    private void shareTextUrl() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        String shareBody = "NewsReader is awaiting for you. Visit " +
                " " + referrerLink + " to download the App.\n" +
                "Referral Code - " + referredCode + "\n" +
                "T&C apply.";
        // Opens the chosen app as its own document task rather than inside this activity's task.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Add data to the intent, the receiving app will decide what to do with it.
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_app_name));
        share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        // The chooser lets the user pick any app that accepts plain text.
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_create_chooser)));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
