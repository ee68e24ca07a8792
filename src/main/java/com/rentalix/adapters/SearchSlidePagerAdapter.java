/*
 * Pages through search result cards with one new SlidingFragment per position, all tagged with the
 * search category id. The page count is fixed when the adapter is built.
 */
package com.rentalix.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rentalix.fragments.SlidingFragment;
import com.rentalix.helpers.Constants;

public class SearchSlidePagerAdapter extends FragmentStatePagerAdapter {

    private int fetchedCards = 0;


    private String parentActivityName;

    public SearchSlidePagerAdapter(FragmentManager fm, int fetchedCards, int currentItem,String searchKey,String activityName) {
        super(fm);

        this.fetchedCards = fetchedCards;

        this.parentActivityName = activityName;

    }

    @Override
    public Fragment getItem(int i) {
        // Each page gets its position, the shared search category id and, under "camefrom", the
        // name of the screen that opened the pager.
        SlidingFragment sf = new SlidingFragment();
        Bundle arguments  =   new Bundle();
        arguments.putInt("position",i);  //position
        arguments.putInt("categoryid", Constants.sSearchCategoryId);  //category id
        arguments.putString("camefrom",parentActivityName);
        sf.setArguments(arguments);
        return sf;
    }

    @Override
    public int getCount() {
        // The count passed to the constructor is the only source of the page count.
        return fetchedCards;
    }



}
