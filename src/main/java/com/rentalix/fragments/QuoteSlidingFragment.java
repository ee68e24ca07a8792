/*
 * Shows one quote as a pager page: onAttach takes the host activity as the AppData source, and
 * onCreateView reads the quote at the "position" argument, fills the quote and author views, and
 * styles both. The position comes from the arguments set by the pager adapter, so the fragment
 * holds no quote itself and always reads it afresh from the host.
 */
package com.rentalix.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rentalix.R;
import com.rentalix.helpers.CommonUtilities;

import org.json.JSONObject;

/**
 * One quote page: the text and its author, read by position from the host through AppData.
 */
public class QuoteSlidingFragment extends Fragment {

    private static final String TAG = QuoteSlidingFragment.class.getSimpleName();

    private AppData appData;

    /**
     * Implemented by the host: quote "index" as {quoteid, quotedesc, author, language}.
     */
    public interface AppData {
        JSONObject getData(int index);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement AppData; otherwise attaching fails with a ClassCastException
            // carrying this message instead of the plain cast error.
            appData = (AppData) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quote_slide_page, container, false);
        TextView tv_quote = view.findViewById(R.id.tv_quote);
        TextView tv_author = view.findViewById(R.id.tv_author);
        try {
            // Any failure here, such as a missing key or a bad position, is logged and leaves the
            // page with empty text views instead of crashing.
            JSONObject quote = appData.getData(getArguments().getInt("position"));
            tv_quote.setText(Html.fromHtml(quote.getString("quotedesc")));
            tv_author.setText("- " + quote.getString("author"));
            // The quote is set 9 units above the normal font size and in bold, and the author at
            // the normal size plus the user's chosen increase.
            CommonUtilities.setTextViewStyle(getActivity(), tv_quote, CommonUtilities.sFontSizeNormal + 9, CommonUtilities.sLanguage, Typeface.BOLD);
            CommonUtilities.setTextViewStyle(getActivity(), tv_author, CommonUtilities.sFontSizeNormal + CommonUtilities.sFontSizeNormalIncrease, CommonUtilities.sLanguage, Typeface.NORMAL);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return view;
    }
}
