/*
 * Fills grid rows of search results that show only an HTML title. The constructor stores the list
 * and reads the language code once; getView recycles row views, binds the title at the position
 * and styles it with that code. Failures are logged and not thrown.
 */
package com.rentalix.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalix.R;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.info.ViewSearchTitleInfo;

import java.util.ArrayList;

public class ViewSearchTitleAdapter extends BaseAdapter {
    private static final String TAG = ViewSearchTitleAdapter.class.getSimpleName();

    private Context mContext;
    private ArrayList<ViewSearchTitleInfo> mViewSearchDetail;

    private String languageCode;

    public ViewSearchTitleAdapter(Context context, ArrayList<ViewSearchTitleInfo> viewSearchDetail) {
        try {
            this.mContext = context;
            this.mViewSearchDetail = viewSearchDetail;

            // If this throws, languageCode stays null and each title is styled with a null
            // language code.
            languageCode = CommonUtilities.getLanguage(mContext);
        } catch (Exception ex) {
            Log.e(TAG, "EXCEPTION " + ex);
        }
    }

    public int getCount() {
        return mViewSearchDetail.size();
    }

    public Object getItem(int position) {
        return mViewSearchDetail.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        try {
            // A new row is inflated only when no view is passed in for recycling.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.view_search_title_grid_rows, null);
            }
            ViewSearchTitleInfo viewSearchTitleDetail = mViewSearchDetail.get(position);
            // A null entry leaves a recycled row showing its previous title.
            if (viewSearchTitleDetail != null) {
                TextView tvTitle = rowView.findViewById(R.id.tv_title);

                CommonUtilities.setTextViewStyle(mContext, tvTitle, CommonUtilities.sFontSizeNormal, languageCode, Typeface.NORMAL);

                // The title is parsed as HTML, so markup in cTitle is shown as formatting.
                tvTitle.setText(Html.fromHtml(viewSearchTitleDetail.cTitle.toString()));
            }
        } catch (Exception ex) {
            Log.e(TAG, "EXCEPTION " + ex);
        }
        return rowView;
    }
}
