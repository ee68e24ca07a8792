/*
 * Shows the static end_screen layout; this fragment has no state or behaviour of its own.
 */
package com.rentalix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rentalix.R;

public class EndRecordFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.end_screen, container, false);
    }
}
