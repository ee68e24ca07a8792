package com.rentalix.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rentalix.fragments.EndRecordFragment;
import com.rentalix.fragments.QuoteSlidingFragment;

/**
 * One QuoteSlidingFragment per cached quote. Once every quote is loaded the activity asks for one
 * page more than the quotes: that page is the end screen.
 */
public class QuoteSlidePagerAdapter extends FragmentStatePagerAdapter {

    private int fetchedQuotes;
    private Integer totalRecordsInDb;

    public QuoteSlidePagerAdapter(FragmentManager fm, int fetchedQuotes, Integer totalRecordsInDb) {
        super(fm);
        this.fetchedQuotes = fetchedQuotes;
        this.totalRecordsInDb = totalRecordsInDb;
    }

    @Override
    public Fragment getItem(int i) {
        if (i >= totalRecordsInDb) {
            return new EndRecordFragment();
        }
        QuoteSlidingFragment qf = new QuoteSlidingFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", i);
        qf.setArguments(arguments);
        return qf;
    }

    @Override
    public int getCount() {
        return fetchedQuotes;
    }
}
