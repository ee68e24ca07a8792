/*
 * Loads the signed-in user's bookmarked cards from the server and shows them in a vertical pager.
 * The host activity must implement SendData, which onAttach checks. onCreateView builds the API
 * client, then initControls wires the views and calls bindCards, which starts fetchCards only when
 * the local database holds a user id. The response is saved to the database and its images are
 * prefetched to the disk cache. The pager is then built from cards read back out of the database
 * into the static CardJsonObject.bookmarkJsonCards list. Each page selection passes that card's
 * source details to the host through SendData.
 */
package com.rentalix.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.rentalix.R;
import com.rentalix.adapters.BookmarkSlidePagerAdapter;
import com.rentalix.helpers.CardJsonObject;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.Constants;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.LocaleHelper;
import com.rentalix.helpers.OnSwipeTouchListener;
import com.rentalix.helpers.VerticalViewPager;
import com.rentalix.model.BookmarkResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookmarkFragment extends Fragment implements View.OnClickListener {

    private TextView tv_bookmark_nc;
    private ImageButton ib_back;
    View view;
    private ApiInterface mApiInterface;
    private String userUniqueId;
    private View footerControls;
    private Context mContext;
    private VerticalViewPager mVerticalViewPager;
    private Integer cardId;
    private String sourceName, sourceUrl, postShortUrl;
    private DbHelper mDbHelper;
    private View ll_loadinglayout;
    private View ll_nocontent;
    public LottieAnimationView lav_logo;
    private ArrayList<Uri> imageUris;
    private BookmarkSlidePagerAdapter mBookmarkSlidePagerAdapter;
    private RelativeLayout ll_menu;
    private FrameLayout fl_bottom;
    /**
     * Static, so every instance shares it; it is reset to 0 on each successful fetch and result()
     * opens the pager at this index.
     */
    static int position = 0;
    /**
     * Number of stored bookmarks for the current language; it starts at 0 and decides between the
     * empty layout and the pager.
     */
    private Integer totalRecordInDb;
    /**
     * The host activity, assigned in onAttach and used on every page selection.
     */
    SendData SD;

    /**
     * Callback the host activity must implement; it receives the selected card's source name and
     * link, the fixed type "2", its id and title, the bookmark category id and the screen name
     * "Bookmark".
     */
    public interface SendData {
        void sendData(String sourceName, String sourceUrl, String catType, Integer cardId, String cardTitle, Integer categoryId,String screenName);
    }

    /**
     * Attaching to an activity that does not implement SendData throws here, so the fragment
     * cannot be hosted anywhere else.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            SD = (SendData) getActivity();
        } catch(ClassCastException e)
        {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initControls and result() look up child views on it later.
        view = inflater.inflate(R.layout.bookmark_card_pager, container, false);
        mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        initControls();
        return view;
    }

    /**
     * The views must be found before updateViews and bindCards run, because bindCards and the
     * fetch callbacks change their visibility.
     */
    public void initControls() {
        mContext = getActivity();
        footerControls = view.findViewById(R.id.ll_footer_controls);
        mDbHelper = new DbHelper(mContext);
        totalRecordInDb = 0;
        imageUris = new ArrayList<Uri>();
        ll_menu = view.findViewById(R.id.ll_menu);
        fl_bottom = view.findViewById(R.id.fl_bottom);
        ll_loadinglayout = view.findViewById(R.id.loadlayout);
        lav_logo = view.findViewById(R.id.lav_logo);
        ll_nocontent = view.findViewById(R.id.nocontent);
        tv_bookmark_nc = view.findViewById(R.id.tv_bookmark_nc);
        ib_back = view.findViewById(R.id.ib_back);

        // Any theme value other than "Light" uses the logowhite animation.
        if (CommonUtilities.getTheme(mContext).equals("Light")) {
            lav_logo.setAnimation("logo.json");
        } else {
            lav_logo.setAnimation("logowhite.json");
        }

        ll_menu.setOnClickListener(this);
        ib_back.setOnClickListener(this);

        updateViews(CommonUtilities.sLanguage);

        bindCards();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The menu row and the back button do the same thing: they set the slide transition and finish
     * the host activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_menu:
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                getActivity().finish();
                break;
            case R.id.ib_back:
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                getActivity().finish();
                break;
        }
    }

    /**
     * An empty user id skips the request and hides the empty, loading and bottom panels, so none
     * of them is shown; if the database returns null, equals throws and the catch leaves the
     * layout as it was inflated.
     */
    public void bindCards() {
        try {
            userUniqueId = mDbHelper.fn_get_user_uniqueid();
            if (userUniqueId.equals("")) {
                ll_nocontent.setVisibility(View.GONE);
                ll_loadinglayout.setVisibility(View.GONE);
                fl_bottom.setVisibility(View.GONE);
            } else {
                fetchCards();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the locale on the context, then styles the no-content text bold at the normal size plus
     * its increase.
     */
    private void updateViews(String languageToLoad) {
        Context context = LocaleHelper.setLocale(mContext, languageToLoad);
        context.getResources();

        CommonUtilities.setTextViewStyle(mContext, tv_bookmark_nc, CommonUtilities.sFontSizeNormal + CommonUtilities.sFontSizeNormalIncrease, CommonUtilities.sLanguage, Typeface.BOLD);
    }

    /**
     * Because of the break, the result goes only to the first child fragment, if there is one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if(fragments != null){
            for(Fragment fragment : fragments){
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * The loading layout is shown before the request is queued; every UI change in the callbacks
     * is posted through getView(), which is null once the view is gone, so the outer catch only
     * logs.
     */
    public void fetchCards() {
        Call<BookmarkResponse> resultCards = mApiInterface.getBookmarks(getParams());
        ll_loadinglayout.setVisibility(View.VISIBLE);
        resultCards.enqueue(new Callback<BookmarkResponse>() {
            @Override
            public void onResponse(Call<BookmarkResponse> call, Response<BookmarkResponse> response) {
                try {
                    // A non-2xx response shows the no-content layout and a network error toast.
                    if (!response.isSuccessful()) {
                        getView().post(new Runnable() {
                            @Override
                            public void run() {
                                ll_nocontent.setVisibility(View.VISIBLE);
                                ll_loadinglayout.setVisibility(View.GONE);
                                fl_bottom.setVisibility(View.GONE);
                                Toast.makeText(mContext, R.string.neterror, Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    } else {
                        // The cards are stored in the database before anything is shown, because
                        // both the count and the pager read them back from there rather than from
                        // the response.
                        List<BookmarkResponse.Datum> bookmarkCards = response.body().data;
                        mDbHelper.fn_add_bookmark_result(bookmarkCards);
                        for (final BookmarkResponse.Datum bookmarkResult : bookmarkCards) {
                            final Uri uri = Uri.parse(bookmarkResult.cpathnew);
                            imageUris.add(uri);
                        }
                        getView().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    PrefetchSubscriber subscriber = new PrefetchSubscriber();
                                    for (Uri uri : imageUris) {
                                        ImageRequest imageRequest = ImageRequest.fromUri(uri);
                                        // Each image is prefetched to the disk cache only; the
                                        // shared subscriber ignores results, so a failed prefetch
                                        // changes nothing on screen.
                                        DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null);
                                        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
                                    }
                                    position = 0;
                                    // The count comes from the database for the current language:
                                    // if it returns 0, the no-content layout is shown even when
                                    // the response held cards.
                                    totalRecordInDb = mDbHelper.fn_get_bookmark_count(CommonUtilities.sLanguage);
                                    if (totalRecordInDb.equals(0)) {
                                        ll_nocontent.setVisibility(View.VISIBLE);
                                        ll_loadinglayout.setVisibility(View.GONE);
                                        fl_bottom.setVisibility(View.GONE);
                                    } else {
                                        ll_nocontent.setVisibility(View.GONE);
                                        ll_loadinglayout.setVisibility(View.GONE);
                                        fl_bottom.setVisibility(View.VISIBLE);
                                    }
                                    // result() runs in both branches, so the pager is rebuilt even
                                    // when it has no records.
                                    result();
                                    updateViews(CommonUtilities.sLanguage);
                                } catch (Exception e) {
                                    // Any error while building the pager is shown to the user as a
                                    // toast with the exception text.
                                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    Log.i("ErrorMessage", ex.toString());
                }
            }

            @Override
            public void onFailure(Call<BookmarkResponse> call, Throwable t) {
                try {
                    getView().post(new Runnable() {
                        @Override
                        public void run() {
                            ll_nocontent.setVisibility(View.VISIBLE);
                            ll_loadinglayout.setVisibility(View.GONE);
                            fl_bottom.setVisibility(View.GONE);
                            Toast.makeText(mContext, R.string.neterror, Toast.LENGTH_LONG).show();
                        }
                    });
                    call.cancel();
                } catch (Exception e) {
                    Log.i("ErrorMessage", e.toString());
                }
            }
        });
    }
    /**
     * Both callbacks are empty; the subscriber exists only so each prefetch has a consumer.
     */
    private class PrefetchSubscriber extends BaseDataSubscriber<Void> {

        @Override
        protected void onNewResultImpl(DataSource<Void> dataSource) {
        }

        @Override
        protected void onFailureImpl(DataSource<Void> dataSource) {
        }
    }

    /**
     * The uniqueid value comes from bindCards, so fetchCards has to run after userUniqueId is set.
     */
    private HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();

        params.put("action", "getcardbookmark");
        params.put("countrycode", CommonUtilities.sCountry);
        params.put("languagecode", CommonUtilities.sLanguage);
        params.put("uniqueid", userUniqueId);

        return params;
    }

    public void result() {
        // Replaces the static shared list with the cards now in the database; the adapter gets its
        // size, the language count and the "bm" tag.
        CardJsonObject.bookmarkJsonCards = new DbHelper(mContext).getCatCardsPager();
        mBookmarkSlidePagerAdapter = new
                BookmarkSlidePagerAdapter(getActivity().getSupportFragmentManager(), CardJsonObject.bookmarkJsonCards.size(), totalRecordInDb,"bm");
        mVerticalViewPager = view.findViewById(R.id.fullscreen_content);
        mVerticalViewPager.setAdapter(mBookmarkSlidePagerAdapter);
        mVerticalViewPager.setCurrentItem(position);
        // Sets the shared isFirstScreen flag each time the pager is rebuilt.
        CommonUtilities.isFirstScreen = true;
        OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(mContext) {
            @Override
            public void onClick() {
                super.onClick();
            }

            // A right swipe finishes the host activity with a slide-out-right transition.
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        };
        mVerticalViewPager.setOnTouchListener(onSwipeTouchListener);
        mVerticalViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            // The first scroll callback at zero offset runs onPageSelected(0) once, so the first
            // page reports its card the same way a selected page does.
            Boolean firstPage = true;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (firstPage && positionOffset == 0 && positionOffsetPixels == 0) {
                    onPageSelected(0);
                    firstPage = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // An index outside the list throws, and the outer catch resets the card fields
                    // to 0 and empty strings; a failure in SD.sendData is caught separately and
                    // logged, so the fields keep their values.
                    cardId = CardJsonObject.bookmarkJsonCards.get(position).cId;
                    sourceName = CardJsonObject.bookmarkJsonCards.get(position).sourceName;
                    sourceUrl = CardJsonObject.bookmarkJsonCards.get(position).sourceLink;
                    postShortUrl = CardJsonObject.bookmarkJsonCards.get(position).postShortUrl;
                    fl_bottom.setVisibility(View.VISIBLE);
                    try{
                    SD.sendData(sourceName,sourceUrl,"2",CardJsonObject.bookmarkJsonCards.get(position).cId,CardJsonObject.bookmarkJsonCards.get(position).cTitle, Constants.sBookmarkCategoryId,"Bookmark");}
                    catch(Exception e)
                    {
                        Log.i("Error",e.toString());
                    }
                } catch (Exception e) {
                    cardId = 0;
                    sourceName = "";
                    sourceUrl = "";
                    postShortUrl="";
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
