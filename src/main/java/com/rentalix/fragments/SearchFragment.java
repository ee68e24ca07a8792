/*
 * Hosts the vertical pager of search-result cards for the search screen. The start position,
 * search text, page number and stored total come from the activity's intent extras. result()
 * rebuilds the pager from the search rows already in the local database and jumps to the saved
 * position. On each page change it passes the card's source details to the host activity through
 * SendData. bindSearchCard fetches the next page with Retrofit, writes the rows to the database,
 * prefetches the images with Fresco and calls result() again. The retry button reruns result(),
 * not the network fetch.
 */
package com.rentalix.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.rentalix.R;
import com.rentalix.adapters.SearchSlidePagerAdapter;
import com.rentalix.helpers.CardJsonObject;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.Constants;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.OnSwipeTouchListener;
import com.rentalix.helpers.VerticalViewPager;
import com.rentalix.model.SearchResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment {

    private View view;
    private Context mContext;

    private RelativeLayout ll_top, ll_menu;
    private VerticalViewPager verticalViewPager;
    /**
     * Static, so it is shared by all instances; every page selection stores the position, and the
     * next result() reopens the pager there.
     */
    private static int viewPagerPosition;
    private SearchSlidePagerAdapter searchSlidePagerAdapter;
    private Integer cardId;
    private View ll_nointernet, ll_loadinglayout, ll_nocontent;
    private FrameLayout fl_bottom;
    private String userUniqueId;
    private DbHelper dbHelper;
    /**
     * Holds the image URIs of every page fetched since initControls; each successful fetch sorts
     * and prefetches the whole list again.
     */
    private ArrayList<Uri> Uris;
    private Button btn_retry;
    ApiInterface apiInterface;

    /**
     * Set true when a fetch is sent and back to false once its answer or failure is handled.
     */
    boolean asyncWorking;
    boolean updateSingle;

    private String sourceUrl, sourceName, postShortUrl, searchTitle;

    /**
     * currentPage is the result page the next fetch asks for; totalRecordsInDb is set from the
     * server only when page 1 answers.
     */
    private Integer currentPage, totalRecordsInDb;
    private View footerControls;

    /**
     * The host activity implements this; the fragment calls it on each page selection with the
     * card's source details.
     */
    public interface SendData {
        void sendData(
                String sourcename,
                String sourseLink,
                String tab,
                Integer cardId,
                String ctitle,
                Integer categoryId,
                String categoryName
        );
    }

    SendData SD;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // getActivity() here is the activity being attached; if it does not implement
            // SendData, the cast fails and is rethrown with a plain message.
            SD = (SendData) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_pager, container, false);

        // Must run before the extras are read: initControls sets totalRecordsInDb to 0, and the
        // "totalrecindb" extra then overwrites it.
        initControls();

        // getExtras() must be non-null; a missing int key reads as 0, so the pager then starts on
        // the first card and page 0.
        viewPagerPosition = getActivity().getIntent().getExtras().getInt("positionon");
        searchTitle = getActivity().getIntent().getExtras().getString("searchtitle");
        currentPage = getActivity().getIntent().getExtras().getInt("currentPage");
        totalRecordsInDb = getActivity().getIntent().getExtras().getInt("totalrecindb");

        // Tapping the top control jumps back to the first card; onPageScrolled hides it while the
        // first card is showing.
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    verticalViewPager.setCurrentItem(0);
                } catch (Exception ex) {
                }
            }
        });
        result();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first nested fragment receives the result, even when several are present.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Forward the permission result to the first nested fragment only
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    public void initControls() {
        mContext = getActivity();
        // Built for each new view; bindSearchCard uses it for the search request.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        footerControls = view.findViewById(R.id.ll_footer_controls);

        ll_top = view.findViewById(R.id.ll_top);
        ll_menu = view.findViewById(R.id.ll_menu);
        Uris = new ArrayList<>();
        dbHelper = new DbHelper(mContext);
        asyncWorking = false;
        updateSingle = true;
        totalRecordsInDb = 0;

        fl_bottom = view.findViewById(R.id.fl_bottom);

        ll_nointernet = view.findViewById(R.id.nointernet);
        ll_loadinglayout = view.findViewById(R.id.loadlayout);
        ll_nocontent = view.findViewById(R.id.nocontent);
        btn_retry = view.findViewById(R.id.btn_retry);

        ll_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu control closes the whole search screen.
                getActivity().finish();
            }
        });

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result();
            }
        });
    }

    public void result() {
        try {


            // Reloads the stored search rows into the shared static list that onPageSelected reads
            // by position.
            CardJsonObject.searchJsonCards = new DbHelper(mContext).getSearchCardsPager();

            // The adapter gets the count of stored rows, the server total, the search text and the
            // fixed "se" marker; it uses the activity's fragment manager, not this fragment's
            // child manager.
            searchSlidePagerAdapter = new SearchSlidePagerAdapter(getActivity().getSupportFragmentManager(), CardJsonObject.searchJsonCards.size(), totalRecordsInDb, searchTitle, "se");

            verticalViewPager = (VerticalViewPager) view.findViewById(R.id.fullscreen_content);
            verticalViewPager.setAdapter(searchSlidePagerAdapter);

            CommonUtilities.isFirstScreen = true;


            // If the saved position is past the stored rows, get throws here; the outer catch logs
            // it, and no listeners are set and setCurrentItem is not called.
            cardId = CardJsonObject.searchJsonCards.get(viewPagerPosition).cId;


            // A right swipe on the pager closes the screen with the slide-out-right animation.
            verticalViewPager.setOnTouchListener(new OnSwipeTouchListener(mContext) {
                @Override
                public void onClick() {
                    super.onClick();
                }

                @Override
                public void onSwipeRight() {
                    super.onSwipeRight();
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_right,
                            R.anim.anim_slide_out_right);
                }
            });

            verticalViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
                // ViewPager does not report onPageSelected for the item it starts on, so this flag
                // lets the first resting scroll at position 0 call it once and send the first
                // card's data.
                Boolean first = true;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (first && viewPagerPosition == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
                        onPageSelected(0);
                        first = false;
                    }

                    // The top control shows whenever the pager is off the first card or moving.
                    if (position == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
                        ll_top.setVisibility(View.GONE);
                    } else {
                        ll_top.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageSelected(final int position) {
                    viewPagerPosition = position;
                    try {
                        footerControls.setVisibility(View.VISIBLE);
                        // If any field lookup throws, for example an index past the list, the
                        // fields fall back to 0 and empty strings in the catch below.
                        cardId = CardJsonObject.searchJsonCards.get(position).cId;
                        sourceUrl = CardJsonObject.searchJsonCards.get(position).sourceLink;
                        sourceName = CardJsonObject.searchJsonCards.get(position).sourceName;
                        postShortUrl = CardJsonObject.searchJsonCards.get(position).postShortUrl;

                        try {
                            // Tag "1", the fixed search category id and the name "Search" mark
                            // these cards as coming from the search screen; a failure here is only
                            // logged.
                            SD.sendData(sourceName, sourceUrl, "1", CardJsonObject.searchJsonCards.get(position).cId,
                                    CardJsonObject.searchJsonCards.get(position).cTitle, Constants.sSearchCategoryId, "Search");
                        } catch (Exception e) {
                            Log.i("Error", e.toString());
                        }
                    } catch (Exception e) {
                        cardId = 0;
                        sourceUrl = "";
                        sourceName = "";
                        postShortUrl = "";
                    }
                    fl_bottom.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Jumps to the saved position; for position 0 this leads to the flag path in
            // onPageScrolled.
            verticalViewPager.setCurrentItem(viewPagerPosition);
        } catch (Exception e) {
            Log.e("SearchFragment", e.toString());
        }
    }

    //region Bind Search Card
    public void bindSearchCard() {
        // This fetches page currentPage of results, stores the rows in the database and rebuilds
        // the pager from the database. asyncWorking goes back to false once the answer or the
        // failure is handled; an error status is handled as a failure.
        Call<SearchResponse> call = apiInterface.getSearchRecords(getParams());

        // The loading layout stays up, and the other two are hidden, until the callback decides
        // what to show.
        asyncWorking = true;
        ll_loadinglayout.setVisibility(View.VISIBLE);
        ll_nointernet.setVisibility(View.GONE);
        ll_nocontent.setVisibility(View.GONE);

        call.enqueue(new Callback<SearchResponse>() {

            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                Log.d("TAG", response.code() + "");
                // A screen left before the answer came has no activity to show it in.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    SearchResponse data = response.body();

                    // The total is taken only from the first page, so later pages keep the count
                    // reported at the start.
                    if (currentPage.equals(1)) {
                        totalRecordsInDb = data.totalrec;
                    }

                    // Compared as text: any value other than "true" is treated as "no rows" and
                    // goes to the else branch.
                    if (data.value.equals("true")) {

                        // Each card is stored as one database row, so result() picks it up on the
                        // next rebuild.
                        for (final SearchResponse.DataCard d : data.data) {
                            Uri ImageUri = Uri.parse(d.cpathnew);
                            Uris.add(ImageUri);
                            dbHelper.fn_add_Search_Result_Pager(
                                    d.cid,
                                    d.cardtype,
                                    d.adset,
                                    d.ctype,
                                    d.videourl,
                                    d.cpathnew,
                                    d.ctitle,
                                    d.cdesc,
                                    d.sourcename,
                                    d.sourcelink,
                                    d.sourcelinkshorturl,
                                    d.nativetitle,
                                    d.nativelink,
                                    d.publishedon,
                                    d.createdby,
                                    d.fbcount,
                                    d.sharecount,
                                    d.postshorturl,
                                    d.nativelinkshorturl,
                                    d.customtext,
                                    d.nativedesc,
                                    d.countrycode,
                                    d.languagecode,
                                    d.audiourl,
                                    d.duration,
                                    d.piccredit,
                                    d.frontpageapp,
                                    d.permalinkcat,
                                    d.adname,
                                    d.adtypeid,
                                    d.leftright,
                                    d.thumbnailimage,
                                    d.thumbnailclicktracker,
                                    d.thumbnailimptracker,
                                    d.thumbnailimpviewtracker,
                                    d.footerimage,
                                    d.bottomclicktracker,
                                    d.bottomimptracker,
                                    d.bottomimpviewtracker);
                        }

                        // Uri is Comparable by its string form, so the prefetch order is
                        // alphabetical, not the order of the cards.
                        Collections.sort(Uris);
                        for (Uri uri : Uris) {
                            // Only warms the disk cache; the null caller context means the
                            // prefetch is not tied to any caller.
                            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null);
                        }

                        // Retrofit on Android delivers callbacks on the main thread, so this
                        // runnable runs right away.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                result();
                                // Advanced only after rows were stored, e.g. a successful page 1
                                // makes the next fetch ask for page 2.
                                currentPage = currentPage + 1;

                                ll_loadinglayout.setVisibility(View.GONE);
                                ll_nointernet.setVisibility(View.GONE);
                                fl_bottom.setVisibility(View.VISIBLE);
                            }
                        });

                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty answer keeps the cards already shown when earlier rows
                                // exist; otherwise the no-content layout replaces the card area.
                                if (totalRecordsInDb > 0) {
                                    ll_nocontent.setVisibility(View.GONE);
                                    ll_loadinglayout.setVisibility(View.GONE);
                                    fl_bottom.setVisibility(View.VISIBLE);
                                } else {
                                    ll_nocontent.setVisibility(View.VISIBLE);
                                    ll_loadinglayout.setVisibility(View.GONE);
                                    fl_bottom.setVisibility(View.GONE);
                                }
                            }
                        });

                    }
                    asyncWorking = false;
                } else {
                    // An error status goes to the failure path with a null Throwable, which that
                    // path never reads.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        asyncWorking = false;
                        Toast.makeText(mContext, R.string.neterror, Toast.LENGTH_SHORT).show();
                        // A failure on the first page shows the no-internet layout with its retry
                        // button; later pages only show the toast.
                        if (currentPage.equals(1)) {
                            ll_nointernet.setVisibility(View.VISIBLE);
                            ll_nocontent.setVisibility(View.GONE);
                            ll_loadinglayout.setVisibility(View.GONE);
                        } else {
                            ll_nointernet.setVisibility(View.GONE);
                        }
                        ll_loadinglayout.setVisibility(View.GONE);
                    }
                });
                call.cancel();
            }
        });
    }

    /**
     * currentPage selects the result page; the remaining values come from CommonUtilities fields
     * and the stored search text.
     */
    private HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "getsearchresult");
        params.put("searchtext", searchTitle);
        params.put("pageid", currentPage.toString());
        params.put("countrycode", CommonUtilities.sCountry);
        params.put("languagecode", CommonUtilities.sLanguage);
        params.put("screenwidth", CommonUtilities.sWidth);
        params.put("screenheight", CommonUtilities.sHeight);
        params.put("apikey", CommonUtilities.getApiKey());
        return params;
    }
    //end region
}
