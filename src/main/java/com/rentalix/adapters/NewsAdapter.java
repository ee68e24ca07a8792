/*
 * Grid adapter that turns CategoryInfo entries into cells. Each cell shows the category's HTML
 * name in bold at size 13, styled for the language read at construction, and loads the entry's
 * image URI with Fresco. getItem returns the entry itself, and the item id is 0 for every
 * position.
 */
package com.rentalix.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalix.R;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.info.CategoryInfo;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private Context mContext;
    private List<CategoryInfo> mCategoryInfo;
    private String languageCode;
    private SimpleDraweeView sdv_news;

    public NewsAdapter(Context context, List<CategoryInfo> categoryInfo, int gridviewposition) {
        mContext = context;
        mCategoryInfo = categoryInfo;
        // The language is read once, so a language change only shows in a newly built adapter.
        languageCode = CommonUtilities.getLanguage(context);

    }


    public int getCount() {
        return mCategoryInfo.size();
    }


    public Object getItem(int position) {
        return mCategoryInfo.get(position);
    }


    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        LayoutInflater layoutInflater = (LayoutInflater)  mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call, so convertView is never reused and each cell
        // starts from the layout's defaults.
        v = layoutInflater.inflate(R.layout.menu_news_gridlayout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_title);
        // The field is overwritten on each call, so it only ever refers to the most recently built
        // cell's image view.
        sdv_news = (SimpleDraweeView) v.findViewById(R.id.sdv_news);


        tv.setText(Html.fromHtml(mCategoryInfo.get(position).getCategoryName()));
        CommonUtilities.setTextViewStyle(mContext,tv,13.0F,languageCode,Typeface.BOLD);

        // The image view's current controller is handed to the builder as the old controller, and
        // the new one loads the entry's image URI.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setOldController(sdv_news.getController())
                .setUri(Uri.parse(mCategoryInfo.get(position).getImageResource()))
                .build();
        sdv_news.setController(draweeController);

        return v;
    }
}
