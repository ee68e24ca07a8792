/*
 * Shows one image, given as the intent's data URI, in a pinch-zoomable Fresco view with an HTML
 * title, an optional picture-credit line and a close button. onCreate checks the URI before
 * inflating the layout, then styles the texts. It then builds a controller that loads the URI with
 * tap-to-retry and a hierarchy that fits the image inside the view while a progress bar shows. Any
 * exception during setup is logged and closes the activity.
 */
package com.rentalix;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.samples.zoomable.ZoomableDraweeView;
import com.rentalix.helpers.CommonUtilities;

public class ZoomableActivity extends AppCompatActivity {
    private String languageCode;

    private String TAG = ZoomableActivity.class.getSimpleName();
    private String cTitle,picCredit;
    private TextView tv_title, tv_piccredit;
    private ImageButton ib_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        try {


            // The image comes from the intent's data URI, not from an extra; the title and credit
            // are string extras.
            Uri uri = getIntent().getData();
            cTitle = getIntent().getStringExtra("title");
            picCredit = getIntent().getStringExtra("piccredit");
            // With no URI this throws before setContentView, and the catch below logs it and
            // closes the screen.
            if (uri == null) {
                throw new IllegalArgumentException("No data to display");
            }

            setContentView(R.layout.activity_zoomable);
            CommonUtilities.changeStatusbarColor(getWindow());

            // Kept local because no other method of the activity needs the view.
            ZoomableDraweeView mZoomableDraweeView = (ZoomableDraweeView) findViewById(R.id.zoomable);
            tv_title = (TextView)findViewById(R.id.tv_title);
            tv_piccredit = (TextView)findViewById(R.id.tv_piccredit);
            ib_close = (ImageButton)findViewById(R.id.ib_close);


            tv_title.setText(Html.fromHtml(cTitle));

            CommonUtilities.setTextViewStyle(ZoomableActivity.this,tv_title,CommonUtilities.sFontSizeNormal,CommonUtilities.sLanguage,Typeface.NORMAL);
            // This call follows setTextViewStyle, so the title's final size is sFontSizeNormal in
            // density-independent pixels, e.g. 16 gives 16dp.
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonUtilities.sFontSizeNormal.floatValue());

            // A missing or empty credit leaves tv_piccredit with the text and style it has in the
            // layout.
            if(picCredit != null && !picCredit.equals("")) {
                // The label comes from the piccredit string resource followed by one space and the
                // credit, e.g. a credit of "staff" shows the label, a space, then "staff".
                tv_piccredit.setText(getResources().getString(R.string.piccredit) + " " + picCredit);
                CommonUtilities.setTextViewStyle(ZoomableActivity.this, tv_piccredit, CommonUtilities.sFontSizeNormal, CommonUtilities.sLanguage,Typeface.NORMAL);
            }

            // With tap-to-retry, a failed load can be started again by tapping the image.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setTapToRetryEnabled(true)
                    .build();

            // FIT_CENTER scales the whole image to fit inside the view while keeping its aspect
            // ratio.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setProgressBarImage(new ProgressBarDrawable())
                    .build();

            // The controller is set before the hierarchy, and both are set before onCreate
            // returns, so the first frame already has the progress bar and scaling.
            mZoomableDraweeView.setController(controller);
            mZoomableDraweeView.setHierarchy(hierarchy);

            ib_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });



        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // Closing here means a missing URI or any setup error never leaves a half-built screen
            // open.
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
