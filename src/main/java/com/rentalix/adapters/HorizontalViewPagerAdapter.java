/*
 * Serves pages from an ordered list of fragments supplied by the caller. addFragment inserts at a
 * column index and removeFragment deletes at one. getItemPosition reports POSITION_NONE for
 * fragments no longer in the list, so after notifyDataSetChanged the pager drops those pages.
 * Fragments still present report their current index.
 */
package com.rentalix.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HorizontalViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();


    public HorizontalViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    //to reload the viewpager on item remove
    @Override
    public int getItemPosition(Object object)
    {
        int position = mFragmentList.indexOf(object);
        if (position == -1)
        {
            return PagerAdapter.POSITION_NONE;
        }
        else
        {
            return position;
        }

    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    // Methods to add and remove fragments from Adapter.
    public void addFragment(Fragment fragment, String title, int columnIndex) {
        // Inserting shifts later fragments up by one; columnIndex must be from 0 to the current
        // size, or ArrayList throws IndexOutOfBoundsException.
        mFragmentList.add(columnIndex, fragment);
    }

    public void removeFragment(Fragment fragment,int columnIndex) {
        // Removes whichever fragment is at columnIndex, and later fragments shift down by one.
        mFragmentList.remove(columnIndex);
    }

}
