/*
 * Shows a vertically paged feed of cards and handles the audio player, refresh, paging and an
 * optional takeover ad around it. Cards are fetched page by page through Retrofit. Each response
 * is written to the local database and read back into `CardJsonObject.mainJsonCards`.
 * `listOfCards` mirrors that list in the same order for audio. `loadData` resets the paging state
 * and either restores the saved My Feed from the database or goes straight to `bindCard`. The
 * `bindCard` callback stores cards, ads and user flags, then `result()` builds a new pager adapter
 * on page one, or `resultUpdateAdapter()` extends it on later pages. The page listener records the
 * selected card, drives playback through the global radio manager and starts the next fetch near
 * the end. Audio status arrives over EventBus in `onEvent`, and a `Handler` runnable measures view
 * time that `trackCardSecondsEvent` reports on each swipe.
 */
package com.rentalix.fragments;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.grabner.circleprogress.CircleProgressView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.github.florent37.tutoshowcase.TutoShowcase;
import com.google.android.material.snackbar.Snackbar;
import com.rentalix.Global;
import com.rentalix.MainActivity;
import com.rentalix.QuoteofdayActivity;
import com.rentalix.R;
import com.rentalix.SettingsActivity;
import com.rentalix.adapters.MainSlidePagerAdapter;
import com.rentalix.helpers.ApplicationLifecycleManager;
import com.rentalix.helpers.CardJsonObject;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.ConnectionDetector;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.FetchIPDetails;
import com.rentalix.helpers.FirebaseCustomEvents;
import com.rentalix.helpers.LocaleHelper;
import com.rentalix.helpers.OnSwipeTouchListener;
import com.rentalix.helpers.SessionManager;
import com.rentalix.helpers.VerticalViewPager;
import com.rentalix.info.CardSearchInfo;
import com.rentalix.info.MediaMetaData;
import com.rentalix.model.CardRankResponse;
import com.rentalix.player.AudioSyncEvent;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own view clicks through `onClick`, which dispatches on the clicked view's id. It
 * requires the host activity to implement `SendData`, which `onAttach` enforces by cast.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = MainFragment.class.getSimpleName();
    private ArrayList<Uri> imageUris;
    private Context mContext;
    private ApiInterface mApiInterface;
    private View view;
    private MainSlidePagerAdapter mMainSlidePagerAdapter;
    private DbHelper mDbHelper;
    private SessionManager mSessionManager;
    /**
     * Static and public so other classes can move the pager. It is reassigned in `result()` each
     * time a new adapter is built, so it holds the pager only after the first `result()` call.
     */
    public static VerticalViewPager mVerticalViewPager;
    private RelativeLayout ll_menu, ll_myfeed, ll_top, rl_nointernet, rl_homescreenad, rl_share_controls, ll_profile, ll_listen;
    private LinearLayout ll_audio;
    private ImageButton ib_refresh, btn_play;
    private FrameLayout fl_bottom, fl_fullscreen, mWebContainer;
    private ProgressBar pb_progress;
    private RelativeLayout rl_loadinglayout;
    /**
     * Set to true when a card fetch starts and back to false once its response or failure has been
     * handled. `onPageScrollStateChanged` checks it so a drag near the end does not start a second
     * fetch while one is pending.
     */
    private boolean asyncWorking;
    /**
     * Index of the card on screen. `onPageSelected` writes it, and `loadData`, the top button and
     * pull-to-refresh reset it to 0. It is used directly as an index into both `mainJsonCards` and
     * `listOfCards`, so those lists must stay in the same order.
     */
    private static int sViewpagerPosition;
    /**
     * Category whose cards are shown. The value 0 is My Feed: only that category restores saved
     * cards in `loadData`, saves the pager position, and keeps stored cards on the first page of
     * `bindCard`.
     */
    private Integer mainCategoryId = 0;

    private String mainCategoryName;
    private String cCardType;
    private Integer cardId;
    private String sourceUrl, postShortUrl, screenHeightWidth, cTitle, sourceName = "";
    private String appOpenTime = "", appCloseTime = "", helpKeyPosition = "";
    private String nCardId = "", sharedLinkId = "", fcmRegId;
    private Integer isSourceAvailable = 0;
    private String nQuoteId;

    /**
     * Front-page story state, loaded from the session in `loadData` and rewritten by
     * `setFrontPageStory`. An empty `frontPageCid` means no card is removed from a fetched page.
     */
    private String frontPageDate = "", frontPageCid = "", permalinkcat = "";
    private CircleProgressView mCircleView;
    /**
     * Milliseconds of viewing counted on the current card. The runnable adds 5000 per tick, and
     * `trackCardSecondsEvent` reports it and sets it back to 0.
     */
    private int counter;
    private RelativeLayout pgPlayPauseLayout;
    private Button btn_retry;
    /**
     * Name of the view-time bucket that `trackCardSecondsEvent` will report. The empty string
     * means nothing is reported, which is what a custom card or a failed fetch sets.
     */
    private String firebaseEventName = "card_view_5";
    /**
     * Posts and reposts the view-time runnable on the thread that created the fragment. Every
     * restart first removes pending callbacks so only one chain of ticks runs.
     */
    public Handler handler = new Handler();
    public Runnable runnable;

    private FirebaseCustomEvents mFirebaseCustomEvents;
    private Global globalVariable;
    private TextView tv_discover, tv_myfeed, tv_listen, tv_top, tv_profile;
    private TextView tv_processing, tv_processingdesc, tv_loadingerror, tv_loadingerrordesc;
    /**
     * `currentPage` counts pages from 1 and goes into the request as `pageid`. `serialNo` is the
     * server's `nextstartfrom`, sent back as `serialno`. `totalCardIndb` is the server's total, or
     * 10000 when cards come from the database. `cardsCount` is the local card count that picks the
     * loading indicator.
     */
    private Integer currentPage, cardsCount, totalCardIndb, serialNo;
    private WebView webView;
    private View content_view, footer_controls;
    private ImageView btn_autoplay;
    private SwipeRefreshLayout swipe_refresh_layout;
    private ConnectionDetector mConnectionDetector;
    /**
     * Audio entries built from `mainJsonCards` in the same order. The current index picks the card
     * to play, so both lists are rebuilt together in `result` and `resultUpdateAdapter`.
     */
    private List<MediaMetaData> listOfCards = new ArrayList<>();
    private RelativeLayout ll_backward, ll_forward, ll_close, ll_autoplay;
    public LottieAnimationView lav_logo;
    /**
     * Card last handed to the radio manager. `onEvent` updates its play state as status messages
     * arrive.
     */
    private MediaMetaData currentCard;
    /**
     * Host activity cast in `onAttach`. It receives the selected card's source, title and category
     * on every page selection.
     */
    SendData SD;

    /**
     * Builds the view-time runnable once per fragment. Each tick names the bucket from the time
     * counted before the tick, then adds 5000 and reposts itself after 5 seconds. For example, the
     * tick at 5 s sees 0 and keeps `card_view_5`, and the tick at 10 s sees 5000 and moves to
     * `card_view_10`. From 25000 on, every tick yields `card_view_30`, and ticks continue until
     * `removeCallbacks` is called.
     */
    public MainFragment() {
        runnable = new Runnable() {
            @Override
            public void run() {
                if (counter == 0) {
                    firebaseEventName = "card_view_5";
                } else if (counter == 5000) {
                    firebaseEventName = "card_view_10";
                } else if (counter == 10000) {
                    firebaseEventName = "card_view_15";
                } else if (counter == 15000) {
                    firebaseEventName = "card_view_20";
                } else if (counter == 20000) {
                    firebaseEventName = "card_view_25";
                } else {
                    firebaseEventName = "card_view_30";
                }
                // Reposting from inside `run` is what keeps the counter going. Without it the
                // runnable would fire once per `postDelayed` from `bindCard` or
                // `trackCardSecondsEvent`.
                counter = counter + 5000;
                handler.postDelayed(this, 5000);
            }
        };
    }

    /**
     * Inflates the layout and creates the REST interface before `initControls`, because
     * `initControls` can reach `setupPager` and then `bindCard`, which uses `mApiInterface`.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_main, container, false);
        mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        initControls();
        return view;
    }

    /**
     * Binds every view from the inflated layout, so it must run after `view` is set. It then
     * registers for EventBus audio events, sets listeners, writes the localized labels and finally
     * reads session values. That last step may start loading when the activity was opened with a
     * `screenname` extra.
     */
    public void initControls() {
        this.mContext = getActivity();
        content_view = view.findViewById(R.id.fullscreen_content);
        footer_controls = view.findViewById(R.id.ll_footer_controls);
        globalVariable = (Global) getActivity().getApplicationContext();
        mSessionManager = new SessionManager(mContext);
        mConnectionDetector = new ConnectionDetector(mContext);
        mDbHelper = new DbHelper(mContext);
        CommonUtilities.changeStatusbarColor(getActivity().getWindow());
        mFirebaseCustomEvents = new FirebaseCustomEvents();
        imageUris = new ArrayList<>();
        this.ll_menu = (RelativeLayout) view.findViewById(R.id.ll_menu);
        this.ll_myfeed = (RelativeLayout) view.findViewById(R.id.ll_myfeed);
        this.ib_refresh = (ImageButton) view.findViewById(R.id.ib_refresh);
        this.ll_top = (RelativeLayout) view.findViewById(R.id.ll_top);
        this.ll_listen = (RelativeLayout) view.findViewById(R.id.ll_listen);
        this.fl_bottom = (FrameLayout) view.findViewById(R.id.fl_bottom);
        this.lav_logo = (LottieAnimationView) view.findViewById(R.id.lav_logo);
        this.tv_discover = (TextView) view.findViewById(R.id.tv_discover);
        this.tv_myfeed = (TextView) view.findViewById(R.id.tv_myfeed);
        this.tv_listen = (TextView) view.findViewById(R.id.tv_listen);
        this.tv_top = (TextView) view.findViewById(R.id.tv_top);
        this.tv_profile = (TextView) view.findViewById(R.id.tv_profile);
        // The logo animation asset follows the stored theme. Any theme other than `Light` gets the
        // white logo.
        if (CommonUtilities.getTheme(mContext).equals("Light")) {
            lav_logo.setAnimation("logo.json");
        } else {
            lav_logo.setAnimation("logowhite.json");
        }

        this.tv_processing = (TextView) view.findViewById(R.id.tv_processing);
        this.tv_processingdesc = (TextView) view.findViewById(R.id.tv_processingdesc);
        this.tv_loadingerror = (TextView) view.findViewById(R.id.tv_loadingerror);
        this.tv_loadingerrordesc = (TextView) view.findViewById(R.id.tv_loadingerrordesc);
        this.pb_progress = (ProgressBar) view.findViewById(R.id.pb_progress);
        this.rl_share_controls = (RelativeLayout) view.findViewById(R.id.rl_share_controls);
        this.ll_audio = (LinearLayout) view.findViewById(R.id.ll_audio);
        this.fl_fullscreen = (FrameLayout) view.findViewById(R.id.fl_full_screen);

        rl_loadinglayout = (RelativeLayout) view.findViewById(R.id.loadlayout);
        rl_nointernet = (RelativeLayout) view.findViewById(R.id.nointernet);
        rl_homescreenad = (RelativeLayout) view.findViewById(R.id.homescreenad);
        ll_profile = (RelativeLayout) view.findViewById(R.id.ll_profile);
        btn_play = (ImageButton) view.findViewById(R.id.btn_play);
        btn_autoplay = (ImageView) view.findViewById(R.id.btn_autoplay);
        ll_backward = (RelativeLayout) view.findViewById(R.id.ll_backward);
        ll_forward = (RelativeLayout) view.findViewById(R.id.ll_forward);

        mCircleView = (CircleProgressView) view.findViewById(R.id.circleView);
        // The progress circle and the view-time counter start from zero for each new view.
        mCircleView.setValue(0.0f);
        counter = 0;
        pgPlayPauseLayout = (RelativeLayout) view.findViewById(R.id.pgPlayPauseLayout);

        // The retry button lives inside the no-internet layout, so it is looked up from that
        // layout.
        btn_retry = (Button) rl_nointernet.findViewById(R.id.btn_retry);
        ll_close = (RelativeLayout) view.findViewById(R.id.ll_close);
        ll_autoplay = (RelativeLayout) view.findViewById(R.id.ll_autoplay);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);
        // Pull-to-refresh stays off until `refreshPageView` turns it on while the first card is
        // shown.
        swipe_refresh_layout.setEnabled(false);

        AnimationUtils.loadAnimation(mContext, R.anim.blinking_animation);
        // Registration is paired with the unregister in `onDestroy`. While registered, every
        // `AudioSyncEvent` posted on the default bus reaches `onEvent`.
        EventBus.getDefault().register(this);

        this.ll_listen.setOnClickListener(this);
        this.ll_menu.setOnClickListener(this);
        this.ll_myfeed.setOnClickListener(this);
        this.ll_top.setOnClickListener(this);
        this.rl_nointernet.setOnClickListener(this);
        this.btn_retry.setOnClickListener(this);
        this.ll_forward.setOnClickListener(this);
        this.ll_close.setOnClickListener(this);
        this.ll_profile.setOnClickListener(this);
        this.ll_autoplay.setOnClickListener(this);
        this.ll_backward.setOnClickListener(this);
        this.btn_play.setOnClickListener(this);
        ll_audio.setVisibility(View.GONE);
        // A no-op listener makes the loading layout clickable, so taps on it while it is visible
        // are consumed there rather than passed to views beneath.
        pgPlayPauseLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Do nothing
            }
        });

        btn_play.setImageResource(R.drawable.ic_audio_button_with_play);
        // The tag mirrors the icon shown. The play button branch of `onClick` reads this tag to
        // decide between resuming and stopping when nothing is playing.
        btn_play.setTag(R.drawable.ic_audio_button_with_play);
        setDefaultMsg(CommonUtilities.sLanguage);
        bindCommonVariablesFromSession();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Reports the current card's view time before stopping the timer. `trackCardSecondsEvent`
     * reposts the runnable, so `removeCallbacks` must come after it, or a tick would still be
     * queued.
     */
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        trackCardSecondsEvent();
        handler.removeCallbacks(runnable);
    }

    public void onPause() {
        super.onPause();
    }


    /**
     * Maps each status string from the player to the overlay, button icon and `currentCard` state.
     * Status strings not listed fall through with no change.
     */
    @Subscribe
    public void onEvent(AudioSyncEvent viewState) {
        switch (viewState.getSyncStatusMessage()) {
            case "PlaybackStatus_LOADING":
                pgPlayPauseLayout.setVisibility(View.VISIBLE);
                if (currentCard != null) {
                    currentCard.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
                break;
            case "PlaybackStatus_NEXT":
                pgPlayPauseLayout.setVisibility(View.INVISIBLE);
                if (currentCard != null) {
                    currentCard.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
                // The player asked to advance, so the pager moves on and the next card is handed
                // to the radio manager by `audioSwipeNext`.
                playNext();
                break;
            case "PlaybackStatus_PREVIOUS":
                pgPlayPauseLayout.setVisibility(View.INVISIBLE);
                if (currentCard != null) {
                    currentCard.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
                playPrevious();
                break;
            case "PlaybackStatus_STOPPED":
                pgPlayPauseLayout.setVisibility(View.INVISIBLE);
                // A stop closes the audio panel, brings back the listen button and clears the
                // player notification. `onPageSelected` then stops starting playback, because it
                // only plays while the listen button is hidden.
                ll_audio.setVisibility(View.GONE);
                ll_listen.setVisibility(View.VISIBLE);
                Global.getRadioManager().Stop();
                Global.getRadioManager().ClearNotify();
                break;
            case "PlaybackStatus_ENDED":
                // `cardId` stays null until a card has been selected, so the tracking calls sit in
                // a try block and a failure is only logged. The button and state updates below
                // still run.
                try {
                    mFirebaseCustomEvents.trackCardCustomEvent("content_audio_completion", mainCategoryName, cardId.toString(), cTitle, cCardType, "");
                    mDbHelper.fn_track_custom_event("audio_end", mainCategoryId.toString(), mainCategoryName, cardId.toString(), cTitle, "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), isSourceAvailable, "content");
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }

                pgPlayPauseLayout.setVisibility(View.INVISIBLE);
                btn_play.setImageResource(R.drawable.ic_audio_button_with_play);
                btn_play.setTag(R.drawable.ic_audio_button_with_play);
                if (currentCard != null) {
                    currentCard.setPlayState(PlaybackStateCompat.STATE_NONE);
                }

                // With auto-play on, the end of one card's audio moves to and plays the next card.
                if (CommonUtilities.getAudioAutoPlay(mContext)) {
                    playNext();
                }

                break;
            case "PlaybackStatus_PLAYING":
                try {
                    mFirebaseCustomEvents.trackCardCustomEvent("content_audio_start", mainCategoryName, cardId.toString(), cTitle, cCardType, "");
                    mDbHelper.fn_track_custom_event("audio_start", mainCategoryId.toString(), mainCategoryName, cardId.toString(), cTitle, "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), isSourceAvailable, "content");
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }

                pgPlayPauseLayout.setVisibility(View.INVISIBLE);
                btn_play.setImageResource(R.drawable.ic_audio_button_with_pause);
                btn_play.setTag(R.drawable.ic_audio_button_with_pause);

                if (currentCard != null) {
                    currentCard.setPlayState(PlaybackStateCompat.STATE_PLAYING);
                }
                break;
            case "PlaybackStatus_PAUSED":
                pgPlayPauseLayout.setVisibility(View.INVISIBLE);
                btn_play.setImageResource(R.drawable.ic_audio_button_with_play);
                btn_play.setTag(R.drawable.ic_audio_button_with_play);

                if (currentCard != null) {
                    currentCard.setPlayState(PlaybackStateCompat.STATE_PAUSED);
                }
                break;
            case "PlaybackStatus_IDLE":
                if (currentCard != null) {
                    this.currentCard.setPlayState(PlaybackStateCompat.STATE_NONE);
                }
                break;
            case "PlaybackStatus_ERROR":
                pgPlayPauseLayout.setVisibility(View.INVISIBLE);
                btn_play.setImageResource(R.drawable.ic_audio_button_with_play);
                btn_play.setTag(R.drawable.ic_audio_button_with_play);
                if (currentCard != null) {
                    currentCard.setPlayState(PlaybackStateCompat.STATE_PAUSED);
                }
                // A player error leaves the card paused and tells the user to check the
                // connection.
                Toast.makeText(mContext, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Stamps the app close time in the session before advancing. `reloadCardsRequired` compares
     * this stamp with the open time on resume to decide on a reload.
     */
    public void playNext() {
        mSessionManager.setAppCloseTimeSession(CommonUtilities.getISTDateTime());
        audioSwipeNext();
    }

    public void playPrevious() {
        audioSwipePrevious();
    }

    /**
     * Copies stored screen size, country, language, bookmark texts and category into
     * `CommonUtilities` statics and fields. A key that is missing leaves the current value
     * unchanged. It also reads the current database cards into `mainJsonCards`, so the list is
     * filled before any pager exists.
     */
    public void bindCommonVariablesFromSession() {
        CardJsonObject.mainJsonCards = mDbHelper.getCardsMainPager();
        HashMap<String, String> mWidth = mSessionManager.getWidthDetails();
        if (mWidth.get("k_width") != null) {
            CommonUtilities.sWidth = mWidth.get("k_width").toString();
        }

        HashMap<String, String> mHeight = mSessionManager.getHeightDetails();
        if (mHeight.get("k_height") != null) {
            CommonUtilities.sHeight = mHeight.get("k_height").toString();
        }

        HashMap<String, String> mHeightFull = mSessionManager.getHeightFullDetails();
        if (mHeightFull.get("k_height_full") != null) {
            CommonUtilities.sHeightFull = mHeightFull.get("k_height_full").toString();
        }

        HashMap<String, String> mCountry = mSessionManager.getCountryDetails();
        if (mCountry.get("k_country") != null) {
            CommonUtilities.sCountry = mCountry.get("k_country").toString();
        }

        HashMap<String, String> mwidthHeight = mSessionManager.getHeightWidthDetails();
        if (mwidthHeight.get("k_height_width") != null) {
            screenHeightWidth = mwidthHeight.get("k_height_width").toString();
        }

        HashMap<String, String> mLanguage = mSessionManager.getLanguageDetails();
        if (mLanguage.get("k_language") != null) {
            CommonUtilities.sLanguage = mLanguage.get("k_language").toString();
        }

        // Logs one language event per start, for Hindi or English only. Other languages log
        // nothing.
        if (CommonUtilities.sLanguage.equals(getResources().getString(R.string.language_hi))) {
            try {
                mFirebaseCustomEvents.trackCustomEvent("A_Ln_Hi");
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        } else if (CommonUtilities.sLanguage.equals(getResources().getString(R.string.language_en))) {
            try {
                mFirebaseCustomEvents.trackCustomEvent("A_Ln_En");
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }

        HashMap<String, String> mAppOpenTime = mSessionManager.getAppOpenTimeDetails();
        if (mAppOpenTime.get("k_appopentime") != null) {
            appOpenTime = mAppOpenTime.get("k_appopentime").toString();
        }

        HashMap<String, String> mAppCloseTime = mSessionManager.getAppCloseTimeDetails();
        if (mAppCloseTime.get("k_appclosetime") != null) {
            appCloseTime = mAppCloseTime.get("k_appclosetime").toString();
        }

        HashMap<String, String> mBookmark = mSessionManager.getBookmarkDetails();
        if (mBookmark.get("k_bookmark_name") != null) {
            CommonUtilities.sBookmarkMsg = mBookmark.get("k_bookmark_name").toString();
        }

        if (mBookmark.get("k_unbookmark_name") != null) {
            CommonUtilities.sUnbookmarkMsg = mBookmark.get("k_unbookmark_name").toString();
        }

        HashMap<String, String> mMainCat = mSessionManager.getMainCatDetails();
        if (mMainCat.get("k_maincat_n") != null) {
            mainCategoryId = Integer.parseInt(mMainCat.get("k_maincat_n").toString());
        }

        // Loading starts here only when the launching intent carries a non-empty `screenname`.
        // Such a launch always resets to My Feed. Without the extra this method loads nothing, and
        // loading depends on `onResume`.
        Intent i = getActivity().getIntent();
        if (i.getStringExtra("screenname") != null && !i.getStringExtra("screenname").isEmpty()) {
            mSessionManager.createMainCategorySession("0", "My Feed");
            mainCategoryId = 0;
            setDefaultMsg(CommonUtilities.sLanguage);
            getDefaulyCategory(CommonUtilities.sLanguage);
            setupPager();
        }
    }

    /**
     * Reads the launch intent. A card id from a notification and a shared link id go into
     * `nCardId` and `sharedLinkId`, which `getParams` sends and which make page one replace the
     * stored cards. Both branches end in `loadData`. A quote id also opens the quote screen first
     * and logs the tap.
     */
    public void setupPager() {
        Intent i = getActivity().getIntent();
        if (i.getStringExtra("cid") != null && !i.getStringExtra("cid").isEmpty()) {
            nCardId = i.getStringExtra("cid");
            if (i.getStringExtra("ctitle") != null && !i.getStringExtra("ctitle").isEmpty()) {
                String nCardTitle = i.getStringExtra("ctitle");
                try {
                    mFirebaseCustomEvents.trackNotificationEvent("a_Notification_Tap", nCardId, nCardTitle);
                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                }
            }
        }

        // The extra key is spelled `sharellinkid` here and must match whatever sender builds this
        // intent.
        if (i.getStringExtra("sharellinkid") != null && !i.getStringExtra("sharellinkid").isEmpty()) {
            sharedLinkId = i.getStringExtra("sharellinkid");
        }

        nQuoteId = i.getStringExtra("quoteid");
        if (nQuoteId != null && !nQuoteId.isEmpty()) {
            Intent qq = new Intent(mContext, QuoteofdayActivity.class);
            qq.putExtra("quoteid", nQuoteId);
            startActivity(qq);
            try {
                mFirebaseCustomEvents.trackFacebookEvent("quote_notification_tap");
                mDbHelper.fn_track_custom_event_everytime("quote_notification_tap", "", "", nQuoteId, "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0, "content");
            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }
            loadData();
        } else {
            loadData();
        }
    }

    /**
     * `reloadCardsRequired` may already reset to My Feed and call `setupPager`. The `sReloadCards`
     * flag, set elsewhere, forces the same reset once and is cleared first so it runs only one
     * time. The radio manager is bound on every resume.
     */
    public void onResume() {
        super.onResume();
        reloadCardsRequired();
        if (CommonUtilities.sReloadCards) {
            CommonUtilities.sReloadCards = false;
            Context context = LocaleHelper.setLocale(mContext, CommonUtilities.sLanguage);
            Resources resources = context.getResources();
            mSessionManager.createMainCategorySession("0", resources.getString(R.string.myfeed));
            mainCategoryId = 0;
            getDefaulyCategory(CommonUtilities.sLanguage);
            setDefaultMsg(CommonUtilities.sLanguage);
            ll_audio.setVisibility(View.GONE);
            ll_listen.setVisibility(View.VISIBLE);
            setupPager();
        }
        Global.getRadioManager().bind();
    }

    /**
     * Switching category always stops audio and closes the panel before reloading. The new name is
     * kept for the pager adapter and tracking.
     */
    public void changeNewsCategory(Integer zId, String zCatName) {
        mainCategoryId = zId;
        mainCategoryName = zCatName;
        Global.getRadioManager().Stop();
        Global.getRadioManager().ClearNotify();
        ll_audio.setVisibility(View.GONE);
        ll_listen.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Resets paging so the next request asks for page 1 from serial 0. For My Feed, an empty read
     * table or a new day since the last close wipes both tables and fetches. On the same day with
     * no card or share link, the read cards are copied back, the pager is built from them and page
     * 1 is fetched on top. Any other category fetches straight away.
     */
    public void loadData() {
        asyncWorking = false;
        sViewpagerPosition = 0;
        currentPage = 1;
        totalCardIndb = 0;
        serialNo = 0;
        bindTitle();
        //Load Frontpage Settings
        HashMap<String, String> mFrontPage = mSessionManager.getFrontPageStoreDetails();
        // The front-page date and id come from the session on every load. `setFrontPageStory`
        // compares them with page one's first card.
        frontPageDate = mFrontPage.get("k_frontpage_date").toString();
        frontPageCid = mFrontPage.get("k_frontpage_cid").toString();
        if (mainCategoryId.equals(0)) {
            cardsCount = 0;
            // No read cards means nothing to restore, so the tables are cleared and the feed is
            // fetched fresh.
            if (Integer.valueOf(mDbHelper.fn_get_card_readed_count()).equals(0)) {
                truncateReadedAndLoadData();
            } else if (appOpenTime != "" && appCloseTime != "") {
                // Days between the stored close and open times. Any positive value, such as
                // closing yesterday and opening today, discards the cached feed.
                Integer appDateDaysDiff = CommonUtilities.getDateDiffInDays(appCloseTime, appOpenTime);
                if (appDateDaysDiff > 0) {
                    truncateReadedAndLoadData();
                } else {
                    // 10000 stands in for the total until the server answers. It lets the scroll
                    // listener's `bindPage + 1 < totalCardIndb` check pass while restored cards
                    // are shown.
                    totalCardIndb = 10000;
                    // Restoring only happens for a plain open. A notification card or shared link
                    // needs a fresh first page, so those cases truncate and fetch.
                    if (nCardId.equals("") && sharedLinkId.equals("")) {
                        mDbHelper.fn_Insert_Readed_Card_To_Main_Card();
                        pb_progress.setVisibility(View.GONE);
                        String curPosition = CommonUtilities.getMyFeedPosition(mContext);
                        // The pager is built from the restored rows before `bindCard`. Its
                        // page-one response calls `result()` again with the merged rows, since
                        // `currentPage` is still 1.
                        result();
                        cardsCount = mDbHelper.fn_get_cards_count();
                        bindCard();
                        // Returns to the saved position and sets the top button to match: "top"
                        // away from the first card, "refresh" on it. A non-numeric stored value
                        // throws and is ignored by the empty catch.
                        if (!curPosition.equals("")) {
                            try {
                                sViewpagerPosition = Integer.valueOf(curPosition);
                                mVerticalViewPager.setCurrentItem(Integer.valueOf(curPosition));
                                if (sViewpagerPosition != 0) {
                                    Context refreshContext = LocaleHelper.setLocale(mContext, CommonUtilities.sLanguage);
                                    Resources mResources = refreshContext.getResources();
                                    tv_top.setText(mResources.getString(R.string.top));
                                    ib_refresh.setImageResource(R.drawable.ic_top_white);
                                } else {
                                    Context refreshContext = LocaleHelper.setLocale(mContext, CommonUtilities.sLanguage);
                                    Resources mResources = refreshContext.getResources();
                                    tv_top.setText(mResources.getString(R.string.refresh));
                                    ib_refresh.setImageResource(R.drawable.ic_reload);
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        truncateReadedAndLoadData();
                    }
                }
            }
        } else {
            // Non-feed categories use the local count only to choose the loading indicator in
            // `bindCard`.
            cardsCount = mDbHelper.fn_get_cards_count();
            bindCard();
        }
    }

    /**
     * Clears the main and read card tables, then fetches. Afterwards only server data fills the
     * pager, and My Feed cannot restore anything older until new cards are read.
     */
    public void truncateReadedAndLoadData() {
        mDbHelper.fn_truncate_main_card_table();
        mDbHelper.fn_truncate_Readed_Card_table();
        bindCard();
    }

    /**
     * One listener serves every clickable control set up in `initControls`. Ids not listed do
     * nothing.
     */
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ll_myfeed) {
            Context context = LocaleHelper.setLocale(mContext, CommonUtilities.sLanguage);
            Resources resources = context.getResources();
            mSessionManager.createMainCategorySession("0", resources.getString(R.string.myfeed));
            // The category is stored in the session and then loaded. The tracking below reads
            // `mainCategoryName` after `changeNewsCategory` has set it to the localized My Feed
            // name.
            changeNewsCategory(0, resources.getString(R.string.myfeed));
            mFirebaseCustomEvents.trackCustomEvent("A_Myfeed_Tap");

            try {
                mDbHelper.fn_track_custom_event("myfeed_tap", mainCategoryId.toString(), mainCategoryName, "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0, "content");
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

        } else if (i == R.id.ll_profile) {
            Intent settings = new Intent(mContext, SettingsActivity.class);
            getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            startActivity(settings);
        } else if (i == R.id.ll_menu) {
            // Moves the host activity's pager to its first page.
            // `MainActivity.changePagerCurrentItem` is static, so no activity reference is needed.
            MainActivity.changePagerCurrentItem(0);
            mFirebaseCustomEvents.trackCustomEvent("A_HomeBack_Tap");

            try {
                mDbHelper.fn_track_custom_event("homeback_tap", "", "", "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0, "content");
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        } else if (i == R.id.ll_top) {
            // Three cases. On the first My Feed card with a connection, the feed is wiped and
            // refetched, and without one a snackbar shows and pull-to-refresh is enabled. On the
            // first card of another category, the category reloads. Anywhere else, the pager
            // scrolls back to the first card, and `onPageSelected` then switches the label to
            // "refresh".
            try {
                if (sViewpagerPosition == 0 && mainCategoryId.intValue() == 0) {
                    currentPage = 1;
                    if (!mConnectionDetector.isConnectingToInternet()) {
                        Snackbar snackbar = Snackbar.make(fl_fullscreen, R.string.neterror, Snackbar.LENGTH_LONG);
                        snackbar.show();
                        swipe_refresh_layout.setEnabled(true);
                    } else {
                        truncateReadedAndLoadData();
                    }
                } else if (sViewpagerPosition == 0 && mainCategoryId.intValue() != 0) {
                    currentPage = 1;
                    loadData();
                } else {
                    sViewpagerPosition = 0;
                    mVerticalViewPager.setCurrentItem(sViewpagerPosition);
                }

                mFirebaseCustomEvents.trackCustomEvent("A_TopRefresh_Tap");

                try {
                    mDbHelper.fn_track_custom_event("toprefresh_tap", "", "", "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0, "content");
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            } catch (Exception e) {
            }
        } else if (i == R.id.nointernet) {
            loadData();
            try {
                mFirebaseCustomEvents.trackCustomEvent("A_NoInternet_Tap");
                mDbHelper.fn_track_custom_event("nointernet_tap", "", "", "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0, "content");
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        } else if (i == R.id.btn_retry) {
            // An empty IP string triggers a fresh IP lookup and launch event before retrying the
            // load.
            if (CommonUtilities.sIP.equals("")) {
                FetchIPDetails mFetchIPDetails = new FetchIPDetails();
                mFetchIPDetails.getIpInfoAndTrackLaunchEvent(mContext);
            }
            loadData();
        } else if (i == R.id.ll_listen) {
            // Opening the panel hides the listen button. `onPageSelected` treats a hidden listen
            // button as "play each selected card". Any failure, such as an index past
            // `listOfCards`, is swallowed.
            try {
                mFirebaseCustomEvents.trackCustomEvent("A_Card_Audio");
                ll_audio.setVisibility(View.VISIBLE);
                ll_listen.setVisibility(View.GONE);
                currentCard = listOfCards.get(sViewpagerPosition);
                if (currentCard != null) {
                    Global.getRadioManager().playOrPause(currentCard);
                }

            } catch (Exception e) {
            }
        } else if (i == R.id.ll_forward) {
            playNext();
        } else if (i == R.id.ll_backward) {
            playPrevious();
        } else if (i == R.id.btn_play) {
            // If audio is playing, the current card is paused. Otherwise the tag decides: a play
            // icon resumes the card under the pager, and a pause icon closes the panel and stops
            // the player.
            if (Global.getRadioManager().isPlaying()) {
                Global.getRadioManager().Pause(currentCard);
            } else {
                if ((Integer) btn_play.getTag() == R.drawable.ic_audio_button_with_play) {
                    ll_audio.setVisibility(View.VISIBLE);
                    ll_listen.setVisibility(View.GONE);
                    currentCard = listOfCards.get(sViewpagerPosition);
                    if (currentCard != null) {
                        Global.getRadioManager().Resume(currentCard);
                    }
                } else {
                    Log.e("PlayerDebug", "right");
                    ll_audio.setVisibility(View.GONE);
                    ll_listen.setVisibility(View.VISIBLE);
                    Global.getRadioManager().Stop();
                }
            }

        } else if (i == R.id.ll_close) {
            // Closing the panel pauses rather than stops, then removes the notification. A later
            // listen tap calls `playOrPause` on the card at the current position.
            ll_audio.setVisibility(View.GONE);
            ll_listen.setVisibility(View.VISIBLE);
            Global.getRadioManager().Pause(currentCard);
            Global.getRadioManager().ClearNotify();
        } else if (i == R.id.ll_autoplay) {
            // Toggles auto-play in the session and swaps the icon. The setting is read back
            // through `CommonUtilities.getAudioAutoPlay` when audio ends and when swiping.
            if (CommonUtilities.getAudioAutoPlay(mContext)) {
                mSessionManager.createAutoNextAudioSession(false);
                btn_autoplay.setImageResource(R.drawable.ic_auto_play_gray);
            } else {
                mSessionManager.createAutoNextAudioSession(true);
                btn_autoplay.setImageResource(R.drawable.ic_auto_play_color);
            }
        }

    }

    /**
     * Returns 50 random values, each from 0 to 49, drawing from a new `Random` for each value.
     */
    private int[] getDummyWaveSample() {
        int samples[] = new int[50];
        for (int i = 0; i < 50; i++) {
            samples[i] = new Random().nextInt(50);
        }
        return samples;
    }

    public void audioSwipeNext() {
        // `shown` keeps the index before the move. With auto-play on, a custom card right after
        // the current one is skipped, so from position 3 with a custom card at 4 the pager goes to
        // 5. At the last card, or with auto-play off, it simply moves by one.
        try {
            int shown = sViewpagerPosition;
            if (CommonUtilities.getAudioAutoPlay(mContext)) {
                if (sViewpagerPosition + 1 < CardJsonObject.mainJsonCards.size()) {
                    if (CardJsonObject.mainJsonCards.get(sViewpagerPosition + 1).cardType.equals("CUSTOMCARD")) {
                        mVerticalViewPager.setCurrentItem(sViewpagerPosition + 2);
                    } else {
                        mVerticalViewPager.setCurrentItem(sViewpagerPosition + 1);
                    }
                } else {
                    mVerticalViewPager.setCurrentItem(sViewpagerPosition + 1);
                }
            } else {
                mVerticalViewPager.setCurrentItem(sViewpagerPosition + 1);
            }
            // Relies on onPageSelected having already stored the new position. listOfCards follows
            // mainJsonCards in the same order, so this index picks the card now on screen. An
            // index past the end throws and is only logged. With the panel open, onPageSelected has
            // already played a card the pager moved to, so only a card it left alone is handed on.
            currentCard = listOfCards.get(sViewpagerPosition);
            if (sViewpagerPosition == shown || ll_listen.getVisibility() != View.GONE) {
                Global.getRadioManager().playOrPause(currentCard);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Mirror of `audioSwipeNext`. With auto-play on, a custom card just before the current one is
     * skipped by moving back two. At position 0 nothing moves, so the current card is handed to
     * `playOrPause` again below.
     */
    public void audioSwipePrevious() {
        try {
            int shown = sViewpagerPosition;
            if (CommonUtilities.getAudioAutoPlay(mContext)) {
                if (sViewpagerPosition > 0) {
                    if (CardJsonObject.mainJsonCards.get(sViewpagerPosition - 1).cardType.equals("CUSTOMCARD")) {
                        mVerticalViewPager.setCurrentItem(sViewpagerPosition - 2);
                    } else {
                        mVerticalViewPager.setCurrentItem(sViewpagerPosition - 1);
                    }
                }
            } else {
                mVerticalViewPager.setCurrentItem(sViewpagerPosition - 1);
            }
            currentCard = listOfCards.get(sViewpagerPosition);
            // The card is played here when the pager stayed put, or when the listen button is
            // still showing, because in that state `onPageSelected` does not start playback.
            if (sViewpagerPosition == shown || ll_listen.getVisibility() != View.GONE) {
                Global.getRadioManager().playOrPause(currentCard);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Builds the request from the current paging fields before changing the UI, so `currentPage`,
     * `serialNo` and the link ids must already be set. Page one replaces or merges table rows and
     * rebuilds the pager. Later pages append and extend the adapter.
     */
    public void bindCard() {
        asyncWorking = true;
        Call call = mApiInterface.getCards(getParams());
        // With no local cards, the full loading layout covers the screen. With exactly one, a
        // loading snackbar shows over the card. With more, only the small progress bar appears.
        if (cardsCount.equals(0)) {
            rl_loadinglayout.setVisibility(View.VISIBLE);
        } else {
            if(cardsCount<=1)
            {
                Snackbar snackbar = Snackbar.make(fl_fullscreen, R.string.loadingtext, Snackbar.LENGTH_LONG);
                snackbar.show();
            }

            rl_loadinglayout.setVisibility(View.GONE);
        }

        rl_nointernet.setVisibility(View.GONE);
        pb_progress.setVisibility(View.VISIBLE);
        ib_refresh.setVisibility(View.GONE);
        call.enqueue(new Callback<CardRankResponse>() {
            public void onResponse(Call<CardRankResponse> call, Response<CardRankResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        Log.i(TAG, response.body().toString());
                        final CardRankResponse resource = response.body();
                        // `nextstartfrom` becomes the `serialno` of the next request, and
                        // `totalrec` caps how far the scroll listener keeps fetching.
                        serialNo = resource.nextstartfrom;
                        totalCardIndb = resource.totalrec;
                        Integer proFlag = 0, daysLeft = 0;
                        String segmentIds = "";
                        // Only the last user detail's values survive the loop. An empty list
                        // leaves `pro` and days left at 0 and the segment ids empty.
                        for (CardRankResponse.Userdetail mUserDetail : resource.userDetails) {
                            segmentIds = mUserDetail.segmentids;
                            proFlag = mUserDetail.pro;
                            daysLeft = mUserDetail.DaysLeft;
                        }
                        mDbHelper.fn_update_user_proflag(proFlag.toString(), daysLeft.toString());
                        mSessionManager.createSegmentIdSession(segmentIds);
                        // When the stored pro flag differs from the server's, the cached feed and
                        // saved position are dropped. The new flag is stored in both branches.
                        HashMap<String, Integer> mProFlagDetails = mSessionManager.getProFlagDetails();
                        Integer currentProFlag = (Integer) mProFlagDetails.get("k_proflag");
                        if (currentProFlag != (proFlag)) {
                            mDbHelper.fn_truncate_main_card_table();
                            mDbHelper.fn_truncate_Readed_Card_table();
                            mSessionManager.setMyFeedPosition("0");
                            mSessionManager.createProFlagSession(proFlag);
                        } else {
                            mSessionManager.createProFlagSession(proFlag);
                        }
                        // A first page for a category, a notification card or a shared link
                        // replaces the table. A plain My Feed first page is added to the restored
                        // rows instead.
                        if (currentPage.equals(1) && (!mainCategoryId.equals(0) || nCardId != "" || sharedLinkId != "")) {
                            mDbHelper.fn_truncate_main_card_table();
                        }

                        // Ad details are refreshed only with the first page. The active ad counts
                        // and the passback id are recomputed after the inserts.
                        if (currentPage.equals(1)) {
                            mDbHelper.fn_check_and_truncate_customad_details(mContext);
                            for (CardRankResponse.Adsdetail mAdsDetail : resource.adsdetail) {
                                mDbHelper.fn_add_customads_Result(mAdsDetail.todaydate, mAdsDetail.spmid, mAdsDetail.mpid, mAdsDetail.hashId, mAdsDetail.adFc, mAdsDetail.adCatFc, mAdsDetail.adSwipe, mAdsDetail.adCombinedFc);
                            }
                            mDbHelper.fn_update_active_myfeed_ads_count();
                            mDbHelper.fn_update_active_cat_ads_count();
                            mSessionManager.createAdPassbackHashIdSession(resource.passbackhashid);
                        }
                        // The first card decides the front-page handling before the page is saved.
                        // A card whose id still equals `frontPageCid` afterwards is deleted after
                        // insertion, so it is not listed again.
                        if (!resource.data.isEmpty()) {
                            List<CardRankResponse.Datum> dataList = resource.data;
                            setFrontPageStory(resource.data.get(0).frontpageapp, resource.data.get(0).cid);
                            mDbHelper.fn_add_Main_Result(dataList);
                            for (CardRankResponse.Datum mData : dataList) {
                                Uri imageUri = Uri.parse(mData.cpathnew);
                                imageUris.add(imageUri);
                                if (frontPageCid.equals(String.valueOf(mData.cid))) {
                                    mDbHelper.fn_Delete_Cardid(mData.cid);
                                }
                            }
                        }
                        // Pager and view changes run in a runnable posted to the fragment's view.
                        // `currentPage` is only advanced there, after the adapter work.
                        getView().post(new Runnable() {
                            public void run() {
                                try {
                                    Log.i("MainDebug", "Success Done 4");
                                    // `imageUris` keeps every URI added since `initControls`. Each
                                    // successful page therefore requests disk prefetch for all
                                    // earlier images as well as the new ones.
                                    PrefetchSubscriber subscriber = new PrefetchSubscriber();
                                    for (Uri prefetchBitmapUri : imageUris) {
                                        ImageRequest imageRequest = ImageRequest.fromUri(prefetchBitmapUri);
                                        Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null).subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
                                    }

                                    // On page one a takeover ad URL, when present, gets category,
                                    // segment, language, version and theme appended as query
                                    // parameters. The view timer starts and a new adapter is
                                    // built. Later pages only extend the adapter.
                                    if (currentPage.intValue() == 1) {
                                        if (!resource.takeoverurl.equals("")) {
                                            loadTakeOverAd(resource.takeoverurl + "?category=" + String.valueOf(mainCategoryId) + "&segment_id=" + CommonUtilities.getSegmentId(mContext) + "&languageid=" + CommonUtilities.sLanguage + "&appversion=" + CommonUtilities.sAppVersion + "&viewmode=" + CommonUtilities.getTheme(mContext));
                                        }
                                        handler.postDelayed(runnable, 5000);
                                        result();
                                    } else {
                                        resultUpdateAdapter();
                                    }
                                    // The card and share link ids are cleared after the first page
                                    // is applied. Later pages therefore request plain feed pages
                                    // and no longer make page one truncate.
                                    Integer oldPageId = currentPage;
                                    currentPage = currentPage.intValue() + 1;
                                    nCardId = "";
                                    sharedLinkId = "";
                                    // Building or updating the adapter can move the pager, so it
                                    // is put back to the stored position.
                                    mVerticalViewPager.setCurrentItem(sViewpagerPosition);
                                    content_view.setVisibility(View.VISIBLE);
                                    rl_loadinglayout.setVisibility(View.GONE);
                                    rl_nointernet.setVisibility(View.GONE);
                                    asyncWorking = false;
                                } catch (Exception e) {
                                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    } else {
                        // A non-successful response shows the bottom bar and share controls only
                        // when the last known total is above 1.
                        getView().post(new Runnable() {
                            public void run() {
                                if (totalCardIndb > 1) {
                                    rl_loadinglayout.setVisibility(View.GONE);
                                    fl_bottom.setVisibility(View.VISIBLE);
                                    rl_share_controls.setVisibility(View.VISIBLE);

                                } else {
                                    rl_loadinglayout.setVisibility(View.GONE);
                                    fl_bottom.setVisibility(View.GONE);
                                    rl_share_controls.setVisibility(View.GONE);
                                }
                                asyncWorking = false;
                            }
                        });
                    }

                    // These run right after the posts above are queued, before the posted
                    // runnables execute.
                    pb_progress.setVisibility(View.GONE);
                    ib_refresh.setVisibility(View.VISIBLE);
                    swipe_refresh_layout.setRefreshing(false);
                } catch (Exception e) {
                    Log.i("ErrorMessage", e.toString());
                }

            }

            // On failure, view tracking is suppressed and a network snackbar shows. On page one
            // the local count is rechecked: zero cards shows the no-internet layout, otherwise the
            // cached cards stay and the total becomes 10000 so scrolling can retry fetching.
            public void onFailure(Call<CardRankResponse> call, Throwable t) {
                try {
                    getView().post(new Runnable() {
                        public void run() {
                            firebaseEventName = "";
                            Snackbar snackbar = Snackbar.make(fl_fullscreen, R.string.neterror, Snackbar.LENGTH_LONG);
                            snackbar.show();
                            asyncWorking = false;
                            pb_progress.setVisibility(View.GONE);
                            ib_refresh.setVisibility(View.VISIBLE);
                            swipe_refresh_layout.setRefreshing(false);

                            if (currentPage.equals(1)) {
                                cardsCount = mDbHelper.fn_get_cards_count();
                                totalCardIndb = 10000;
                                if (cardsCount.intValue() == 0) {
                                    rl_nointernet.setVisibility(View.VISIBLE);
                                }
                                rl_loadinglayout.setVisibility(View.GONE);
                            } else {
                                rl_nointernet.setVisibility(View.GONE);
                            }
                            rl_loadinglayout.setVisibility(View.GONE);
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
     * Each call creates a new WebView and adds it to the ad container. JavaScript is on and the
     * page gets the `app` object to call `closeWindow`, `renderWebview` and `shareBanner`. The ad
     * layout only becomes visible when the page calls `renderWebview`.
     */
    public void loadTakeOverAd(String zAdUrl) {
        webView = new WebView(mContext);
        mWebContainer = rl_homescreenad.findViewById(R.id.web_container);
        mWebContainer.addView(webView);
        MyWebViewClient mWebViewClient = new MyWebViewClient();
        webView.setWebViewClient(mWebViewClient);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setInitialScale(1);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebViewJavaScriptInterface(mContext), "app");
        // Hardware layers from KitKat on, software layers on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.loadUrl(zAdUrl);
    }

    /**
     * JavaScript bridge methods run on a WebView thread, so the view changes are posted to the UI
     * thread. The ad layout is hidden even when no WebView exists.
     */
    public void killWebView() {
        Log.i("MainDebug", "Ad Killed");
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (webView != null) {
                    webView.setTag("");
                    mWebContainer.removeAllViews();
                    mWebContainer.destroyDrawingCache();
                    mWebContainer = null;
                    webView = null;
                }
                rl_homescreenad.setVisibility(View.GONE);
            }
        });
    }

    /////**********WEBVIEW**********//////////
    public class WebViewJavaScriptInterface {
        /**
         * The context passed in is stored but never read in these methods, which act on the
         * fragment instead.
         */
        private Context context;

        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Lets the ad page close itself, tearing down the WebView and hiding the layout.
         */
        @JavascriptInterface
        public void closeWindow() {
            killWebView();
        }

        /**
         * Called by the ad page when it is ready. It reveals the container and ad layout on the UI
         * thread, and any error there is ignored.
         */
        @JavascriptInterface
        public void renderWebview() {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        mWebContainer.setVisibility(View.VISIBLE);
                        rl_homescreenad.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareBanner(String shareKey) {
        }
    }

    /**
     * Any load error closes the ad. Link navigation is routed outside the WebView.
     */
    private class MyWebViewClient extends WebViewClient {

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i("MainDebug", "Error");
            killWebView();
        }

        /**
         * Every link the ad opens goes to an external `ACTION_VIEW` activity. Returning true keeps
         * the WebView on the ad page.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent call = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(call);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("MainDebug", "Sucessfull");
        }
    }

    ////********Set Fresco Cache********////
    private class PrefetchSubscriber extends BaseDataSubscriber<Void> {

        /**
         * Prefetch results are not acted on. Success or failure only affects Fresco's disk cache.
         */
        protected void onFailureImpl(DataSource<Void> dataSource) {
        }

        protected void onNewResultImpl(DataSource<Void> dataSource) {


        }
    }

    /**
     * Builds the card request parameters from the paging fields and the static values that
     * `bindCommonVariablesFromSession` loaded. The push token is read fresh on each call, and the
     * api key is passed through `CommonUtilities.encodeStringTwice` before sending.
     */
    private HashMap<String, String> getParams() {
        fcmRegId = displayFirebaseRegId();
        HashMap mParams = new HashMap();
        mParams.put("action", "getmaincatresult");
        mParams.put("categoryid", mainCategoryId.toString());
        mParams.put("languagecode", CommonUtilities.sLanguage);
        mParams.put("pageid", currentPage.toString());
        mParams.put("sharelinkid", sharedLinkId);
        mParams.put("screenwidth", CommonUtilities.sWidth);
        mParams.put("screenheight", CommonUtilities.sHeight);
        mParams.put("screenfullheight", CommonUtilities.sHeightFull);
        mParams.put("countrycode", CommonUtilities.sCountry);
        mParams.put("apikey", CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey()));
        mParams.put("ncardid", nCardId);
        mParams.put("serialno", serialNo.toString());
        mParams.put("deviceid", CommonUtilities.sAndroidId);
        mParams.put("useruid", CommonUtilities.getUserUid(mContext));
        mParams.put("regid", fcmRegId);
        // The api key and push token are left out of the log
        HashMap<String, String> loggedParams = new HashMap<>(mParams);
        loggedParams.remove("apikey");
        loggedParams.remove("regid");
        Log.i("MainDebug", loggedParams.toString());
        return mParams;
    }

    ///***********FrontPage Main Code************/
    public void setFrontPageStory(Integer frontPageApp, Integer cid) {
        // Only My Feed page one takes part; any other request clears `frontPageCid`. A stored date
        // other than today, or a front-page flag of 1 with a different first card, clears the
        // stored story. A flag other than 1 reloads the session values. When the flag is 1 and the
        // date is now empty, tables and position reset and today's date and card id are stored,
        // with the fields left empty.
        if (mainCategoryId.equals(0) && currentPage.equals(1)) {
            if (!frontPageDate.equals(CommonUtilities.getTodayDate())) {
                mSessionManager.createFrontPageStorySession("", "");
                frontPageDate = "";
                frontPageCid = "";
            } else if (frontPageApp.equals(1)) {
                if (!frontPageCid.equals(String.valueOf(cid))) {
                    mSessionManager.createFrontPageStorySession("", "");
                    frontPageDate = "";
                    frontPageCid = "";
                }
            } else {
                HashMap<String, String> mFrontPage = mSessionManager.getFrontPageStoreDetails();
                frontPageDate = mFrontPage.get("k_frontpage_date").toString();
                frontPageCid = mFrontPage.get("k_frontpage_cid").toString();
            }

            if (frontPageApp.equals(1) && frontPageDate.equals("")) {
                mDbHelper.fn_truncate_main_card_table();
                mDbHelper.fn_truncate_Readed_Card_table();
                mSessionManager.setMyFeedPosition("0");
                sViewpagerPosition = 0;
                mSessionManager.createFrontPageStorySession(CommonUtilities.getTodayDate(), String.valueOf(cid));
                frontPageDate = "";
                frontPageCid = "";
            }
        } else {
            frontPageCid = "";
        }
    }

    /**
     * Converts cards to audio entries one for one, keeping order. Index i in the result matches
     * index i in `cards`, and an empty input gives an empty list.
     */
    public static List<MediaMetaData> getAudioCardList(List<CardSearchInfo> cards) {
        List<MediaMetaData> mediaList = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            MediaMetaData mMediaMetaData = new MediaMetaData();
            mMediaMetaData.setCardId(String.valueOf(cards.get(i).cId));
            mMediaMetaData.setNewsTitle(cards.get(i).cTitle);
            mMediaMetaData.setImageUrl(cards.get(i).cPath);
            mMediaMetaData.setAudioUrl(cards.get(i).audiourl);
            mMediaMetaData.setAudioDuration(cards.get(i).duration);
            mediaList.add(mMediaMetaData);
        }
        return mediaList;
    }

    /**
     * Rebuilds the pager from the database rows with a new adapter and new listeners. It must run
     * before `resultUpdateAdapter`, which needs the adapter created here. Any exception ends in a
     * toast, leaving the previous adapter in place.
     */
    public void result() {
        try {
            DbHelper dbHelper = new DbHelper(mContext);
            CardJsonObject.mainJsonCards = dbHelper.getCardsMainPager();
            listOfCards = getAudioCardList(CardJsonObject.mainJsonCards);
            mMainSlidePagerAdapter = new MainSlidePagerAdapter(getChildFragmentManager(), dbHelper, CardJsonObject.mainJsonCards.size(), totalCardIndb, mainCategoryId, mainCategoryName, "ms");
            mVerticalViewPager = (VerticalViewPager) view.findViewById(R.id.fullscreen_content);
            mVerticalViewPager.setAdapter(mMainSlidePagerAdapter);
            // Three pages on each side of the current one are kept alive.
            mVerticalViewPager.setOffscreenPageLimit(3);
            CommonUtilities.isFirstScreen = true;
            mVerticalViewPager.setOnTouchListener(new OnSwipeTouchListener(mContext) {
                public void onSwipeRight() {
                    super.onSwipeRight();
                }

                public void onSwipeUp() {
                    trackCardSecondsEvent();
                }

                public void onSwipeDown() {
                    trackCardSecondsEvent();
                }

                public void onClick() {
                    super.onClick();
                }
            });

            mVerticalViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
                Boolean firstPage = true;

                // At rest on page 0, refresh controls are enabled. On the first rest at position 0
                // of this listener, `onPageSelected(0)` is called once by hand, so the first
                // card's fields and footer are set without a swipe. `firstPage` belongs to this
                // listener, so it starts over each time `result()` runs.
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (position == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
                        refreshPageView();
                    }
                    if (firstPage && sViewpagerPosition == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
                        onPageSelected(0);
                        firstPage = false;
                    }
                }

                // Stores the position first, because `audioSwipeNext`, `audioSwipePrevious` and
                // the listen button read it. It then fills the card fields used by tracking and
                // the host activity, and starts playback for the new card when the audio panel is
                // open.
                public void onPageSelected(int position) {
                    try {
                        sViewpagerPosition = position;
                        // A custom card clears the card fields, stops the view timer and audio,
                        // hides the footer and share controls, and still sends the empty details
                        // to the host.
                        if (CardJsonObject.mainJsonCards.get(position).cardType.equals("CUSTOMCARD")) {
                            cardId = 0;
                            sourceUrl = "";
                            postShortUrl = "";
                            sourceName = "";
                            cTitle = "";
                            firebaseEventName = "";
                            handler.removeCallbacks(runnable);
                            try {
                                SD.sendData(sourceName, sourceUrl, "0", cardId, cTitle, mainCategoryId, mainCategoryName);
                            } catch (Exception e) {
                                Log.i("Error", e.toString());
                            }
                            footer_controls.setVisibility(View.GONE);
                            rl_share_controls.setVisibility(View.GONE);
                            ll_audio.setVisibility(View.GONE);
                            ll_listen.setVisibility(View.VISIBLE);
                            globalVariable.getRadioManager().Stop();
                            globalVariable.getRadioManager().ClearNotify();
                        } else {
                            try {
                                footer_controls.setVisibility(View.VISIBLE);
                                cardId = CardJsonObject.mainJsonCards.get(position).cId;
                                cTitle = CardJsonObject.mainJsonCards.get(position).cTitle;
                                cCardType = CardJsonObject.mainJsonCards.get(position).cardType;
                                sourceUrl = CardJsonObject.mainJsonCards.get(position).sourceLink;
                                postShortUrl = CardJsonObject.mainJsonCards.get(position).postShortUrl;
                                permalinkcat = CardJsonObject.mainJsonCards.get(position).permalinkcat;
                                sourceName = CardJsonObject.mainJsonCards.get(position).sourceName;
                                String mDailymotionId = CardJsonObject.mainJsonCards.get(position).customText;
                                String mYoutubeId = CardJsonObject.mainJsonCards.get(position).nativeTitle;

                                // Only My Feed saves its position, which `loadData` restores on
                                // the next same-day open.
                                if (mainCategoryId.equals(0)) {
                                    mSessionManager.setMyFeedPosition(String.valueOf(position));
                                }

                                try {
                                    SD.sendData(sourceName, sourceUrl, "0", cardId, cTitle, mainCategoryId, mainCategoryName);
                                } catch (Exception e) {
                                    Log.i("Error", e.toString());
                                }

                                // Records whether the card has a source name. The flag goes into
                                // every tracking call for this card.
                                if (!CardJsonObject.mainJsonCards.get(position).sourceName.equals("")) {
                                    isSourceAvailable = 1;
                                } else {
                                    isSourceAvailable = 0;
                                }
                            } catch (Exception e) {
                                // If reading the card fails, the error is toasted and the link
                                // fields reset to empty so sharing does not use the previous
                                // card's values.
                                try {
                                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                                    cardId = 0;
                                    sourceUrl = "";
                                    postShortUrl = "";
                                    permalinkcat = "";
                                } catch (Exception s) {
                                    Log.e(TAG, s.toString());
                                    return;
                                }
                            }

                            try {
                                fl_bottom.setVisibility(View.VISIBLE);
                                rl_share_controls.setVisibility(View.VISIBLE);
                                // A hidden listen button means the audio panel is open, so the
                                // newly selected card is played.
                                if (ll_listen.getVisibility() == View.GONE) {
                                    currentCard = listOfCards.get(sViewpagerPosition);
                                    if (currentCard != null) {
                                        globalVariable.getRadioManager().playOrPause(currentCard);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.toString());
                                return;
                            }
                        }
                        // The first card shows "refresh" and enables pull-to-refresh. Any other
                        // card shows "top" and disables it.
                        if (sViewpagerPosition == 0) {
                            Context refreshContext = LocaleHelper.setLocale(mContext, CommonUtilities.sLanguage);
                            Resources mResources = refreshContext.getResources();
                            tv_top.setText(mResources.getString(R.string.refresh));
                            ib_refresh.setImageResource(R.drawable.ic_reload);
                            refreshPageView();
                        } else {
                            Context refreshContext = LocaleHelper.setLocale(mContext, CommonUtilities.sLanguage);
                            Resources mResources = refreshContext.getResources();
                            tv_top.setText(mResources.getString(R.string.top));
                            ib_refresh.setImageResource(R.drawable.ic_top_white);
                            swipe_refresh_layout.setEnabled(false);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }

                public void onPageScrollStateChanged(int state) {
                    try {
                        // Runs in `result()`'s scope, so `dbHelper` here is the helper created
                        // there.
                        final int bindPage = mMainSlidePagerAdapter.getCount() - 1;
                        final int pageDifference = bindPage - mVerticalViewPager.getCurrentItem();
                        // Fetches the next page when the user starts a drag within five
                        // pages of the last bound page. Example: 20 bound pages give bindPage 19,
                        // and dragging on page 15 gives a difference of 4 and fetches, provided 20
                        // is below totalCardIndb. asyncWorking stops a second fetch from starting
                        // while one is pending.
                        if (pageDifference < 5 && !asyncWorking && (bindPage + 1) < totalCardIndb && state == VerticalViewPager.SCROLL_STATE_DRAGGING) {
                            asyncWorking = true;
                            cardsCount = dbHelper.fn_get_cards_count();
                            bindCard();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports the bucket name with the milliseconds counted, then restarts the timer from zero.
     * For example, after 12 seconds on a card the ticks at 5 s and 10 s give `card_view_10` with a
     * counter of 10000. An empty name skips the report but still restarts.
     */
    public void trackCardSecondsEvent() {
        if (firebaseEventName != "") {
            try {
                mFirebaseCustomEvents.trackCardEvent(firebaseEventName, mainCategoryId.toString(), permalinkcat, cardId.toString(), cTitle, "", String.valueOf(counter), "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), isSourceAvailable, "content");
                Log.i("FirebaseEvent", firebaseEventName + "--" + mainCategoryId.toString() + "--" + permalinkcat + "--" + cardId.toString() + "--" + cTitle + "--" + String.valueOf(counter) + "--" + ApplicationLifecycleManager.isAppVisible() + "--" + isSourceAvailable);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        handler.removeCallbacks(runnable);
        counter = 0;
        firebaseEventName = "card_view_5";
        handler.postDelayed(runnable, 5000);
    }


    /**
     * Keeps the existing adapter and passes it the new row count and total. `listOfCards` is
     * rebuilt from the same rows so indexes stay aligned.
     */
    public void resultUpdateAdapter() {
        DbHelper dbHelper = new DbHelper(mContext);
        CardJsonObject.mainJsonCards = dbHelper.getCardsMainPager();
        listOfCards = getAudioCardList(CardJsonObject.mainJsonCards);
        mMainSlidePagerAdapter.updateAdapter(getChildFragmentManager(), dbHelper, CardJsonObject.mainJsonCards.size(), totalCardIndb, mainCategoryId, "ms");
        mMainSlidePagerAdapter.notifyDataSetChanged();
    }

    /**
     * The host activity must implement `SendData`. If it does not, attaching fails with a
     * `ClassCastException` carrying a generic message.
     */
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        try {
            SD = (SendData) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    /**
     * Lets the host activity receive the selected card's source, title and category on each page
     * change.
     */
    public interface SendData {
        void sendData(String sourceName, String sourceUrl, String catType, Integer cardId, String cardTitle, Integer categoryId, String categoryName);

    }

    /**
     * Called at rest on the first card. It sets the label and icon to refresh, enables
     * pull-to-refresh and installs a new refresh listener. Refresh goes back to page one and wipes
     * and refetches when online. Offline it only shows a snackbar and stops the spinner.
     */
    public void refreshPageView() {
        Context refreshContext = LocaleHelper.setLocale(mContext, CommonUtilities.sLanguage);
        Resources mResources = refreshContext.getResources();
        tv_top.setText(mResources.getString(R.string.refresh));
        ib_refresh.setImageResource(R.drawable.ic_reload);
        swipe_refresh_layout.setEnabled(true);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sViewpagerPosition = 0;
                currentPage = 1;
                if (!mConnectionDetector.isConnectingToInternet()) {
                    Snackbar snackbar = Snackbar.make(fl_fullscreen, R.string.neterror, Snackbar.LENGTH_LONG);
                    snackbar.show();
                    swipe_refresh_layout.setRefreshing(false);
                } else {
                    truncateReadedAndLoadData();
                }
            }
        });
    }

    /**
     * Picks one of six tutorial layouts by position ("left", "right" or "topbottom") and by
     * language. For any other language or position nothing is shown.
     */
    public void fn_show_overlay_menu(String position) {
        if (position.equals("left") && CommonUtilities.sLanguage.equals(getResources().getString(R.string.language_en))) {
            TutoShowcase.from(getActivity())
                    .setListener(new TutoShowcase.Listener() {
                        @Override
                        public void onDismissed() {
                        }
                    })
                    .setContentView(R.layout.tuto_swipeleft)
                    .show();
        } else if (position.equals("right") && CommonUtilities.sLanguage.equals(getResources().getString(R.string.language_en))) {
            TutoShowcase.from(getActivity())
                    .setListener(new TutoShowcase.Listener() {
                        @Override
                        public void onDismissed() {
                        }
                    })
                    .setContentView(R.layout.tuto_swiperight)
                    .show();
        } else if (position.equals("topbottom") && CommonUtilities.sLanguage.equals(getResources().getString(R.string.language_en))) {
            TutoShowcase.from(getActivity())
                    .setListener(new TutoShowcase.Listener() {
                        @Override
                        public void onDismissed() {
                        }
                    })
                    .setContentView(R.layout.tuto_topbottom)
                    .show();
        } else if (position.equals("left") && CommonUtilities.sLanguage.equals(getResources().getString(R.string.language_hi))) {
            TutoShowcase.from(getActivity())
                    .setListener(new TutoShowcase.Listener() {
                        @Override
                        public void onDismissed() {
                        }
                    })
                    .setContentView(R.layout.tuto_swipeleft_hi)
                    .show();
        } else if (position.equals("right") && CommonUtilities.sLanguage.equals(getResources().getString(R.string.language_hi))) {
            TutoShowcase.from(getActivity())
                    .setListener(new TutoShowcase.Listener() {
                        @Override
                        public void onDismissed() {
                        }
                    })
                    .setContentView(R.layout.tuto_swiperight_hi)
                    .show();
        } else if (position.equals("topbottom") && CommonUtilities.sLanguage.equals(getResources().getString(R.string.language_hi))) {
            TutoShowcase.from(getActivity())
                    .setListener(new TutoShowcase.Listener() {
                        @Override
                        public void onDismissed() {
                        }
                    })
                    .setContentView(R.layout.tuto_topbottom_hi)
                    .show();
        }
    }

    /**
     * Shows the coach marks in a fixed order using the stored help key. Page 6 with no key shows
     * the swipe hint and stores "6". Page 11 after "6" shows the left hint and stores "11". Page
     * 18 after "11" shows the right hint. Pages reached out of order show nothing.
     */
    private void showCoachMark(Integer sPageNo) {
        HashMap<String, String> mHelpDetails = mSessionManager.getHelpDetails();
        if (mHelpDetails.get("k_help") != null) {
            helpKeyPosition = mHelpDetails.get("k_help").toString();
        }

        if (sPageNo.intValue() == 6 && helpKeyPosition.equals("")) {
            mSessionManager.createHelpSession("6");
            fn_show_overlay_menu("topbottom");
        } else if (sPageNo.intValue() == 11 && helpKeyPosition.equals("6")) {
            mSessionManager.createHelpSession("11");
            fn_show_overlay_menu("left");
        } else if (sPageNo.intValue() == 18 && helpKeyPosition.equals("11")) {
            mSessionManager.createHelpSession("18");
            fn_show_overlay_menu("right");
        }
    }

    /**
     * Opens `MainActivity` with the `openplayer` action and reuses the top instance because of
     * `FLAG_ACTIVITY_SINGLE_TOP`. Request code and flags are 0.
     */
    private PendingIntent getNotificationPendingIntent() {
        Intent notificationIntent = new Intent(mContext, MainActivity.class);
        notificationIntent.setAction("openplayer");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
    }


    /**
     * Rereads the open and close times. A different day, or at least two minutes between close and
     * open, resets to My Feed and reloads through `setupPager`. For example, a close at 10:00 and
     * an open at 10:03 gives 3 minutes and reloads.
     */
    private void reloadCardsRequired() {
        HashMap<String, String> mAppOpenTime = mSessionManager.getAppOpenTimeDetails();
        if (mAppOpenTime.get("k_appopentime") != null) {
            appOpenTime = mAppOpenTime.get("k_appopentime").toString();
        }

        HashMap<String, String> mAppCloseTime = mSessionManager.getAppCloseTimeDetails();
        if (mAppCloseTime.get("k_appclosetime") != null) {
            appCloseTime = mAppCloseTime.get("k_appclosetime").toString();
        }

        if (appOpenTime != "" && appCloseTime != "") {
            Integer appDateDaysDiff = CommonUtilities.getDateDiffInDays(appCloseTime, appOpenTime);
            Integer appDateMinDiff = CommonUtilities.getDiffInMinutes(appCloseTime, appOpenTime);
            if (appDateDaysDiff != 0 || appDateMinDiff >= 2) {
                Context context = LocaleHelper.setLocale(mContext, CommonUtilities.sLanguage);
                Resources resources = context.getResources();
                mSessionManager.createMainCategorySession("0", resources.getString(R.string.myfeed));
                mainCategoryId = 0;
                getDefaulyCategory(CommonUtilities.sLanguage);
                setDefaultMsg(CommonUtilities.sLanguage);
                setupPager();
            }
        }
    }

    public void closePlayer() {
    }

    /**
     * Sets the category name to the My Feed text in the chosen language.
     */
    private void getDefaulyCategory(String sLanuguage) {
        Context context = LocaleHelper.setLocale(mContext, sLanuguage);
        Resources resources = context.getResources();
        mainCategoryName = resources.getString(R.string.myfeed);
    }

    /**
     * Writes the loading, error and footer labels in the chosen language. The four status texts
     * are then styled from the shared font sizes, with the loading title bold and 12 above normal
     * size.
     */
    private void setDefaultMsg(String sLanuguage) {
        Context context = LocaleHelper.setLocale(mContext, sLanuguage);
        Resources resources = context.getResources();
        tv_processing.setText(resources.getString(R.string.loadingstories));
        tv_processingdesc.setText(resources.getString(R.string.loadingstoriesdesc));
        tv_loadingerror.setText(resources.getString(R.string.errorinloading));
        tv_loadingerrordesc.setText(resources.getString(R.string.errorinloadingdesc));

        tv_discover.setText(resources.getString(R.string.discover));
        tv_myfeed.setText(resources.getString(R.string.myfeed));
        tv_listen.setText(resources.getString(R.string.listen));
        tv_top.setText(resources.getString(R.string.refresh));
        tv_profile.setText(resources.getString(R.string.profile));

        CommonUtilities.setTextViewStyle(mContext, tv_processing, CommonUtilities.sFontSizeNormal + 12, CommonUtilities.sLanguage, Typeface.BOLD);
        CommonUtilities.setTextViewStyle(mContext, tv_processingdesc, CommonUtilities.sFontSizeSmall + 5, CommonUtilities.sLanguage, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(mContext, tv_loadingerror, CommonUtilities.sFontSizeNormal + CommonUtilities.sFontSizeNormalIncrease, CommonUtilities.sLanguage, Typeface.BOLD);
        CommonUtilities.setTextViewStyle(mContext, tv_loadingerrordesc, CommonUtilities.sFontSizeSmall + CommonUtilities.sFontSizeNormalIncrease, CommonUtilities.sLanguage, Typeface.NORMAL);

    }

    ///////Displaying Firebase Id
    private String displayFirebaseRegId() {
        // Reads the stored push token and returns an empty string when none is stored, so the
        // request never carries null.
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        if (regId == null) {
            regId = "";
        }
        return regId;

    }

    public void bindTitle() {

    }

    /**
     * Callback carrying a category id and name to its implementer.
     */
    public interface ReloadMainScreen {
        void sendCatType(Integer categoryId, String categoryName);
    }
}
