package com.rentalix;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rentalix.adapters.HorizontalViewPagerAdapter;
import com.rentalix.fragments.BookmarkFragment;
import com.rentalix.fragments.RightWebviewFragment;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.HorizontalViewPager;

/**
 * Two-page pager with the user's bookmarks (BookmarkFragment) at position 0 and the source of the
 * current card (RightWebviewFragment) at 1.
 */
public class BookmarkActivity extends AppCompatActivity implements BookmarkFragment.SendData {

    /**
     * Static so changePagerCurrentItem can switch pages without an instance. It holds the pager of
     * the most recently created instance.
     */
    public static HorizontalViewPager viewPager;
    private RightWebviewFragment rightWebviewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(CommonUtilities.getThemeResId(this));
        setContentView(R.layout.mainfragment);
        CommonUtilities.changeStatusbarColor(getWindow());

        viewPager = findViewById(R.id.vpHorizontal);
        HorizontalViewPagerAdapter adapter = new HorizontalViewPagerAdapter(getSupportFragmentManager());
        rightWebviewFragment = new RightWebviewFragment();
        adapter.addFragment(new BookmarkFragment(), "Bookmark", 0);
        adapter.addFragment(rightWebviewFragment, "RightWebView", 1);
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * The bookmark cards share this activity's fragment manager, so the right page is reached
     * through its own reference rather than by index.
     */
    @Override
    public void sendData(String sourceName, String sourceUrl, String catType, Integer cardId, String cardTitle, Integer categoryId, String screenName) {
        rightWebviewFragment.displayReceivedData(sourceName, sourceUrl, catType, cardId, cardTitle, categoryId, screenName);
    }

    public static void changePagerCurrentItem(Integer currentItem) {
        viewPager.setCurrentItem(currentItem);
    }
}
