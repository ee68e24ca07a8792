/*
 * Fills grid rows of search results, each with a thumbnail loaded through Fresco, an HTML title
 * and a video marker. The constructor stores the list and reads the language code once; getView
 * then recycles row views, binds the item at the position and styles the title with that language
 * code. Exceptions in the constructor and in getView are logged, not thrown.
 */
package com.rentalix.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalix.R;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.info.ViewSearchInfo;

import java.util.ArrayList;

public class ViewSearchAdapter extends BaseAdapter {
    private static final String TAG = ViewSearchAdapter.class.getSimpleName();

    private Context mContext;
    private ArrayList<ViewSearchInfo> mViewSearchDetail;

    private String languageCode;

    /**
     * If getLanguage throws, the error is logged and languageCode stays null, so every title is
     * later styled with a null language code.
     */
    public ViewSearchAdapter(Context context, ArrayList<ViewSearchInfo> viewSearchDetail) {
        try {
            this.mContext = context;
            this.mViewSearchDetail = viewSearchDetail;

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

    /**
     * Every row reports id 0, so ids cannot tell items apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        try {
            // A recycled row is reused as it is and all of its views are bound again below; only
            // when none is passed is a new row inflated.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.view_search_grid_rows, null);
            }
            ViewSearchInfo viewSearchDetail = mViewSearchDetail.get(position);
            // A null entry skips binding, so a recycled row keeps the content of the item it
            // showed before.
            if (viewSearchDetail != null) {
                SimpleDraweeView sdvApp = rowView.findViewById(R.id.sdv_app);

                TextView tvTitle = rowView.findViewById(R.id.tv_title);
                ImageView ivVideo = rowView.findViewById(R.id.iv_video);

                CommonUtilities.setTextViewStyle(mContext, tvTitle, CommonUtilities.sFontSizeNormal, languageCode, Typeface.NORMAL);

                tvTitle.setText(Html.fromHtml(viewSearchDetail.cTitle.toString()));

                // Passing the recycled view's old controller lets Fresco reuse it while the new
                // URI from cPath loads.
                DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                        .setOldController(sdvApp.getController())
                        .setUri(Uri.parse(viewSearchDetail.cPath.toString()))
                        .build();
                sdvApp.setController(mDraweeController);

                // Type "i" hides the video marker; any other type value shows it, so each entry
                // needs a non-null cType.
                if(viewSearchDetail.cType.equals("i")){
                    ivVideo.setVisibility(View.GONE);
                }else{
                    ivVideo.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            // The error is logged and the row is returned bound only up to the step that failed.
            Log.e(TAG, "EXCEPTION " + ex);
        }
        return rowView;
    }
}
