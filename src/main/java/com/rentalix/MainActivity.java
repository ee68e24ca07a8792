/*
 * Hosts a three-page horizontal pager with a menu, the main feed and a right-hand web view, and
 * opens on the main page. It acts as the go-between for its fragments: menu callbacks reach
 * MainFragment, and sendData from MainFragment reaches RightWebviewFragment. App open and close
 * times are written to SessionManager in onCreate, onResume, onPause and onDestroy. Back from the
 * main page stops the radio and the event sync service and exits; back from any other page returns
 * to the main page.
 */
package com.rentalix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.rentalix.adapters.HorizontalViewPagerAdapter;
import com.rentalix.fragments.MainFragment;
import com.rentalix.fragments.MainMenuFragment;
import com.rentalix.fragments.RightWebviewFragment;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.HorizontalViewPager;
import com.rentalix.helpers.SessionManager;
import com.rentalix.service.EventSyncService;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements ParentRequestInterface,
        MainMenuFragment.ReloadMainScreen, MainMenuFragment.ClosePlayer, MainFragment.SendData {

    private static final String TAG = MainActivity.class.getSimpleName();

    private HorizontalViewPagerAdapter horizontalViewPagerAdapter;
    /**
     * Static so changePagerCurrentItem can reach it without an instance; it holds the pager of the
     * most recently created activity.
     */
    public static HorizontalViewPager mHorizontalViewPager;
    private boolean isRightWebviewAdded;

    private Global globalVariable;

    private DbHelper mDbHelper;

    SessionManager mSessionManager;

    private String appOpenTime = "";
    private String appCloseTime = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setTheme(CommonUtilities.getThemeResId(this));


        setContentView(R.layout.mainfragment);


        //session manager
        mSessionManager = new SessionManager(this);

        //set session for app open time
        mSessionManager.setAppOpenTimeSession(CommonUtilities.getISTDateTime());

        //create database
        mDbHelper = new DbHelper(this);

        globalVariable = (Global)getApplicationContext();


        // If no close time has been stored yet, as on a first launch, the current time is written
        // so the key always has a value afterwards.
        HashMap<String, String> appCloseTimeDetails = mSessionManager.getAppCloseTimeDetails();
        if (appCloseTimeDetails.get("k_appclosetime") != null) {
            appCloseTime = appCloseTimeDetails.get("k_appclosetime").toString();
        } else {
            appCloseTime = "";
        }

        if(appCloseTime.equals("")){
            mSessionManager.setAppCloseTimeSession(CommonUtilities.getISTDateTime());
        }

        // Kept locally as well as in the session, taken at almost the same moment.
        appOpenTime = CommonUtilities.getISTDateTime();

        isRightWebviewAdded = false;

        //create view pager
        initViewPager();


    } //end onCreate



    /**
     * Builds the pager with menu at position 0, main at 1 and web view at 2, and shows the main
     * page first.
     */
    public void initViewPager() {
        mHorizontalViewPager = (HorizontalViewPager)findViewById(R.id.vpHorizontal);
        horizontalViewPagerAdapter = new HorizontalViewPagerAdapter(getSupportFragmentManager());

        horizontalViewPagerAdapter.addFragment(
                new MainMenuFragment(), "Menu", 0);
        horizontalViewPagerAdapter.addFragment(
                new MainFragment(), "Main", 1);
        horizontalViewPagerAdapter.addFragment(
                new RightWebviewFragment(), "RightWebView", 2);

        // Saving is disabled so the pager never restores an old page and always starts at position
        // 1.
        mHorizontalViewPager.setSaveEnabled(false);
        mHorizontalViewPager.setAdapter(horizontalViewPagerAdapter);
        mHorizontalViewPager.setCurrentItem(1);
        // A limit of 2 keeps all three pages alive from any page; from page 0, for example, pages
        // 1 and 2 both stay loaded.
        mHorizontalViewPager.setOffscreenPageLimit(2);
    }


    @Override
    public void sendData(String sourceName, String sourceUrl, String catType, Integer cardId, String cardTitle, Integer categoryId, String categoryName) {
        List<Fragment> addedfragments = getSupportFragmentManager().getFragments();

        // Takes the third fragment in the fragment manager's list and casts it, so the list must
        // hold RightWebviewFragment at index 2.
        RightWebviewFragment rightFragment = (RightWebviewFragment)addedfragments.get(2);

        rightFragment.displayReceivedData(sourceName, sourceUrl, catType, cardId, cardTitle, categoryId,categoryName);
    }

    @Override
    public void setViewPagerStatus(Boolean status) {
        // Lets a fragment turn pager swiping on or off.
        mHorizontalViewPager.setPagingEnabled(status);
    }

    @Override
    public void sendCatType(Integer catType, String catName) {
        // Passes the chosen menu category on to changeNewsCategory on the fragment cast from index
        // 0.
        MainFragment mainFragment = (MainFragment)getSupportFragmentManager().getFragments().get(0);
        mainFragment.changeNewsCategory(catType, catName);
    }

    @Override
    public void sendClosePlayer() {
        // Passes the menu's close request on to the fragment cast from index 0.
        MainFragment mainFragment = (MainFragment)getSupportFragmentManager().getFragments().get(0);
        mainFragment.closePlayer();
    }



    /**
     * Static, so it throws a NullPointerException if called before any MainActivity has run
     * onCreate.
     */
    public static void changePagerCurrentItem(Integer _newPage){
        mHorizontalViewPager.setCurrentItem(_newPage.intValue());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // The radio is unbound only while it is playing. Exceptions are ignored so the close
            // time below is still recorded.
            if(Global.getRadioManager().isPlaying()){
                Global.getRadioManager().unbind();
            }
        } catch (Exception e){}

        //set session for app close time
        mSessionManager.setAppCloseTimeSession(CommonUtilities.getISTDateTime());
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the foreground overwrites the open time.
        mSessionManager.setAppOpenTimeSession(CommonUtilities.getISTDateTime());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause overwrites the close time, so the stored value marks the last time the app
        // left the foreground.
        mSessionManager.setAppCloseTimeSession(CommonUtilities.getISTDateTime());
    }



    @Override
    public void onBackPressed() {
        // Page 1 is the main page.
        if (mHorizontalViewPager.getCurrentItem() == 1) {
            try {
                Global.getRadioManager().unbind();
                Intent i = new Intent(this, EventSyncService.class);
                stopService(i);
            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }
            this.finish();
            super.onBackPressed();
        } else {
            mHorizontalViewPager.setCurrentItem(1);
        }
    }

}
