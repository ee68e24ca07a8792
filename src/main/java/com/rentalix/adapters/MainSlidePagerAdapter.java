/*
 * Serves pager pages for a category's cards, which are held in the static list
 * CardJsonObject.mainJsonCards. A card whose cardType is "CUSTOMCARD" becomes an
 * AdInterstitialBanner carrying its cId and adSet. Any other card becomes a SlidingFragment. The
 * page count comes from the constructor or updateAdapter, not from the list size, so the caller
 * must keep the two in step. getItemPosition returns POSITION_NONE, so notifyDataSetChanged
 * rebuilds every page.
 */
package com.rentalix.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rentalix.fragments.AdInterstitialBanner;
import com.rentalix.fragments.SlidingFragment;
import com.rentalix.helpers.CardJsonObject;
import com.rentalix.helpers.DbHelper;

public class MainSlidePagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = MainSlidePagerAdapter.class.getSimpleName();
    private int fetchedCards;
    private Integer categoryId;
    private String categoryName;
    private String parentActivityName;

    /**
     * Only the count, category id and parent name change here, and categoryName keeps its
     * constructor value. The caller still has to call notifyDataSetChanged for the pages to
     * change.
     */
    public void updateAdapter(FragmentManager fm, DbHelper dbHelper, int fetchedCards, int currentItem, Integer categoryId, String parentActivityName) {
        this.fetchedCards = fetchedCards;
        this.categoryId = categoryId;
        this.parentActivityName = parentActivityName;
    }

    public MainSlidePagerAdapter(FragmentManager fm, DbHelper dbHelper, int fetchedCards, int currentItem, Integer categoryId, String channelName, String parentActivityName) {
        super(fm);

        this.fetchedCards = fetchedCards;
        this.categoryId = categoryId;
        this.parentActivityName = parentActivityName;
        this.categoryName = channelName;

    }

    @Override
    public Fragment getItem(int i) {

        try {
            // The position indexes the static card list directly. If i is past its end or an entry
            // or its cardType is null, the exception is caught below and getItem returns null.
            if (CardJsonObject.mainJsonCards.get(i).cardType.equals("CUSTOMCARD")) {
                AdInterstitialBanner af = new AdInterstitialBanner();
                Bundle arguments = new Bundle();
                arguments.putInt("position", i);  //position
                // categoryId is an Integer unboxed by putInt, so a null id throws and also ends in
                // the catch.
                arguments.putInt("categoryid", categoryId);  //category id
                arguments.putInt("cid", CardJsonObject.mainJsonCards.get(i).cId);
                arguments.putString("category", categoryName);//category name
                arguments.putInt("adset", CardJsonObject.mainJsonCards.get(i).adSet);


                af.setArguments(arguments);
                return af;
            } else {

                SlidingFragment sf = new SlidingFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("position", i);  //position
                arguments.putInt("categoryid", categoryId);  //category id
                arguments.putString("camefrom", parentActivityName);
                sf.setArguments(arguments);
                return sf;
            }

        } catch (Exception e) {
            // Every exception while building the page ends here with a null page.
            return null;
        }
    }

    @Override
    public int getCount() {
        return fetchedCards;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes the pager treat all existing pages as
        // gone and recreate them after notifyDataSetChanged, e.g. after updateAdapter sets a new
        // category.
        return POSITION_NONE;
    }

}
