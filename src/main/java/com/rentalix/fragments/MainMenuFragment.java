/*
 * Builds the discover menu page shown in the main activity's pager. The page has a grid of news
 * categories read from the local database, a fixed row of four shortcut widgets, and a
 * horizontally paged row of live cricket matches. onCreateView finds the views and calls
 * bindCategories, which first runs updateViews to set localized text and rebuild the widget row,
 * then fills the grid. Picking a category or the feed widget saves it in the session, passes it to
 * the host activity through ReloadMainScreen and moves the pager to page 1. onResume fetches
 * matches at once and starts a repeating poll that onPause stops, and the match row stays hidden
 * until a fetch returns matches.
 */
package com.rentalix.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rentalix.AirIndexActivity;
import com.rentalix.BookmarkActivity;
import com.rentalix.Global;
import com.rentalix.MainActivity;
import com.rentalix.QuoteofdayActivity;
import com.rentalix.R;
import com.rentalix.SearchActivity;
import com.rentalix.SettingsActivity;
import com.rentalix.SettingsLoginActivity;
import com.rentalix.WeatherActivity;
import com.rentalix.adapters.HorizontalMatchAdapter;
import com.rentalix.adapters.HorizontalWidgetAdapter;
import com.rentalix.adapters.NewsAdapter;
import com.rentalix.helpers.ApplicationLifecycleManager;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.ConnectionDetector;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.FirebaseCustomEvents;
import com.rentalix.helpers.LinePagerIndicatorDecoration;
import com.rentalix.helpers.LocaleHelper;
import com.rentalix.helpers.LocationTrack;
import com.rentalix.helpers.RecyclerTouchListener;
import com.rentalix.helpers.SessionManager;
import com.rentalix.helpers.WidgetArrayList;
import com.rentalix.info.CategoryInfo;
import com.rentalix.info.MatchInfo;
import com.rentalix.model.CricResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainMenuFragment extends Fragment
{
    private ConnectionDetector mConnectionDetector;
    private SessionManager mSessionManager;
    private DbHelper mDbHelper;
    private Context mContext;
    private View view;
    private GridView gv_category;
    private ImageButton ib_settings,ib_close;
    private List<CategoryInfo> categoryItems;
    /**
     * A second SessionManager built from the same context. Category choices are written through
     * this one, while the ad position reset uses mSessionManager.
     */
    private SessionManager sessionManager;
    private EditText et_search;
    private ImageButton ib_search;
    private ImageButton ib_bookmark;
    private TextView tv_topics;
    private TextView tv_title;
    private TextView tv_suggest;
    private NewsAdapter mNewsAdapter;
    private ArrayList<WidgetArrayList> horizontalList;
    private HorizontalWidgetAdapter horizontalWidgetAdapter;
    private RecyclerView rv_horizontal_widgets,horizontal_recycler_view;
    /**
     * Kept so that updateViews can find the listener it added on an earlier call.
     */
    private RecyclerTouchListener widgetTouchListener;

    /**
     * Retrofit service on the cricket client. It is created in onCreateView, so it exists before
     * onResume's first fetch and before any poll tick.
     */
    ApiInterface apiInterface;

    SimpleDraweeView iv_fb_pic;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * each poll tick runs on that thread.
     */
    private Handler handler = new Handler();

    // Polls live match info every 20 seconds while live matches are enabled
    private Runnable runnable = new Runnable()
    {
        // Each run reposts itself, so once started it repeats every 20 seconds until onPause
        // removes it. When the live flag is anything other than 1, it only hides the match row and
        // skips the request, but it still reschedules, so a later change to the flag is seen on
        // the next tick.
        public void run()
        {
            if(globalVariable.getShowLiveMatch()==1) {
                getCricketInfo();
            }
            else {
                ll_widgets2.setVisibility(View.GONE);
            }
            handler.postDelayed(runnable, 20*1000);
        }
    };
    private RelativeLayout rl_full;
    private Global globalVariable;
    private FirebaseCustomEvents mFirebaseCustomEvents;
    String mainCategoryName;
    Integer mainCategoryId;
    private LinearLayout ll_widgets2;
    private HorizontalMatchAdapter horizontalAdapter;
    private static final String TAG = MainMenuFragment.class.getSimpleName();

    /**
     * Records whether the match RecyclerView has been given its adapter, layout manager, snap
     * helper and indicator.
     */
    private Boolean isMatchListBinded;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // mContext is the host activity; the helpers and listeners below are all built from it.
        view = inflater.inflate(R.layout.main_menu, container, false);
        mContext = getActivity();
        mSessionManager = new SessionManager(mContext);
        globalVariable =  (Global) getActivity().getApplicationContext();
        mDbHelper = new DbHelper(mContext);
        sessionManager = new SessionManager(mContext);
        mConnectionDetector = new ConnectionDetector(mContext);
        mFirebaseCustomEvents = new FirebaseCustomEvents();
        ib_settings = view.findViewById(R.id.ib_settings);
        ib_close = view.findViewById(R.id.ib_close);
        iv_fb_pic =  view.findViewById(R.id.iv_fb_pic);
        ll_widgets2 = view.findViewById(R.id.ll_widgets2);
        tv_suggest = view.findViewById(R.id.tv_suggest);
        ib_search = view.findViewById(R.id.ib_search);
        ib_bookmark = view.findViewById(R.id.ib_bookmark);
        tv_topics = view.findViewById(R.id.tv_topics);
        rl_full= view.findViewById(R.id.rl_full);
        tv_title= view.findViewById(R.id.tv_title);
        horizontal_recycler_view = view.findViewById(R.id.horizontal_recycler_view);
        rv_horizontal_widgets = view.findViewById(R.id.rv_horizontal_widgets);
        et_search = view.findViewById(R.id.et_search);
        // Reset here because a freshly inflated view needs its match row set up again.
        isMatchListBinded = false;
        HashMap<String, String> mainCat = sessionManager.getMainCatDetails();

        // The stored category is read only when the id key exists. The id goes through
        // Integer.parseInt, so a non-numeric stored id throws NumberFormatException here.
        if (mainCat.get("k_maincat_n") != null) {
            mainCategoryId = Integer.parseInt(mainCat.get("k_maincat_n").toString());
            mainCategoryName = mainCat.get("k_maincatname_n").toString();
        }

        ib_settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, SettingsActivity.class);
                startActivity(i);
            }
        });

        ib_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves the host pager to page 1 rather than finishing any activity.
                MainActivity.changePagerCurrentItem(1);
            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, SearchActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });

        ib_bookmark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    // A stored user id equal to 0 counts as signed out, so the tap opens the login
                    // screen tagged "bookmark" instead of the bookmark list. Any exception from
                    // the lookup or the launch is caught, and the tap then does nothing.
                    if (!mDbHelper.fn_get_userid().equals(0)) {
                        Intent i = new Intent(mContext, BookmarkActivity.class);
                        i.putExtra("category", "Bookmark");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    }
                    else
                    {
                        Intent i = new Intent(mContext, SettingsLoginActivity.class);
                        i.putExtra("camefrom", "bookmark");
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    }
                }
                catch (Exception e){}


            }
        });

        apiInterface = ApiClient.getClientCricket().create(ApiInterface.class);
        gv_category = view.findViewById(R.id.gv_category);
        bindCategories();

        return view;
    }

    public void getCricketInfo() {
        Log.i(TAG, "Cricket Fetching");

        try{
            // Newlines are stripped from the key, then it is URL-encoded twice with UTF-8, so a
            // "+" becomes "%2B" and then "%252B" in the request. Any exception while building the
            // call is logged, and no request is made.
            String apiKey = CommonUtilities.getApiKey().replaceAll("\n","");
            Call<CricResponse> call = apiInterface.getCricketInfo(URLEncoder.encode(URLEncoder.encode(apiKey, "UTF-8"), "UTF-8"));

            Log.i(TAG, call.request().url().host());
            // enqueue runs the request off the calling thread. Retrofit on Android delivers
            // onResponse and onFailure on the main thread, which is why the views can be changed
            // inside them.
            call.enqueue(new Callback<CricResponse>() {
                @Override
                public void onResponse(Call<CricResponse> call, Response<CricResponse> response) {
                    try {
                        // A non-successful HTTP status leaves the row and the live flag unchanged.
                        // A null body or data list throws inside this try and is only logged at
                        // debug level.
                        if (response.isSuccessful()) {
                            Log.i(TAG, "Success");
                            CricResponse cricResponse = response.body();
                            Log.i(TAG, "Data1");
                            List<CricResponse.Match> responseMatches = cricResponse.data;
                            List<MatchInfo> matches = new ArrayList<>();


                            if (responseMatches.size() > 0) {
                                // Copies each API match into a MatchInfo in the same order, so
                                // adapter positions follow the response order.
                                for (int i = 0; i < responseMatches.size(); i++) {
                                    matches.add(new MatchInfo(responseMatches.get(i).hashid, responseMatches.get(i).team1Logo, responseMatches.get(i).team2Logo,
                                            responseMatches.get(i).team1Score, responseMatches.get(i).team2Score, responseMatches.get(i).team1Shortname,
                                            responseMatches.get(i).team2Shortname, responseMatches.get(i).status,responseMatches.get(i).matchStatusNum,responseMatches.get(i).matchstarttimeist,responseMatches.get(i).clickview,responseMatches.get(i).team1Over));
                                }

                                // Setup happens once per view. Attaching a second snap helper to
                                // the same RecyclerView throws, and the indicator decoration would
                                // be added twice. Later fetches therefore only swap the list in
                                // the existing adapter and refresh it.
                                if (!isMatchListBinded) {
                                    horizontalAdapter = new HorizontalMatchAdapter(matches, getActivity());
                                    LinearLayoutManager horizontalLayoutManager
                                            = new LinearLayoutManager(MainMenuFragment.this.getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
                                    horizontal_recycler_view.setAdapter(horizontalAdapter);
                                    SnapHelper pagerSnapHelper = new PagerSnapHelper();
                                    pagerSnapHelper.attachToRecyclerView(horizontal_recycler_view);
                                    // The indicator is given the theme name current at setup, so a
                                    // later theme change does not reach it until the view is
                                    // rebuilt.
                                    horizontal_recycler_view.addItemDecoration(new LinePagerIndicatorDecoration(CommonUtilities.getTheme(mContext).toString()));
                                    isMatchListBinded = true;
                                } else {
                                    horizontalAdapter.setMatchList(matches);
                                    horizontalAdapter.notifyDataSetChanged();
                                }
                                ll_widgets2.setVisibility(View.VISIBLE);
                            } else {
                                // An empty list turns the live flag off, so poll ticks stop
                                // requesting and keep the row hidden. Only the direct call in
                                // onResume fetches again.
                                globalVariable.setShowLiveMatch(0);
                                ll_widgets2.setVisibility(View.GONE);
                            }
                        }
                    }
                    catch (Exception e){
                        Log.d(TAG, e.toString());
                    }
                }
                @Override
                public void onFailure(Call<CricResponse> call, Throwable t) {
                    // A failed request only cancels the call, and the row keeps whatever it showed
                    // before.
                    call.cancel();
                }
            });
        }
        catch (Exception e){
            Log.e(TAG, e.toString());
        }


    }

    /**
     * The host activity must implement this; sendCatType receives the chosen category id and name,
     * with id 0 used for the personal feed.
     */
    public interface ReloadMainScreen {
        public void sendCatType(Integer cat_id,String catname);
    }

    /**
     * Also required of the host activity by onAttach.
     */
    public interface ClosePlayer {
        public void sendClosePlayer();
    }

    ReloadMainScreen RMS;
    ClosePlayer RCP;

    @Override
    public void onPause() {
        super.onPause();
        // Stops the poll so that no fetch or reposting continues while the page is paused;
        // onResume schedules it again.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            // Both casts use the host activity, so it must implement both interfaces. Otherwise
            // attaching fails with a ClassCastException carrying a generic message in place of the
            // original one.
            RMS = (ReloadMainScreen) getActivity();
            RCP = (ClosePlayer) getActivity();
        }
        catch(ClassCastException ex)
        {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible, it sends one page-view event to the Facebook tracker
        // and writes one row to the local event table with the IST time and whether the app is in
        // the foreground. Exceptions, including any raised if this runs before onCreateView has
        // built the helpers, are logged and not rethrown.
        if (isVisibleToUser) {

            try{
                mFirebaseCustomEvents.trackFacebookEvent("page_view_category");
                mDbHelper.fn_track_custom_event("page_view_category", "", "", "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0, "content");
            }
            catch (Exception e){
                Log.e(TAG, e.toString());
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first fetch runs immediately; the poll's first tick follows 8 seconds later, and
        // every tick after that is 20 seconds apart.
        getCricketInfo();
        handler.postDelayed(runnable, 8*1000);

        // When the static reload flag is set, this path rereads the saved category, stops the
        // radio, rebuilds the grid and widgets, and moves the pager to page 1. The flag is cleared
        // only afterwards, so the rebuild runs once per request.
        if (CommonUtilities.sReloadMenu) {

            HashMap<String, String> mainCat = sessionManager.getMainCatDetails();

            if (mainCat.get("k_maincat_n") != null) {

                mainCategoryId = Integer.parseInt(mainCat.get("k_maincat_n").toString());
                mainCategoryName = mainCat.get("k_maincatname_n").toString();

            }
            Global.getRadioManager().Stop();
            bindCategories();
            MainActivity.changePagerCurrentItem(1);
            CommonUtilities.sReloadMenu = false;
        }

    }


    public void bindCategories() {

        // updateViews runs first so that the labels and widget row match the current language
        // before the grid is filled.
        updateViews(CommonUtilities.sLanguage);
        categoryItems = mDbHelper.fn_get_news_categories("news");
        // Every call creates a new adapter from a fresh database read, replacing the old one.
        mNewsAdapter = new NewsAdapter(mContext, categoryItems,-1);
        gv_category.setAdapter(mNewsAdapter);
        gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                try{
                    // An offline tap still switches to page 1 but changes no saved category; a
                    // snackbar on the root layout reports the network error.
                    if (!mConnectionDetector.isConnectingToInternet()) {
                        MainActivity.changePagerCurrentItem(1);
                        Snackbar.make(rl_full, R.string.neterror, Snackbar.LENGTH_LONG).show();
                    }
                    else {
                        // The choice is saved before the host is told, so the session already
                        // holds it when sendCatType runs. The category ad position is then reset
                        // to 0. Any exception on this path is caught, and the tap ends there.
                        sessionManager.createMainCategorySession(String.valueOf(categoryItems.get(position).getCategoryId()),categoryItems.get(position).getCategoryName());
                        RMS.sendCatType(categoryItems.get(position).getCategoryId(), categoryItems
                                .get(position)
                                .getCategoryName());
                        MainActivity.changePagerCurrentItem(1);
                        mSessionManager.createAdPositionCatSession(0);
                        try{ mFirebaseCustomEvents.trackFacebookEvent("category_click");
                        }
                        catch (Exception e){
                            Log.e(TAG, e.toString());
                        }
                    }
                }

                catch (Exception e){}
            }
        });

    }

    private void updateViews(String lang) {
        // Strings are read through a context set to the requested locale, so the labels follow the
        // app's language setting.
        Context context = LocaleHelper.setLocale(mContext, lang);
        Resources resource = context.getResources();

        // Only the English setting shows the search field. The search button is INVISIBLE in both
        // cases, so it keeps its layout space.
        if(lang.equals(context.getResources().getString(R.string.language_en))){
            ib_search.setVisibility(View.INVISIBLE);
            et_search.setVisibility(View.VISIBLE);
        } else{
            ib_search.setVisibility(View.INVISIBLE);
            et_search.setVisibility(View.GONE);
        }


        tv_suggest.setText(resource.getString(R.string.suggestedtopics));
        tv_title.setText(resource.getString(R.string.discover));

        // Names and icons are parallel arrays of four, paired by index. The index becomes the tap
        // position handled below: 0 is the feed, 1 quotes, 2 weather and 3 pollution.
        String[] widgetName = {
                resource.getString(R.string.myfeed),
                resource.getString(R.string.quotes),
                resource.getString(R.string.weather),
                resource.getString(R.string.pollution)};

        Integer[] widgetImages;

        // Only the "Light" theme gets the coloured icons; any other theme gets the plain set.
        if(CommonUtilities.getTheme(mContext).equals("Light"))
         widgetImages = new Integer[]{R.drawable.ic_feeds_color, R.drawable.ic_quotes_color, R.drawable.ic_cloudy_color, R.drawable.ic_air_pollution_color};
        else
            widgetImages = new Integer[]{R.drawable.ic_feeds, R.drawable.ic_quotes, R.drawable.ic_cloudy, R.drawable.ic_air_pollution};

        horizontalList = new ArrayList<>();
        WidgetArrayList widgetArrayList;
        for (int i = 0; i < widgetName.length; i++) {
            widgetArrayList = new WidgetArrayList(widgetName[i], widgetImages[i]);
            horizontalList.add(widgetArrayList);
        }

        horizontalWidgetAdapter = new HorizontalWidgetAdapter(horizontalList, mContext);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv_horizontal_widgets.setLayoutManager(horizontalLayoutManager);
        rv_horizontal_widgets.setAdapter(horizontalWidgetAdapter);

        // A rebuild on the same view replaces the row's tap listener, so a tap still acts once.
        rv_horizontal_widgets.removeOnItemTouchListener(widgetTouchListener);
        rv_horizontal_widgets.addOnItemTouchListener(widgetTouchListener = new RecyclerTouchListener(mContext, rv_horizontal_widgets, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Position 0 selects the personal feed as category "0", named with the localized
                // feed label. It then follows the same session, host and pager steps as a grid
                // tap.
                if (position == 0) {
                    Context context = LocaleHelper.setLocale(mContext, CommonUtilities.sLanguage);
                    Resources resource = context.getResources();
                    sessionManager.createMainCategorySession("0",resource.getString(R.string.myfeed));

                    RMS.sendCatType(0, resource.getString(R.string.myfeed));
                    MainActivity.changePagerCurrentItem(1);
                    mFirebaseCustomEvents.trackCustomEvent("A_" + "Myfeed" + "_Tap");

                } else if (position == 1) {
                    Intent i = new Intent(mContext, QuoteofdayActivity.class);
                    startActivity(i);
                    try{
                        mFirebaseCustomEvents.trackFacebookEvent("quote_tap");
                    }
                    catch (Exception e){
                        Log.e(TAG, e.toString());
                    }
                } else if (position == 2) {
                    Intent i = new Intent(mContext, WeatherActivity.class);
                    startActivity(i);
                    mFirebaseCustomEvents.trackCustomEvent("A_" + "Weather" + "_Tap");
                }
                else if (position == 3) {
                    // Asks for fine location through Dexter and moves on to getLocation only when
                    // every requested permission is granted. onSameThread delivers the callbacks
                    // on the calling thread.
                    Dexter.withActivity(getActivity())
                            .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted())
                                    {
                                        getLocation("airindex");
                                        mFirebaseCustomEvents.trackCustomEvent("A_" + "Pollution" + "_Tap");
                                    }
                                    report.isAnyPermissionPermanentlyDenied();
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    // Continues the request without showing a rationale first.
                                    token.continuePermissionRequest();
                                }
                            }).onSameThread().check();

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        tv_topics.setText(resource.getString(R.string.topics));
        CommonUtilities.setTextViewStyle(mContext, tv_topics, 17f, lang, Typeface.BOLD);
        CommonUtilities.setTextViewStyle(mContext, tv_suggest, 17f, lang, Typeface.BOLD);
    }

    LocationTrack locationTrack;
    /**
     * Builds a new LocationTrack on each call. If the tracker reports that a location can be
     * obtained and the click id is "airindex", the air index screen opens. If no location can be
     * obtained, the tracker's settings alert is shown instead; other click ids open nothing.
     */
    public void getLocation(String clickid){

        locationTrack = new LocationTrack(mContext);

        if (locationTrack.canGetLocation()) {

            locationTrack.getLongitude();
            locationTrack.getLatitude();
            if(clickid.equals("airindex")) {

                Intent intent = new Intent(mContext,AirIndexActivity.class);
                startActivity(intent);
            }

        } else {

            locationTrack.showSettingsAlert();
        }
    }

}
