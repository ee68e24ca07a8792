package com.rentalix;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.rentalix.adapters.HorizontalViewPagerAdapter;
import com.rentalix.fragments.RightWebviewFragment;
import com.rentalix.fragments.SearchFragment;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.HorizontalViewPager;

/**
 * Two-page pager with SearchFragment at position 0 and RightWebviewFragment at 1. Data sent by the
 * search page is forwarded to the right page.
 */
public class SearchActivityPageView extends AppCompatActivity  implements SearchFragment.SendData  {


    /*Fragments and its view declration*/
    private boolean isRightWebviewAdded;
    /*Pagger Widget Declaration*/
    public HorizontalViewPagerAdapter horizontalViewPagerAdapter;
    /**
     * Static so changePagerCurrentItem can switch pages without an instance. It holds the pager of
     * the most recently created instance, until that instance is destroyed.
     */
    public static HorizontalViewPager viewPager;
    /*Fragments and its view declration*/

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(CommonUtilities.getThemeResId(this));
        setContentView(R.layout.mainfragment);
        isRightWebviewAdded = false;

        ////////Variable Initialisation Starts////////
        CommonUtilities.changeStatusbarColor(getWindow());
        ////////Variable Initialisation Stops////////
        initViewPager();
    }
    /*Horizontal scroller initilisation*/
    public void initViewPager() {
        viewPager = (HorizontalViewPager) findViewById(R.id.vpHorizontal);
        horizontalViewPagerAdapter = new HorizontalViewPagerAdapter(getSupportFragmentManager());
        horizontalViewPagerAdapter.addFragment(new SearchFragment(), "Search",0);
        horizontalViewPagerAdapter.addFragment(new RightWebviewFragment(), "RightWebView",1);
        // Pager state is not saved, so it always starts on page 0.
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(horizontalViewPagerAdapter);
        viewPager.setCurrentItem(0);
        // An offscreen limit of 1 keeps both pages created, which sendData depends on.
        viewPager.setOffscreenPageLimit(1);
    }
    @Override
    public void sendData(String sourceName, String sourceUrl, String catType, Integer cardId, String cardTitle, Integer categoryId, String categoryName) {
        // This relies on the fragment manager listing the right page at index 1, in the order the
        // pages were added.
        Fragment right= getSupportFragmentManager().getFragments().get(1);
        ((RightWebviewFragment)right).displayReceivedData(sourceName,sourceUrl, catType, cardId, cardTitle,categoryId,categoryName);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets go of this instance's pager, so a closed screen is not kept alive by the static.
        if (viewPager == findViewById(R.id.vpHorizontal)) viewPager = null;
    }
    public static void changePagerCurrentItem(Integer currentitem) {
        viewPager.setCurrentItem(currentitem);
    }
}
