/*
 * Runs a search screen in which typing fetches title suggestions into one list, and submitting
 * fetches pages of result cards into a second list. Each card is also stored through DbHelper, and
 * its image is prefetched to disk. Paging is driven by currentPage, which each new search sets to
 * 1 and each page with cards raises by one. Scrolling to the end asks for the next page. Both
 * requests are asynchronous Retrofit calls, and each drops its reply if a newer search or text
 * change has replaced the list it started with. Tapping a result copies the stored data and opens
 * SearchActivityPageView with the position, page, query and counts.
 */
package com.rentalix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.rentalix.adapters.ViewSearchAdapter;
import com.rentalix.adapters.ViewSearchTitleAdapter;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.info.ViewSearchInfo;
import com.rentalix.info.ViewSearchTitleInfo;
import com.rentalix.model.SearchResponse;
import com.rentalix.model.SearchTitleResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends Activity {
    private DbHelper mDbHelper;
    private EditText et_search;
    private ImageButton ib_search;
    private ImageButton ib_back;
    private ListView lv_news;
    private ListView lv_suggestions;
    private ProgressBar spinner;
    private ApiInterface apiInterface;
    private String searchTitle;
    /**
     * Page number sent with the next result request. It is set to 1 before each new search and
     * raised only after a page with cards is shown, so during a load it is the page being fetched.
     */
    private Integer currentPage;
    /**
     * Total record count from the reply to page 1, and 0 after clearSearchedNewsGrid. Scroll
     * loading needs it above 20, and the empty-page toast uses it to choose its message.
     */
    private Integer totalRecordsInDb;
    private ArrayList<ViewSearchInfo> mViewSearchInfo;
    private ArrayList<ViewSearchTitleInfo> mViewSearchTitleInfo;
    private ViewSearchTitleAdapter mViewSearchTitleAdapter;
    private Context mContext;
    private ImageView iv_search_background;
    private View footerView;
    /**
     * True while a scroll-triggered page request is pending and the footer is attached, so further
     * scroll events do not start a second request.
     */
    private boolean isLoadMore = false;
    /**
     * Number of cards in the last page received. It starts at 0, so scroll loading begins only
     * after a page with cards, and is set to 0 by an empty page or a failure to stop it.
     */
    private Integer loadMoreTextViewLength = 0;
    private ViewSearchAdapter mViewSearchAdapter;
    /**
     * Image URIs to prefetch. It is reset only for page 1, so on later pages it keeps growing and
     * the prefetch loop walks the whole list again.
     */
    private ArrayList<Uri> ImageUris;
    /**
     * Holds only the DataSource of the last prefetch started, because each loop pass overwrites
     * it.
     */
    private DataSource<Void> dataSource;
    /**
     * Index and pixel offset of the first visible row, recorded on every scroll. They are used to
     * restore the position after a new adapter is set, which would otherwise jump the list to the
     * top.
     */
    private int index = 0 ;
    private int top = 0;

    /**
     * Wires the views and listeners. No request is made until text is typed or a search is
     * submitted.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The theme is applied before setContentView, so the layout inflates with it.
        setTheme(CommonUtilities.getThemeResId(this));
        setContentView(R.layout.search_news);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        CommonUtilities.changeStatusbarColor(getWindow());

        ////////Variable Initialisation Starts////////
        ib_back = findViewById(R.id.ib_back);
        et_search = findViewById(R.id.et_search);
        ib_search = findViewById(R.id.ib_search);
        lv_news  = findViewById(R.id.lv_news);
        lv_suggestions = findViewById(R.id.lv_suggestions);
        spinner = (ProgressBar)findViewById(R.id.progressBar1);
        iv_search_background = (ImageView) findViewById(R.id.iv_search_background);

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // The footer is inflated once and is attached and removed around each scroll-triggered
        // load.
        footerView = inflater.inflate(R.layout.searchfooter, null, false);
        mViewSearchInfo  = new ArrayList<ViewSearchInfo>();
        mViewSearchTitleInfo  = new ArrayList<ViewSearchTitleInfo>();
        mDbHelper = new DbHelper(mContext);
        ImageUris = new ArrayList<Uri>();
        totalRecordsInDb = 0;
        ////////Variable Initialisation Stops////////

        ////////Event Handlers Starts///////
        /*Back Click Event*/
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*Search Text Box Enter click Event*/
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;
                    hideKeyboard(SearchActivity.this);
                    ib_search.performClick();
                }
                // Returns true for every editor action, so all actions are consumed, not just the
                // search action.
                return true;
            }
        });
        /*Search Text Box Text Changed Event*/
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box hides both lists and shows the background image. Any other text
                // replaces the suggestion list before bindSearch runs, so only the reply for the
                // latest text is accepted.
                if (et_search.length() == 0) {
                    lv_news.setVisibility(View.GONE);
                    lv_suggestions.setVisibility(View.GONE);
                    iv_search_background.setVisibility(View.VISIBLE);
                } else {
                    lv_news.setVisibility(View.GONE);
                    lv_suggestions.setVisibility(View.VISIBLE);
                    iv_search_background.setVisibility(View.GONE);
                    clearSearchedTitleGrid();
                    bindSearch();
                }
            }
        });
        /*Search Button Click Event*/
        ib_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_search.length() == 0) {
                    lv_news.setVisibility(View.GONE);
                    lv_suggestions.setVisibility(View.GONE);
                    iv_search_background.setVisibility(View.VISIBLE);
                }else{
                    lv_news.setVisibility(View.VISIBLE);
                    lv_suggestions.setVisibility(View.GONE);
                    iv_search_background.setVisibility(View.GONE);
                    // This order matters: searchTitle is set before bindSearchCard because
                    // getnewParams reads it. The news list is replaced so that replies to an
                    // earlier search are dropped. The table is truncated so that stored rows
                    // belong only to the new search.
                    currentPage = 1;
                    searchTitle = et_search.getText().toString().trim();
                    hideKeyboard(SearchActivity.this);
                    clearSearchedNewsGrid();
                    mDbHelper.fn_truncate_search_table_data();
                    bindSearchCard();
                }
            }
        });
        /*News List Click Event*/
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent myIntent = new Intent(SearchActivity.this, SearchActivityPageView.class);
                myIntent.putExtra("positionon",position);
                myIntent.putExtra("currentPage",currentPage);
                myIntent.putExtra("searchtitle",searchTitle);
                myIntent.putExtra("totalrecindb",totalRecordsInDb);
                myIntent.putExtra("totalrec",mViewSearchInfo.size());
                // The stored search data is copied before the page view is started, and the intent
                // carries what that screen needs to continue paging.
                mDbHelper.fn_copy_search_data();
                startActivity(myIntent);
            }
        });
        /*Suggestion List Click Event*/
        lv_suggestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewSearchTitleInfo mViewSearchTitleInfoNew= (ViewSearchTitleInfo) parent.getItemAtPosition(position);
                // Html.fromHtml turns the suggestion title into styled text. Setting it fires
                // onTextChanged, which shows suggestions and starts a suggestion request; the
                // steps below then hide that list and submit the search.
                et_search.setText(Html.fromHtml(mViewSearchTitleInfoNew.cTitle));
                et_search.setSelection(et_search.getText().length());
                lv_news.setVisibility(View.VISIBLE);
                lv_suggestions.setVisibility(View.GONE);
                iv_search_background.setVisibility(View.GONE);
                currentPage = 1;
                hideKeyboard(SearchActivity.this);
                ib_search.performClick();
            }
        });
       /*News Scroll Change Event*/
        lv_news.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                index = lv_news.getFirstVisiblePosition();
                View v = lv_news.getChildAt(0);
                // The offset is measured from the list's top padding, and is 0 when no row is laid
                // out yet.
                top = (v == null) ? 0 : (v.getTop() - lv_news.getPaddingTop());
                // The check fires when the last row is visible. For example, with 20 cards and no
                // footer, rows 14 to 19 visible give 14 + 6 == 20. It then needs no load in
                // progress, more than 20 records in total, and a last page that was not empty.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && !isLoadMore && totalRecordsInDb>20 && loadMoreTextViewLength!=0) {
                    isLoadMore = true;
                    lv_news.addFooterView(footerView);
                    bindSearchCard();
                }
            }
        });
        ////////Event Handlers Stops///////
    }
    /**
     * A static helper that works for any activity. It hides the soft keyboard using the window
     * token of the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    public void bindSearchCard()
    {
        // The request parameters are read now, so currentPage and searchTitle must already hold
        // the values for this page.
        Call<SearchResponse> call =  apiInterface.getSearchRecords(getnewParams());
        // Only page 1 shows the spinner and starts a fresh list of image URIs. Later pages load
        // behind the footer instead.
        if(currentPage.equals(1))
        {
            spinner.setVisibility(View.VISIBLE);
            ImageUris = new ArrayList<Uri>();
        }
        // A new search replaces this list, so a reply that finds another list is for an old search.
        final ArrayList<ViewSearchInfo> cards = mViewSearchInfo;

        call.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                Log.d("TAG", response.code() + "");
                if (cards != mViewSearchInfo) return;
                if (response.isSuccessful()) {
                    SearchResponse resource = response.body();
                    // The total is taken only from the reply to page 1. Later pages leave it as it
                    // is.
                    if(currentPage.equals(1)){
                        totalRecordsInDb = resource.totalrec;
                    }
                    String value = resource.value;
                    // A value other than "true" means there were no cards for this page. That case
                    // is handled in the else branch below.
                    if(value.equals("true")) {
                        List<SearchResponse.DataCard> DataCardInfo = resource.data;
                        // An empty data list sets this to 0, which stops scroll loading just as an
                        // unsuccessful value does.
                        loadMoreTextViewLength = DataCardInfo.size();
                        for (SearchResponse.DataCard NewsPaperInfoNew : DataCardInfo) {
                            Uri mImageUri = Uri.parse(NewsPaperInfoNew.cpathnew);
                            ImageUris.add(mImageUri);
                            // Each card goes both into the list shown by the adapter and into a
                            // stored row. The stored row also carries the country and language
                            // codes, which the list item does not.
                            mViewSearchInfo.add(new ViewSearchInfo(NewsPaperInfoNew.cid, NewsPaperInfoNew.cardtype, NewsPaperInfoNew.adset, NewsPaperInfoNew.ctype, NewsPaperInfoNew.videourl, NewsPaperInfoNew.cpathnew, NewsPaperInfoNew.ctitle, NewsPaperInfoNew.cdesc, NewsPaperInfoNew.sourcename, NewsPaperInfoNew.sourcelink, NewsPaperInfoNew.sourcelinkshorturl, NewsPaperInfoNew.nativetitle, NewsPaperInfoNew.nativelink, NewsPaperInfoNew.publishedon, NewsPaperInfoNew.createdby, NewsPaperInfoNew.fbcount, NewsPaperInfoNew.sharecount, NewsPaperInfoNew.postshorturl, NewsPaperInfoNew.nativelinkshorturl, NewsPaperInfoNew.customtext, NewsPaperInfoNew.nativedesc, NewsPaperInfoNew.audiourl, NewsPaperInfoNew.duration, NewsPaperInfoNew.piccredit, NewsPaperInfoNew.frontpageapp,NewsPaperInfoNew.permalinkcat,NewsPaperInfoNew.adname,NewsPaperInfoNew.adtypeid,NewsPaperInfoNew.leftright,NewsPaperInfoNew.thumbnailimage,NewsPaperInfoNew.thumbnailclicktracker,NewsPaperInfoNew.thumbnailimptracker,NewsPaperInfoNew.thumbnailimpviewtracker,NewsPaperInfoNew.footerimage,NewsPaperInfoNew.bottomclicktracker,NewsPaperInfoNew.bottomimptracker,NewsPaperInfoNew.bottomimpviewtracker));
                            mDbHelper.fn_add_Search_Result(NewsPaperInfoNew.cid, NewsPaperInfoNew.cardtype, NewsPaperInfoNew.adset, NewsPaperInfoNew.ctype, NewsPaperInfoNew.videourl, NewsPaperInfoNew.cpathnew, NewsPaperInfoNew.ctitle, NewsPaperInfoNew.cdesc, NewsPaperInfoNew.sourcename, NewsPaperInfoNew.sourcelink, NewsPaperInfoNew.sourcelinkshorturl, NewsPaperInfoNew.nativetitle, NewsPaperInfoNew.nativelink, NewsPaperInfoNew.publishedon, NewsPaperInfoNew.createdby, NewsPaperInfoNew.fbcount, NewsPaperInfoNew.sharecount, NewsPaperInfoNew.postshorturl, NewsPaperInfoNew.nativelinkshorturl, NewsPaperInfoNew.customtext, NewsPaperInfoNew.nativedesc, NewsPaperInfoNew.countrycode, NewsPaperInfoNew.languagecode, NewsPaperInfoNew.audiourl, NewsPaperInfoNew.duration, NewsPaperInfoNew.piccredit, NewsPaperInfoNew.frontpageapp,NewsPaperInfoNew.permalinkcat,NewsPaperInfoNew.adname,NewsPaperInfoNew.adtypeid,NewsPaperInfoNew.leftright,NewsPaperInfoNew.thumbnailimage,NewsPaperInfoNew.thumbnailclicktracker,NewsPaperInfoNew.thumbnailimptracker,NewsPaperInfoNew.thumbnailimpviewtracker,NewsPaperInfoNew.footerimage,NewsPaperInfoNew.bottomclicktracker,NewsPaperInfoNew.bottomimptracker,NewsPaperInfoNew.bottomimpviewtracker);
                        }

                        // A new adapter is built over the same growing list for each page. Because
                        // that resets the scroll position, the position is restored below from
                        // index and top.
                        mViewSearchAdapter = new ViewSearchAdapter(mContext, mViewSearchInfo);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lv_news.setAdapter(mViewSearchAdapter);
                                mViewSearchAdapter.notifyDataSetChanged();
                                for (Uri mImageUri : ImageUris) {
                                    // Queues a disk-cache prefetch for each URI so the images are
                                    // ready when cards are viewed later.
                                    dataSource =  Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(mImageUri), null);
                                }
                                // The page counter advances only here. After a failure or an empty
                                // page, the next request asks for the same page again.
                                currentPage = currentPage + 1;
                                lv_news.setSelectionFromTop(index,top);
                                if(isLoadMore==true)
                                {
                                    lv_news.removeFooterView(footerView);
                                    isLoadMore = false;
                                }
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreTextViewLength = 0;
                                // Chooses the message. For example, a search whose first page
                                // reported 0 or 1 records shows nocards, while one that reported
                                // 45 shows nomorecards when a later page comes back empty.
                                if(totalRecordsInDb>1) {
                                    Toast.makeText(mContext, R.string.nomorecards, Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(mContext, R.string.nocards, Toast.LENGTH_SHORT).show();
                                }
                                if(isLoadMore) {
                                    lv_news.removeFooterView(footerView);
                                    isLoadMore = false;
                                    mViewSearchAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    // The spinner is hidden for both the cards branch and the empty branch once
                    // the reply has been read.
                    spinner.setVisibility(View.GONE);
                } else {
                    // A non-2xx reply is routed into onFailure with an IOException such as "HTTP
                    // 500". It then gets the same toast, spinner and footer cleanup as a network
                    // error.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                if (cards != mViewSearchInfo) return;
                // A toast is shown and the spinner and footer go. As for a page with no cards,
                // scroll loads stop (the layout pass after the footer goes would ask again at
                // once); the search button asks again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, R.string.neterror, Toast.LENGTH_SHORT).show();
                        spinner.setVisibility(View.GONE);
                        loadMoreTextViewLength = 0;
                        if(isLoadMore) {
                            lv_news.removeFooterView(footerView);
                            isLoadMore = false;
                        }
                    }
                });
                call.cancel();
            }
        });
    }
    /**
     * Loads title suggestions for the current text and appends them to mViewSearchTitleInfo. That
     * list is replaced just before by clearSearchedTitleGrid on each text change, so a reply that
     * finds another list is for text since changed and is dropped.
     */
    public void bindSearch()
    {
        Call<SearchTitleResponse> call =  apiInterface.getSearchTitle(getSearchParams());
        String url = call.request().url().toString();
        final ArrayList<ViewSearchTitleInfo> titles = mViewSearchTitleInfo;
        call.enqueue(new Callback<SearchTitleResponse>() {
            @Override
            public void onResponse(Call<SearchTitleResponse> call, Response<SearchTitleResponse> response) {
                // Unsuccessful replies, and replies whose list has been replaced by a later text
                // change, are ignored without a message.
                if (response.isSuccessful() && titles == mViewSearchTitleInfo) {
                    SearchTitleResponse resource = response.body();
                    String value = resource.value;
                    if(value.equals("true")) {
                        List<SearchTitleResponse.DataCard> DataCardInfo = resource.data;
                        for (SearchTitleResponse.DataCard NewsPaperInfoNew : DataCardInfo) {
                            // Only the title of each returned item is kept for the suggestion
                            // rows.
                            mViewSearchTitleInfo.add(new ViewSearchTitleInfo(NewsPaperInfoNew.ctitle));
                        }
                        mViewSearchTitleAdapter = new ViewSearchTitleAdapter(mContext, mViewSearchTitleInfo);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lv_suggestions.setAdapter(mViewSearchTitleAdapter);
                                mViewSearchTitleAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
            @Override
            public void onFailure(Call<SearchTitleResponse> call, Throwable t) {
                // Unlike onResponse, this does not check whether the list is still current. A
                // failed request for text that has since changed still shows the network toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, R.string.neterror, Toast.LENGTH_SHORT).show();
                    }
                });
                call.cancel();
            }
        });
    }
    /**
     * Builds the form fields for a result page. The query and page number come from this activity,
     * and the country, language and screen size come from shared values in CommonUtilities. The
     * key from getApiKey is passed through encodeStringTwice.
     */
    private HashMap<String, String> getnewParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "getsearchresult");
        params.put("searchtext", searchTitle);
        params.put("pageid", currentPage.toString());
        params.put("countrycode",  CommonUtilities.sCountry);
        params.put("languagecode", CommonUtilities.sLanguage);
        params.put("screenwidth", CommonUtilities.sWidth);
        params.put("screenheight", CommonUtilities.sHeight);
        params.put("apikey", CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey()));
        return params;
    }
    private HashMap<String, String> getSearchParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "getsearchtitle");
        // The raw box text is sent untrimmed here, while a submitted search trims it into
        // searchTitle.
        params.put("termsearch", et_search.getText().toString());
        return params;
    }
    /**
     * The list is replaced with a new object rather than cleared in place. That change of identity
     * is what makes pending result callbacks drop their replies. The total is also reset to 0,
     * which blocks scroll loading until page 1 reports a new total. Any exception is swallowed.
     */
    public void clearSearchedNewsGrid() {
        try{
            mViewSearchInfo = new ArrayList<ViewSearchInfo>();
            mViewSearchInfo.clear();
            mViewSearchAdapter = new ViewSearchAdapter(mContext, mViewSearchInfo);
            lv_news.setAdapter(mViewSearchAdapter);
            mViewSearchAdapter.notifyDataSetChanged();
            totalRecordsInDb = 0;
        }
        catch (Exception e){

        }
    }
    /**
     * Likewise replaces the suggestion list with a new object and binds an empty adapter. Pending
     * suggestion replies for older text then fail their identity check and are dropped.
     */
    public void clearSearchedTitleGrid() {
        try{
            mViewSearchTitleInfo = new ArrayList<ViewSearchTitleInfo>();
            mViewSearchTitleInfo.clear();
            mViewSearchTitleAdapter = new ViewSearchTitleAdapter(mContext, mViewSearchTitleInfo);
            lv_suggestions.setAdapter(mViewSearchTitleAdapter);
            mViewSearchTitleAdapter.notifyDataSetChanged();
        }
        catch (Exception e){

        }
    }
}
