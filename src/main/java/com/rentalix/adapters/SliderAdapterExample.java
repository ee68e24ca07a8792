/*
 * Supplies the pages of an auto image slider, each with a background image, a title and a
 * description. The slider asks getCount for the number of pages, builds holders through
 * onCreateViewHolder and fills them in onBindViewHolder by position. The page count is held
 * separately from the fixed page content, so setCount must be called before pages appear.
 */
package com.rentalix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalix.R;
import com.rentalix.helpers.CommonUtilities;
import com.smarteist.autoimageslider.SliderViewAdapter;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context;
    /**
     * Page count reported to the slider; it starts at 0, so the slider shows no pages until
     * setCount supplies a value.
     */
    private int mCount;

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    /**
     * Only changes the stored count; it does not add content for new positions, since the content
     * comes from the switch in onBindViewHolder.
     */
    public void setCount(int count) {
        this.mCount = count;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // The holder looks up its image and text views once here, so binding does not search the
        // layout again.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        // Only positions 0, 1 and 2 have content; each sets its title and description strings,
        // styles the title with code 1 and the description with code 0, then sets its own
        // background drawable.
        switch (position) {
            case 0:
                viewHolder.textViewTitle.setText(R.string.stitle);
                viewHolder.textViewDescription.setText(R.string.sdescription);
                CommonUtilities.setIntroTextViewStyle(context,viewHolder.textViewTitle,1);
                CommonUtilities.setIntroTextViewStyle(context,viewHolder.textViewDescription,0);
                viewHolder.imageViewBackground.setImageResource(R.drawable.bg_language);
                break;
            case 1:
                viewHolder.textViewTitle.setText(R.string.ttitle);
                viewHolder.textViewDescription.setText(R.string.tdescription);
                CommonUtilities.setIntroTextViewStyle(context,viewHolder.textViewTitle,1);
                CommonUtilities.setIntroTextViewStyle(context,viewHolder.textViewDescription,0);
                viewHolder.imageViewBackground.setImageResource(R.drawable.bg_sharestories);
                break;
            case 2:
                viewHolder.textViewTitle.setText(R.string.intro_audio_title);
                viewHolder.textViewDescription.setText(R.string.intro_audio_desc);
                CommonUtilities.setIntroTextViewStyle(context,viewHolder.textViewTitle,1);
                CommonUtilities.setIntroTextViewStyle(context,viewHolder.textViewDescription,0);
                viewHolder.imageViewBackground.setImageResource(R.drawable.bg_listening);
                break;
        }
    }

    @Override
    public int getCount() {
        // Returns the value last given to setCount, not the number of cases in onBindViewHolder.
        return mCount;
    }

    /**
     * Holds the views of one slider page, found in the constructor so that binding only sets their
     * content.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        TextView textViewTitle,textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewTitle = itemView.findViewById(R.id.tv_title);
            textViewDescription = itemView.findViewById(R.id.tv_description);
            this.itemView = itemView;
        }
    }
}
