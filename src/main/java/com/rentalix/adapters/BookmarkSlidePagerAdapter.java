/*
 * Pages through bookmarked cards with one new SlidingFragment per position, all tagged with the
 * bookmark category id. The page count is fixed when the adapter is built.
 */
package com.rentalix.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rentalix.fragments.SlidingFragment;
import com.rentalix.helpers.Constants;

public class BookmarkSlidePagerAdapter extends FragmentStatePagerAdapter {

    private final String TAG = BookmarkSlidePagerAdapter.class.getSimpleName();
    private int fetchedCards;
    private String parentActivityName;

    public BookmarkSlidePagerAdapter(FragmentManager fm, int fetchedCards, int currentItem,String activityName) {
        super(fm);

        this.fetchedCards = fetchedCards;
        this.parentActivityName = activityName;

    }

    @Override
    public Fragment getItem(int i) {
        // A new fragment is created on each call. Its arguments carry the position, the shared
        // bookmark category id and, under "camefrom", the name of the screen that opened the
        // pager.
        SlidingFragment sf = new SlidingFragment();
        Bundle arguments  =   new Bundle();
        arguments.putInt("position",i);  //position
        arguments.putInt("categoryid",Constants.sBookmarkCategoryId);  //category id
        arguments.putString("camefrom",parentActivityName);
        sf.setArguments(arguments);
        return sf;
    }

    @Override
    public int getCount() {
        // The count given to the constructor is the only source of the page count.
        return fetchedCards;
    }

}
