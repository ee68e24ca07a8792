/*
 * Shows a vertical pager of quotes that are fetched page by page from a server and cached in a
 * local database table. loadQuotes clears the table and resets the counters, then bindQuote
 * requests the current page and stores each returned quote through DbHelper. result() then
 * rebuilds the pager adapter from the whole cached table. Dragging past the last loaded page
 * starts the next fetch until the server's total is reached. Fragments read each quote by index
 * through getData, and the share button captures the screen once both storage permissions are
 * granted.
 */
package com.rentalix;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rentalix.adapters.QuoteSlidePagerAdapter;
import com.rentalix.fragments.QuoteSlidingFragment;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.LocaleHelper;
import com.rentalix.helpers.OnSwipeTouchListener;
import com.rentalix.helpers.VerticalViewPager;
import com.rentalix.info.QuoteSearchInfo;
import com.rentalix.model.QuoteResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuoteofdayActivity extends AppCompatActivity  implements QuoteSlidingFragment.AppData
{
    private Context                      mContext;
    private DbHelper                     mDbHelper;
    private ApiInterface                 mApiInterface;
    private VerticalViewPager            mVerticalViewPager;
    private QuoteSlidePagerAdapter       mQuoteSlidePagerAdapter;
    private FrameLayout                  fl_bottom;
    private RelativeLayout               rl_loadinglayout;
    /**
     * Static, so it is shared across instances of this activity; result() restores the pager to
     * this index after each rebuild.
     */
    static int                           position;
    /**
     * One-based number of the next page to request; getnewParams sends it as pageid and a
     * successful fetch increments it.
     */
    private Integer                      currentPage;
    private View                         rl_nointernet,ll_nocontent;
    /**
     * Total quote count the server reports, read only from the page-1 response; zero until then,
     * so a failed first load keeps the counts at zero.
     */
    private Integer                      totalRecordsInDb;
    /**
     * True from the start of bindQuote until its response or failure is handled; it blocks further
     * fetches and freezes the saved position.
     */
    private boolean                      asyncWorking;
    private ImageButton ib_menu;
    private Button ib_share;
    private LinearLayout ll_bottom_logos;
    private TextView tv_processing,tv_processingdesc;
    private LottieAnimationView lav_logo;
    private TextView tv_loadingerror,tv_loadingerrordesc;
    private ImageView iv_loading_icon;
    private Button btn_retry;
    private String notifyQuoteId;
    /**
     * Rows read back from the cache table by result(); getData indexes into this list.
     */
    private List<QuoteSearchInfo> mQuotes;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated views pick it up.
        setTheme(CommonUtilities.getThemeResId(this));
        setContentView(R.layout.quote_pager);
        mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        CommonUtilities.changeStatusbarColor(getWindow());
        mContext = this;
        mDbHelper = new DbHelper(mContext);
        asyncWorking = false;
        totalRecordsInDb = 0;
        ib_menu = findViewById(R.id.ib_menu);
        fl_bottom = (FrameLayout) findViewById(R.id.fl_bottom);
        rl_nointernet = findViewById(R.id.nointernet);
        tv_processing = findViewById(R.id.tv_processing);
        tv_processingdesc = findViewById(R.id.tv_processingdesc);
        lav_logo = findViewById(R.id.lav_logo);
        // Chooses the Lottie asset that matches the current theme, one file for "Light" and the
        // other for every other theme name.
        if(CommonUtilities.getTheme(mContext).equals("Light")) {
            lav_logo.setAnimation("logo.json");
        } else {
            lav_logo.setAnimation("logowhite.json");
        }
        tv_loadingerror = findViewById(R.id.tv_loadingerror);
        tv_loadingerrordesc = findViewById(R.id.tv_loadingerrordesc);
        // Must run after the four text views above are looked up, since setDefaultMsg writes into
        // them.
        setDefaultMsg(CommonUtilities.sLanguage);
        rl_loadinglayout = (RelativeLayout) findViewById(R.id.loadlayout);
        ll_nocontent = findViewById(R.id.nocontent);
        btn_retry = findViewById(R.id.btn_retry);
        ll_bottom_logos = findViewById(R.id.ll_bottom_logos);
        ib_share = findViewById(R.id.ib_share);
        ib_share.setVisibility(View.GONE);

        ib_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing or empty "quoteid" extra becomes "", so getnewParams can call toString on it;
        // the value is sent with every page request, not only the first.
        notifyQuoteId = getIntent().getStringExtra("quoteid");
        if(notifyQuoteId==null || notifyQuoteId.isEmpty()) {
            notifyQuoteId = "";
        }

        loadQuotes();

        ib_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for both storage permissions; captureScreen runs only when all are granted,
                // and onSameThread delivers the listener on the calling thread.
                Dexter.withActivity(QuoteofdayActivity.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            captureScreen();
                        }
                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        // Continues straight to the system permission dialog without showing any
                        // rationale.
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();
            }

        });

        AnimationUtils.loadAnimation(mContext, R.anim.blinking_animation);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuotes();
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating any items.
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


    private void setDefaultMsg(String languagecode) {
        // LocaleHelper supplies a context for the given language code, so these strings come out
        // in that language rather than the device default.
        Resources resources = LocaleHelper.setLocale(mContext,languagecode).getResources();
        tv_processing.setText(resources.getString(R.string.loadingstories));
        tv_processingdesc.setText(resources.getString(R.string.loadingquotesdesc));
        tv_loadingerror.setText(resources.getString(R.string.errorinloadingquotes));
        tv_loadingerrordesc.setText(resources.getString(R.string.errorinloadingdesc));

        // Sizes are offsets from the shared base sizes, so the processing title is the normal size
        // plus 12 and its description the small size plus 5.
        CommonUtilities.setTextViewStyle(mContext,tv_processing,CommonUtilities.sFontSizeNormal+12,CommonUtilities.sLanguage, Typeface.BOLD);
        CommonUtilities.setTextViewStyle(mContext,tv_processingdesc,CommonUtilities.sFontSizeSmall+5,CommonUtilities.sLanguage, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(mContext,tv_loadingerror,CommonUtilities.sFontSizeNormal+ CommonUtilities.sFontSizeNormalIncrease,CommonUtilities.sLanguage, Typeface.BOLD);
        CommonUtilities.setTextViewStyle(mContext,tv_loadingerrordesc,CommonUtilities.sFontSizeSmall+ CommonUtilities.sFontSizeNormalIncrease,CommonUtilities.sLanguage, Typeface.NORMAL);
    }


    /**
     * Hides the share button and loading overlay and shows the logo strip only while the
     * screenshot is taken, so the image carries the logos but not the controls, then restores
     * both.
     */
    private void captureScreen() {
        try {
            ib_share.setVisibility(View.GONE);
            rl_loadinglayout.setVisibility(View.GONE);
            ll_bottom_logos.setVisibility(View.VISIBLE);
            CommonUtilities.takeScreenShot(findViewById(android.R.id.content),QuoteofdayActivity.this, "https://share.example/apsl");
            ll_bottom_logos.setVisibility(View.GONE);
            ib_share.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // A failed capture puts the views back as a finished one does.
            ll_bottom_logos.setVisibility(View.GONE);
            ib_share.setVisibility(View.VISIBLE);
        }
    }

    public void loadQuotes() {
        // Resets paging to the first page and empties the cache table so result() sees only rows
        // from this load; used on start and by the retry button.
        position = 0;
        currentPage = 1;
        totalRecordsInDb = 0;
        mDbHelper.fn_truncate_quote_page_table();
        bindQuote();
    }

    /**
     * Called after every successful page fetch. It rebuilds the adapter from the full cache, so
     * the pager always holds every page fetched so far.
     */
    public void result()
    {
        mQuotes = new DbHelper(QuoteofdayActivity.this).getQuotePager();

        // The adapter gets the cached row count and the server total; which of the two sets its
        // page count is decided inside the adapter.
        mQuoteSlidePagerAdapter = new QuoteSlidePagerAdapter(getSupportFragmentManager(), mQuotes.size(),totalRecordsInDb);

        mVerticalViewPager = findViewById(R.id.fullscreen_content);
        mVerticalViewPager.setAdapter(mQuoteSlidePagerAdapter);
        // Puts the user back on the saved page, which is pf, the first new quote, when the rebuild
        // follows a fetch.
        mVerticalViewPager.setCurrentItem(position);
        mVerticalViewPager.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
            }
            @Override
            public void onClick() {
                super.onClick();
            }
        });


        mVerticalViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            boolean lastPageChange = false;

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Resets the drag flag once the pager has reached the last page.
                int lastPage = mQuoteSlidePagerAdapter.getCount() - 1;
                if (lastPageChange && position == lastPage)
                    lastPageChange = false;


                // Acts only when a page has fully settled. With totalRecordsInDb 25, settling on
                // index 24 hides the bottom bar, and any other index shows it.
                if (positionOffset == 0) {
                    if (position + 1 == totalRecordsInDb) {
                        fl_bottom.setVisibility(View.GONE);
                    } else {
                        fl_bottom.setVisibility(View.VISIBLE);
                    }
                }
                // Saved so the next rebuild in result() returns to this page. While a page is
                // fetched it keeps pf, the first new quote.
                if (!asyncWorking) QuoteofdayActivity.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                int lastPage = mQuoteSlidePagerAdapter.getCount() - 1;
                // The user started dragging past the last loaded page
                if (mVerticalViewPager.getCurrentItem() == lastPage && state == VerticalViewPager.SCROLL_STATE_DRAGGING) {
                    lastPageChange = true;
                    // pf is the index the next quote would take. For example, if the adapter
                    // reports 10 pages, lastPage is 9 and pf is 10; with a total of 25, 25 > 10,
                    // so position becomes 10 and the next page is fetched.
                    int pf = lastPage + 1;
                    // When pf equals the total, nothing remains on the server. The adapter is
                    // rebuilt with one more than the cached count and the pager moves to that
                    // index, and no fetch starts.
                    if (pf == totalRecordsInDb) {
                        DbHelper mDbHelper = new DbHelper(mContext);
                        mQuotes = mDbHelper.getQuotePager();
                        mQuoteSlidePagerAdapter = new QuoteSlidePagerAdapter(getSupportFragmentManager(), mQuotes.size() + 1,totalRecordsInDb);
                        mVerticalViewPager  = findViewById(R.id.fullscreen_content);
                        mVerticalViewPager.setAdapter(mQuoteSlidePagerAdapter);
                        mVerticalViewPager.setCurrentItem(mQuotes.size()+1);
                        asyncWorking = false;
                    }
                    // Fetches only when more records remain and no fetch is in flight, so repeated
                    // drags during a load start no second request.
                    if (totalRecordsInDb > pf && !asyncWorking) {
                        position = pf;
                        bindQuote();
                    }
                } else {
                    lastPageChange = false;
                }
            }
        });
    }


    /**
     * Fetches page currentPage and appends it to the cache. While asyncWorking is true, swipes
     * past the last page start no new fetch. It is reset once the response or failure has been
     * handled; a non-2xx response is handled as a failure.
     */
    public void bindQuote() {
        // The parameters are built now, so the request uses the currentPage value from before the
        // response increments it.
        Call<QuoteResponse> call = mApiInterface.getQuotes(getnewParams());

        asyncWorking = true;
        rl_loadinglayout.setVisibility(View.VISIBLE);
        rl_nointernet.setVisibility(View.GONE);
        ll_nocontent.setVisibility(View.GONE);
        call.enqueue(new Callback<QuoteResponse>() {
            @Override
            public void onResponse(Call<QuoteResponse> call, Response<QuoteResponse> response) {
                Log.d("TAG", response.code() + "");

                if(response.isSuccessful()) {
                    QuoteResponse resource = response.body();
                    // Only the first page sets the total, so later responses cannot change when
                    // paging stops.
                    if(currentPage.equals(1)) {
                        totalRecordsInDb = resource.totalrec;
                    }

                    // The server signals data with the string "true" in value. Each returned quote
                    // is added to the cache with an empty fourth argument before the pager is
                    // rebuilt.
                    if(resource.value.equals("true")) {
                        for(int i=0;i<resource.data.size();i++) {
                            mDbHelper.fn_add_quote_Result(resource.data.get(i).quoteid,resource.data.get(i).quotedesc,resource.data.get(i).author, "");
                        }

                        QuoteofdayActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                result();
                                // Incremented only after a successful page, so a failed page is
                                // asked for again on the next drag.
                                currentPage++;
                                rl_loadinglayout.setVisibility(View.GONE);
                                rl_nointernet.setVisibility(View.GONE);
                                ib_share.setVisibility(View.VISIBLE);
                                fl_bottom.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        // When value is not "true", earlier pages stay visible if a total is
                        // known; a first page with a zero total shows the no-content view and
                        // hides the bottom bar.
                        QuoteofdayActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(totalRecordsInDb>0) {
                                    ll_nocontent.setVisibility(View.GONE);
                                    rl_loadinglayout.setVisibility(View.GONE);
                                    ib_share.setVisibility(View.VISIBLE);
                                    fl_bottom.setVisibility(View.VISIBLE);
                                } else {
                                    ll_nocontent.setVisibility(View.VISIBLE);
                                    rl_loadinglayout.setVisibility(View.GONE);
                                    ib_share.setVisibility(View.VISIBLE);
                                    fl_bottom.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    asyncWorking = false;

                } else {
                    // A non-2xx response is routed through the failure path with the HTTP status
                    // in the message.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }

            }

            @Override
            public void onFailure(Call<QuoteResponse> call, Throwable t) {
                QuoteofdayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,R.string.neterror,Toast.LENGTH_SHORT).show();
                        // A failure on page 1 shows the no-internet view with its retry button.
                        // Later pages keep what is loaded and show only the toast; the next swipe
                        // past the last page asks again.
                        if(currentPage.equals(1)) {
                            rl_nointernet.setVisibility(View.VISIBLE);
                            ib_share.setVisibility(View.GONE);
                            ll_nocontent.setVisibility(View.GONE);
                            rl_loadinglayout.setVisibility(View.GONE);
                        } else {
                            rl_nointernet.setVisibility(View.GONE);
                        }
                        rl_loadinglayout.setVisibility(View.GONE);
                        asyncWorking = false;
                    }
                });
                call.cancel();
            }
        });
    }

    /**
     * Builds the query map for each page request. The API key passes through
     * CommonUtilities.encodeStringTwice before it is sent.
     */
    private HashMap<String, String> getnewParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getquoteresult");
        params.put("languagecode", CommonUtilities.sLanguage);
        params.put("pageid", currentPage.toString());
        params.put("quoteid", notifyQuoteId.toString());
        params.put("apikey", CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey()));
        return params;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Empties the cache table so the next visit starts with no leftover quotes.
        mDbHelper.fn_truncate_quote_page_table();
        finish();
    }

    /**
     * Returns the quote at index as JSON with quoteid, quotedesc, author and an always-empty
     * language. Any exception, such as an index beyond mQuotes, is swallowed, so the caller may
     * receive an empty or partly filled object.
     */
    @Override
    public JSONObject getData(int index) {
        String quoteDesc;
        Integer quoteId;
        String author;
        JSONObject jsonObject = new JSONObject();

        try {
            quoteId = mQuotes.get(index).quoteId;
            quoteDesc = mQuotes.get(index).quoteDesc;
            author = mQuotes.get(index).author;

            jsonObject.put("quoteid", quoteId);
            jsonObject.put("quotedesc", quoteDesc);
            jsonObject.put("author", author);
            jsonObject.put("language", "");

        }
        catch (Exception e) {
        }
        return jsonObject;
    }

}
