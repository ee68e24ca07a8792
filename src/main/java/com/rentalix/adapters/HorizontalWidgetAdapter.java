/*
 * Shows a list of WidgetArrayList entries, each as a row with a name and a drawable icon. The name
 * is styled at size 14 in the app's current language. The list passed to the constructor is used
 * by reference, so changes the caller makes to it show after the adapter is notified.
 */
package com.rentalix.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalix.R;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.WidgetArrayList;

import java.util.ArrayList;

public class HorizontalWidgetAdapter extends RecyclerView.Adapter<HorizontalWidgetAdapter.MyViewHolder> {

    private final String TAG = HorizontalWidgetAdapter.class.getSimpleName();
    private ArrayList<WidgetArrayList> dataSet;
    private Context mContext;

    /**
     * Looks up the two row views once, so binding only sets their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName;
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.textViewName = (TextView) itemView.findViewById(R.id.tv_title);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.ib_wid);
        }
    }

    public HorizontalWidgetAdapter(ArrayList<WidgetArrayList> data, Context context) {
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.verticalwidgetlist, parent, false);

        return new HorizontalWidgetAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HorizontalWidgetAdapter.MyViewHolder holder, int listPosition) {

        TextView textViewName = holder.textViewName;
        ImageView imageViewIcon = holder.imageViewIcon;
        textViewName.setText(dataSet.get(listPosition).getName());

        // The style is applied on every bind, so a recycled row always ends with size 14, normal
        // weight and the current language's styling.
        CommonUtilities.setTextViewStyle(mContext,textViewName,14.0F,CommonUtilities.sLanguage,Typeface.NORMAL);

        // getImage must return a drawable resource id, because the value goes to setImageResource.
        imageViewIcon.setImageResource(dataSet.get(listPosition).getImage());

    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list.
        return dataSet.size();
    }
}
