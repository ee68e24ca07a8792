/*
 * Builds one card page of a swipeable news pager from the card JSON that CardJsonObject returns
 * for the page's position and source screen. It fills the text, image, optional native link block
 * and ad images, and wires taps for zoom, theme switching, screenshot sharing, bookmarking and
 * search. For video cards with a YouTube URL, createPlayer embeds a muted player that restarts
 * when the video ends. onPause, onResume, setUserVisibleHint and the full-screen listener pause
 * and resume that player, and the fullLayout flag carries the paused state between them. onAttach
 * must run before onCreateView, because populateData relies on the mContext, mDbHelper and
 * languageCode values set there.
 */
package com.rentalix.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.utils.YouTubePlayerTracker;
import com.rentalix.Global;
import com.rentalix.MainActivity;
import com.rentalix.R;
import com.rentalix.SearchActivity;
import com.rentalix.SettingsLoginActivity;
import com.rentalix.Youtube_FullScreen_Activity;
import com.rentalix.ZoomableActivity;
import com.rentalix.helpers.ApplicationLifecycleManager;
import com.rentalix.helpers.CardJsonObject;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.CustomPlayerUIController;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.FirebaseCustomEvents;
import com.rentalix.helpers.LocaleHelper;
import com.rentalix.helpers.SessionManager;
import com.rentalix.model.BookmarkResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SlidingFragment extends Fragment {

    /**
     * Used as the log tag and also passed as the "screenname" extra when the theme switch restarts
     * MainActivity.
     */
    private final String TAG = SlidingFragment.class.getSimpleName();

    private ViewGroup rootView;
    private String videoUrl;
    /**
     * Taken from videoUrl in createPlayer; onReady, onNewState and the full-screen intent all read
     * it, so it is only valid once createPlayer has taken the YouTube branch.
     */
    private String youtubeVideoId;
    private YouTubePlayerView youtubePlayerView;
    /**
     * This page's own player once it has finished initializing; onPause, onResume and
     * setUserVisibleHint act on it.
     */
    private YouTubePlayer youtubePlayer;
    /**
     * Native block views; the block is shown only when the card JSON has a non-empty nativetitle.
     */
    private TextView tv_category, tv_nativetitle, tv_nativedesc;
    ImageButton ib_theme;
    TextView tv_title, tv_desc;
    private String cTitle;
    /**
     * Relative publish time from CommonUtilities.getTimeAgo, filled in populateData and used in
     * the source line.
     */
    String currentTime;
    private String cDesc;
    /**
     * Background layout whose drawable createPlayer switches between the plain and YouTube
     * variants for each theme.
     */
    private RelativeLayout nonVideoLayout;
    private ImageView iv_frame, iv_logofooter, iv_youtube;
    private String cType;
    TextView tv_source;
    private String publishedOn;
    /**
     * Card id from the JSON; the value 0 skips the local bookmark icon lookup in populateData and
     * onResume.
     */
    private Integer cid;
    private ImageButton ib_share;
    private LottieAnimationView ib_share_anim;
    private ApiInterface mApiInterface;
    /**
     * True while the player has been paused by onPause or handed to the full-screen activity;
     * onResume clears it and resumes playback, and onCreateView resets it so a new view never
     * resumes on its own.
     */
    private boolean fullLayout;
    /**
     * Created in onInitSuccess; its current second becomes seekTo when the user enters full
     * screen.
     */
    private YouTubePlayerTracker tracker;
    private Float seekTo;
    private SessionManager mSessionManager;
    private DbHelper mDbHelper;
    private String categoryName;
    /**
     * Read from the "categoryid" argument; the value 0 turns on the read-card bookkeeping at the
     * end of populateData.
     */
    private Integer categoryId;
    private Context mContext;
    /**
     * Custom player controls inflated into the player view before initialize, then handed to
     * CustomPlayerUIController.
     */
    private View customPlayerUI;
    private SimpleDraweeView sdv_news, sdv_footer, sdv_thumbnailleft, sdv_thumbnailright;
    RelativeLayout rl_theme, rl_bookmark, rl_share, rl_search;
    /**
     * Index passed to CardJsonObject.getData together with cameFrom to pick this page's card.
     */
    private Integer cardPosition;
    private String cPath;
    private String customText;
    private String sourceName;
    private String picCredit;
    private String postShortUrl;
    private LinearLayout ll_icons;
    private FirebaseCustomEvents mFirebaseCustomEvents;
    private FrameLayout fl_native;
    private String nativeTitle, nativeDesc, nativeLink;
    ImageButton ib_bookmark;
    /**
     * Localized "read more" prefix for the source line, computed in onAttach for the stored
     * language.
     */
    private String readmoretext;
    /**
     * Source screen from the "camefrom" argument; "bm" (bookmarks) and "se" (search) change the
     * header, hidden buttons and the bookmark table used.
     */
    String cameFrom;
    /**
     * 1 when the card has a non-empty sourcename, otherwise 0; passed to every card event this
     * page records.
     */
    private Integer isSourceAvailable;
    private Global globalVariable;
    private String languageCode;

    String footerImage;
    /**
     * Selects the ad layout: 1 is a side thumbnail, 2 is a footer banner, 3 is both; any other
     * value shows no ad.
     */
    Integer adTypeId;
    String thumbnailClicktracker;
    String bottomClicktracker;
    String thumbnailImptracker;
    String bottomImptracker;
    String thumbnailImpviewtracker;
    String bottomImpviewtracker;
    /**
     * Side for the thumbnail ad: "l" or "L" is the left view, and any other value, including
     * empty, is the right view.
     */
    String leftRight;
    String thumbnailImage;


    /**
     * Sets up the context, database helper, language and read-more text before any view is
     * created; populateData and onResume depend on all four.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mDbHelper = new DbHelper(mContext);
        languageCode = CommonUtilities.getLanguage(mContext);
        Log.i("Robin","OnAttach");
        setReadMoreText();
    }

    /**
     * Resolves R.string.readmoretext through a context localized by LocaleHelper to languageCode,
     * so both mContext and languageCode must already be set.
     */
    public void setReadMoreText() {
        readmoretext = LocaleHelper.setLocale(mContext, languageCode).getResources().getString(R.string.readmoretext);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        try
        {
            // A freshly created view must not resume a player that belonged to an earlier view of
            // this fragment.
            fullLayout = false;
            Log.i("Robin", "OnCreateView");

            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page, container, false);

            // populateData catches only JSONException itself; any other exception lands in the
            // catch below.
            populateData();

            return rootView;
        }
        catch (Exception e)
        {
            // Returns whatever was inflated, possibly only partly populated, and null if inflation
            // itself failed.
            return rootView;
        }

    }

    /**
     * Refreshes state that may have changed while the page was off screen: bookmark icon, text
     * size and a paused player.
     */
    @Override
    public void onResume() {

        super.onResume();

        try {
            // Cards opened from the bookmark list always show the filled icon without a database
            // lookup.
            if (cameFrom.equals("bm")) {
                ib_bookmark.setImageResource(R.drawable.ic_baseline_bookmark);
            } else {
                // The icon is filled when fn_get_bookmark_icon returns 1 and empty for any other
                // value.
                if (!cid.equals(0)) {
                    int bookmarkIcon = mDbHelper.fn_get_bookmark_icon(cid);
                    if (bookmarkIcon == 1) {
                        ib_bookmark.setImageResource(R.drawable.ic_baseline_bookmark);
                    } else {
                        ib_bookmark.setImageResource(R.drawable.ic_bookmark);
                    }
                }
            }

            // Offsets -3 to 3 add that many units to sFontSizeNormal; 0 or any value outside that
            // range keeps the normal size. For example, -2 gives sFontSizeNormal - 2 for the
            // category, title and description.
            Integer textsize = CommonUtilities.getTextSize(mContext);
            Float fsize = CommonUtilities.sFontSizeNormal;
            if (textsize.equals(-3)) {
                fsize = CommonUtilities.sFontSizeNormal - 3;
            } else if (textsize.equals(-2)) {
                fsize = CommonUtilities.sFontSizeNormal - 2;
            } else if (textsize.equals(-1)) {
                fsize = CommonUtilities.sFontSizeNormal - 1;
            } else if (textsize.equals(1)) {
                fsize = CommonUtilities.sFontSizeNormal + 1;
            } else if (textsize.equals(2)) {
                fsize = CommonUtilities.sFontSizeNormal + 2;
            } else if (textsize.equals(3)) {
                fsize = CommonUtilities.sFontSizeNormal + 3;
            }
            CommonUtilities.setTextViewStyle(mContext, tv_category, fsize, languageCode, Typeface.NORMAL);
            CommonUtilities.setTextViewStyle(mContext, tv_title, fsize, languageCode, Typeface.BOLD);
            CommonUtilities.setTextViewStyle(mContext, tv_desc, fsize, languageCode, Typeface.NORMAL);

        } catch (Exception e) {
            // Any exception above, for instance from a field still null because populateData
            // stopped early, falls back to the normal size for all three views.
            CommonUtilities.setTextViewStyle(mContext, tv_category, CommonUtilities.sFontSizeNormal, languageCode, Typeface.NORMAL);
            CommonUtilities.setTextViewStyle(mContext, tv_title, CommonUtilities.sFontSizeNormal, languageCode, Typeface.BOLD);
            CommonUtilities.setTextViewStyle(mContext, tv_desc, CommonUtilities.sFontSizeNormal, languageCode, Typeface.NORMAL);
        }

        try {
            // The flag is cleared before playing, so a second onResume without a pause in between
            // does not call play again.
            if (fullLayout == true) {
                fullLayout = false;
                if (youtubePlayer != null) {

                    youtubePlayer.play();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // fullLayout is set only when a player exists, so onResume resumes only what this
            // method actually paused.
            if (youtubePlayer != null) {
                youtubePlayer.pause();
                fullLayout = true;
            }
        } catch (Exception e) {

        }

    }

    /**
     * Looks up all views, reads the fragment arguments, loads the card JSON and fills the page,
     * then attaches the listeners. The JSON fields are read before any UI use, so a missing key
     * stops the method before the page is filled.
     */
    private void populateData() {
        try {

            globalVariable = (Global) getActivity().getApplicationContext();
            mSessionManager = new SessionManager(mContext);
            fl_native = (FrameLayout) rootView.findViewById(R.id.fl_native);
            tv_nativetitle = (TextView) rootView.findViewById(R.id.tv_nativetitle);
            tv_nativedesc = (TextView) rootView.findViewById(R.id.tv_nativedesc);
            iv_frame = (ImageView) rootView.findViewById(R.id.iv_frame);
            tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            iv_logofooter = (ImageView) rootView.findViewById(R.id.iv_logofooter);
            tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
            ll_icons = (LinearLayout) rootView.findViewById(R.id.ll_icons);
            tv_source = (TextView) rootView.findViewById(R.id.tv_source);
            ib_theme = (ImageButton) rootView.findViewById(R.id.ib_theme);
            nonVideoLayout = (RelativeLayout) rootView.findViewById(R.id.nonVideoLayout);
            ib_bookmark = (ImageButton) rootView.findViewById(R.id.ib_bookmark);
            rl_theme = (RelativeLayout) rootView.findViewById(R.id.rl_theme);
            rl_bookmark = (RelativeLayout) rootView.findViewById(R.id.rl_bookmark);
            rl_share = (RelativeLayout) rootView.findViewById(R.id.rl_share);
            ib_share_anim = (LottieAnimationView) rootView.findViewById(R.id.ib_share_anim);
            ib_share = (ImageButton) rootView.findViewById(R.id.ib_share);
            youtubePlayerView = (YouTubePlayerView) rootView.findViewById(R.id.youtube_player_view);

            // getRandom(10) returns 0 to 9; values 0 to 4 show the animated share icon and 5 to 9
            // the static one.
            int hide_anim = getRandom(10);
            if(hide_anim < 5) {
                ib_share.setVisibility(View.GONE);
                ib_share_anim.setVisibility(View.VISIBLE);
            } else {
                ib_share.setVisibility(View.VISIBLE);
                ib_share_anim.setVisibility(View.GONE);
            }

            rl_search = (RelativeLayout) rootView.findViewById(R.id.rl_search);
            sdv_news = (SimpleDraweeView) rootView.findViewById(R.id.sdv_news);
            sdv_thumbnailleft = (SimpleDraweeView) rootView.findViewById(R.id.sdv_thumbnailleft);
            sdv_thumbnailright = (SimpleDraweeView) rootView.findViewById(R.id.sdv_thumbnailright);
            sdv_footer = (SimpleDraweeView) rootView.findViewById(R.id.sdv_footer);
            iv_youtube = (ImageView) rootView.findViewById(R.id.iv_youtube);
            tv_category = (TextView) rootView.findViewById(R.id.tv_category);

            // Bundle.getInt returns 0 when a key is absent, so a missing category id behaves like
            // category 0.
            cardPosition = getArguments().getInt("position");
            categoryId = getArguments().getInt("categoryid");
            cameFrom = getArguments().getString("camefrom");//app screens

            // The search button is shown only for the English language code; the bookmark and
            // search branches below hide it again.
            if (languageCode.equals(mContext.getResources().getString(R.string.language_en))) {
                rl_search.setVisibility(View.VISIBLE);
            } else {
                rl_search.setVisibility(View.GONE);
            }

            HashMap<String, String> mainCatDetails = mSessionManager.getMainCatDetails();
            // When the session has no main category name, categoryName stays null and the header
            // shows no category text.
            if (mainCatDetails.get("k_maincatname_n") != null) {
                categoryName = mainCatDetails.get("k_maincatname_n").toString();
            }

            // Every getString or getInt throws JSONException when its key is missing; this is
            // caught at the end of the method and leaves the rest of the page unfilled.
            JSONObject jsonObject = CardJsonObject.getData(cardPosition, cameFrom);
            cid = jsonObject.getInt("cid");
            publishedOn = jsonObject.getString("publishedon");
            cType = jsonObject.getString("ctype");
            videoUrl = jsonObject.getString("videourl");
            cPath = jsonObject.getString("cpath");//cardimage or video thumbnail
            cTitle = jsonObject.getString("ctitle");
            cDesc = jsonObject.getString("cdesc");
            sourceName = jsonObject.getString("sourcename");
            customText = jsonObject.getString("customtext");
            picCredit = jsonObject.getString("piccredit");
            postShortUrl = jsonObject.getString("postshorturl");
            nativeTitle = jsonObject.getString("nativetitle");
            nativeDesc = jsonObject.getString("nativedesc");
            nativeLink = jsonObject.getString("nativelink");
            adTypeId = jsonObject.getInt("adtypeid");
            leftRight = jsonObject.getString("leftright");
            thumbnailImage = jsonObject.getString("thumbnailimage");
            thumbnailClicktracker = jsonObject.getString("thumbnailclicktracker");
            thumbnailImptracker = jsonObject.getString("thumbnailimptracker");
            thumbnailImpviewtracker = jsonObject.getString("thumbnailimpviewtracker");
            footerImage = jsonObject.getString("footerimage");
            bottomClicktracker = jsonObject.getString("bottomclicktracker");
            bottomImptracker = jsonObject.getString("bottomimptracker");
            bottomImpviewtracker = jsonObject.getString("bottomimpviewtracker");

            // Bookmark and search pages replace the category header with a fixed label and hide
            // the theme and search buttons.
            if (cameFrom.equals("bm")) {
                tv_category.setText("Bookmark");
                rl_theme.setVisibility(View.GONE);
                rl_search.setVisibility(View.GONE);
            } else if (cameFrom.equals("se")) {
                tv_category.setText("Search");
                rl_theme.setVisibility(View.GONE);
                rl_search.setVisibility(View.GONE);
            } else {
                tv_category.setText(categoryName);
            }

            // Title and description are rendered as HTML, so markup in the card text is
            // interpreted rather than shown.
            tv_title.setText(Html.fromHtml(cTitle));
            tv_desc.setText(Html.fromHtml(cDesc));
            tv_nativetitle.setText(Html.fromHtml(nativeTitle));

            if (!nativeDesc.equals("")) {
                tv_nativedesc.setText(Html.fromHtml(nativeDesc));
            } else {
                tv_nativedesc.setText("");
            }

            // The native block depends only on the title; a description without a title stays
            // hidden.
            if (nativeTitle.equals("")) {
                fl_native.setVisibility(View.GONE);
            } else {
                fl_native.setVisibility(View.VISIBLE);
            }

            // The native text is styled with the global CommonUtilities.sLanguage rather than this
            // page's languageCode.
            CommonUtilities.setTextViewStyle(mContext, tv_nativetitle, CommonUtilities.sFontSizeSmall - CommonUtilities.sFontSizeNormalIncrease, CommonUtilities.sLanguage, Typeface.NORMAL);
            CommonUtilities.setTextViewStyle(mContext, tv_nativedesc, CommonUtilities.sFontSizeSmall - CommonUtilities.sFontSizeNormalIncrease, CommonUtilities.sLanguage, Typeface.NORMAL);

            // A tap does nothing without a native link; otherwise it records the card event and
            // opens the link in a bottom-sheet web view.
            tv_nativetitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!nativeLink.equals("")) {
                        mFirebaseCustomEvents = new FirebaseCustomEvents();
                        mFirebaseCustomEvents.trackCardEvent("A_Card_Native", categoryId.toString(), categoryName, cid.toString(), cTitle, "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), isSourceAvailable, "content");
                        try {
                            BottomSheetWebviewFragment bottomSheetWebviewFragment = new BottomSheetWebviewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("sourceurl", nativeLink);
                            bottomSheetWebviewFragment.setArguments(bundle);
                            bottomSheetWebviewFragment.show(getFragmentManager(), bottomSheetWebviewFragment.getTag());

                            mFirebaseCustomEvents = new FirebaseCustomEvents();
                            mFirebaseCustomEvents.trackFacebookEvent("card_native");

                            mDbHelper.fn_track_custom_event("card_native", categoryId.toString(), categoryName, cid.toString(), cTitle, "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), isSourceAvailable, "content");
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                }
            });
            // Same action as the title tap, except the local event is stored before the sheet
            // opens and trackFacebookEvent is not called.
            tv_nativedesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!nativeLink.equals("")) {
                        mFirebaseCustomEvents = new FirebaseCustomEvents();
                        mFirebaseCustomEvents.trackCardEvent("A_Card_Native", categoryId.toString(), categoryName, cid.toString(), cTitle, "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), isSourceAvailable, "content");
                        try {
                            mDbHelper.fn_track_custom_event("card_native", categoryId.toString(), categoryName, cid.toString(), cTitle, "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), isSourceAvailable, "content");
                            BottomSheetWebviewFragment bottomSheetWebviewFragment = new BottomSheetWebviewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("sourceurl", nativeLink);
                            bottomSheetWebviewFragment.setArguments(bundle);
                            bottomSheetWebviewFragment.show(getFragmentManager(), bottomSheetWebviewFragment.getTag());
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                }
            });


            // Initial bookmark icon from the local table; onResume repeats this check each time
            // the page returns.
            if (!cid.equals(0)) {
                int bookmarkIcon = mDbHelper.fn_get_bookmark_icon(cid);
                if (bookmarkIcon == 1) {
                    ib_bookmark.setImageResource(R.drawable.ic_baseline_bookmark);
                } else {
                    ib_bookmark.setImageResource(R.drawable.ic_bookmark);
                }
            }

            if (cameFrom.equals("bm"))
                ib_bookmark.setImageResource(R.drawable.ic_baseline_bookmark);


            // If publishedOn does not match the pattern, date stays null and that null is what
            // getTimeAgo receives.
            Date date = null;
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {

                date = originalFormat.parse(publishedOn);
            } catch (ParseException e) {
            }

            currentTime = CommonUtilities.getTimeAgo(date, mContext);

            // Source line priority: custom text, then read-more text with source and time, then
            // the time alone. For example, sourceName "Times" with currentTime "5m" gives
            // readmoretext + " Times / 5m".
            if (!customText.equals("")) {
                tv_source.setText(Html.fromHtml(customText));
                CommonUtilities.setTextViewStyle(mContext, tv_source, CommonUtilities.sFontSizeSmall, languageCode, Typeface.NORMAL);
            } else if (!sourceName.equals("")) {

                tv_source.setText(Html.fromHtml(readmoretext + " " + sourceName + " / " + currentTime));
                CommonUtilities.setTextViewStyle(mContext, tv_source, CommonUtilities.sFontSizeSmall, languageCode, Typeface.NORMAL);
            } else {

                tv_source.setText(Html.fromHtml(currentTime));
                CommonUtilities.setTextViewStyle(mContext, tv_source, CommonUtilities.sFontSizeSmall, languageCode, Typeface.NORMAL);
            }

            // Fresco reuses the view's old controller and retries the load on tap if it fails.
            Uri uri = Uri.parse(cPath);
            ImageRequest imageRequest = ImageRequest.fromUri(uri);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(sdv_news.getController())
                    .setTapToRetryEnabled(true)
                    .build();
            sdv_news.setController(controller);

            // Opens the image full size with its title and picture credit; for non-YouTube videos
            // createPlayer later replaces this listener.
            sdv_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ZoomableActivity.class).setData(Uri.parse(cPath)).putExtra("title", cTitle).putExtra("piccredit", picCredit);
                    startActivity(intent);
                }
            });


            if (adTypeId.equals(1)) {
                // Impression trackers fire once when the page is built, while view trackers fire
                // each time the page becomes visible.
                if (!thumbnailImptracker.equals(""))
                    new RequestTask().execute(thumbnailImptracker);

                // Only an exact "l" or "L" picks the left thumbnail.
                if (leftRight.equals("l") || leftRight.equals("L")) {

                    sdv_thumbnailleft.setVisibility(View.VISIBLE);
                    Uri luri = Uri.parse(thumbnailImage);
                    ImageRequest leftImageRequest = ImageRequest.fromUri(luri);
                    DraweeController leftcontroller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(leftImageRequest)
                            .setOldController(sdv_thumbnailleft.getController())
                            .setTapToRetryEnabled(true)
                            .build();
                    sdv_thumbnailleft.setController(leftcontroller);

                    // Without a click tracker the thumbnail shows but is not tappable; with one,
                    // the tracker URL itself opens in the bottom sheet.
                    if (!thumbnailClicktracker.equals("")) {
                        sdv_thumbnailleft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BottomSheetWebviewFragment bottomSheetWebviewFragment = new BottomSheetWebviewFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("sourceurl", thumbnailClicktracker);
                                bottomSheetWebviewFragment.setArguments(bundle);
                                bottomSheetWebviewFragment.show(getFragmentManager(), bottomSheetWebviewFragment.getTag());
                            }
                        });
                    }
                } else {

                    sdv_thumbnailright.setVisibility(View.VISIBLE);
                    Uri ruri = Uri.parse(thumbnailImage);
                    ImageRequest rightImageRequest = ImageRequest.fromUri(ruri);
                    DraweeController rightcontroller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(rightImageRequest)
                            .setOldController(sdv_thumbnailright.getController())
                            .setTapToRetryEnabled(true)
                            .build();
                    sdv_thumbnailright.setController(rightcontroller);
                    if (!thumbnailClicktracker.equals("")) {
                        sdv_thumbnailright.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BottomSheetWebviewFragment bottomSheetWebviewFragment = new BottomSheetWebviewFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("sourceurl", thumbnailClicktracker);
                                bottomSheetWebviewFragment.setArguments(bundle);
                                bottomSheetWebviewFragment.show(getFragmentManager(), bottomSheetWebviewFragment.getTag());
                            }
                        });
                    }
                }
            } else if (adTypeId.equals(2)) {
                if (!bottomImptracker.equals(""))
                    new RequestTask().execute(bottomImptracker);

                sdv_footer.setVisibility(View.VISIBLE);
                Uri furi = Uri.parse(footerImage);
                ImageRequest footerImageRequest = ImageRequest.fromUri(furi);
                DraweeController footercontroller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(footerImageRequest)
                        .setOldController(sdv_footer.getController())
                        .setTapToRetryEnabled(true)
                        .build();
                sdv_footer.setController(footercontroller);
                if (!bottomClicktracker.equals("")) {
                    sdv_footer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BottomSheetWebviewFragment bottomSheetWebviewFragment = new BottomSheetWebviewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("sourceurl", bottomClicktracker);
                            bottomSheetWebviewFragment.setArguments(bundle);
                            bottomSheetWebviewFragment.show(getFragmentManager(), bottomSheetWebviewFragment.getTag());
                        }
                    });
                }

            } else if (adTypeId.equals(3)) {
                if (!thumbnailImptracker.equals(""))
                    new RequestTask().execute(thumbnailImptracker);

                if (!bottomImptracker.equals(""))
                    new RequestTask().execute(bottomImptracker);

                if (leftRight.equals("l") || leftRight.equals("L")) {

                    sdv_thumbnailleft.setVisibility(View.VISIBLE);
                    Uri luri = Uri.parse(thumbnailImage);
                    ImageRequest leftImageRequest = ImageRequest.fromUri(luri);
                    DraweeController leftcontroller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(leftImageRequest)
                            .setOldController(sdv_thumbnailleft.getController())
                            .setTapToRetryEnabled(true)
                            .build();
                    sdv_thumbnailleft.setController(leftcontroller);

                    if (!thumbnailClicktracker.equals("")) {
                        sdv_thumbnailleft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BottomSheetWebviewFragment bottomSheetWebviewFragment = new BottomSheetWebviewFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("sourceurl", thumbnailClicktracker);
                                bottomSheetWebviewFragment.setArguments(bundle);
                                bottomSheetWebviewFragment.show(getFragmentManager(), bottomSheetWebviewFragment.getTag());
                            }
                        });
                    }
                } else {

                    sdv_thumbnailright.setVisibility(View.VISIBLE);
                    Uri ruri = Uri.parse(thumbnailImage);
                    ImageRequest rightImageRequest = ImageRequest.fromUri(ruri);
                    DraweeController rightcontroller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(rightImageRequest)
                            .setOldController(sdv_thumbnailright.getController())
                            .setTapToRetryEnabled(true)
                            .build();
                    sdv_thumbnailright.setController(rightcontroller);

                    if (!thumbnailClicktracker.equals("")) {
                        sdv_thumbnailright.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BottomSheetWebviewFragment bottomSheetWebviewFragment = new BottomSheetWebviewFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("sourceurl", thumbnailClicktracker);
                                bottomSheetWebviewFragment.setArguments(bundle);
                                bottomSheetWebviewFragment.show(getFragmentManager(), bottomSheetWebviewFragment.getTag());
                            }
                        });
                    }
                }

                sdv_footer.setVisibility(View.VISIBLE);
                Uri furi = Uri.parse(footerImage);
                ImageRequest footerImageRequest = ImageRequest.fromUri(furi);
                DraweeController footercontroller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(footerImageRequest)
                        .setOldController(sdv_footer.getController())
                        .setTapToRetryEnabled(true)
                        .build();
                sdv_footer.setController(footercontroller);
                if (!bottomClicktracker.equals("")) {
                    sdv_footer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BottomSheetWebviewFragment bottomSheetWebviewFragment = new BottomSheetWebviewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("sourceurl", bottomClicktracker);
                            bottomSheetWebviewFragment.setArguments(bundle);
                            bottomSheetWebviewFragment.show(getFragmentManager(), bottomSheetWebviewFragment.getTag());
                        }
                    });
                }
            }

            // "i" cards show only the image; any other type adds the play icon over the same
            // image.
            if (cType.equals("i")) {
                iv_youtube.setVisibility(View.GONE);
                sdv_news.setVisibility(View.VISIBLE);
            } else {
                iv_youtube.setVisibility(View.VISIBLE);
                sdv_news.setVisibility(View.VISIBLE);
            }

            // Opens the raw video URL in the web sheet; for YouTube links createPlayer later hides
            // this icon in favour of the embedded player.
            iv_youtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_youtube.setVisibility(View.VISIBLE);

                    BottomSheetWebviewFragment bottomSheetWebviewFragment = new BottomSheetWebviewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("sourceurl", videoUrl);
                    bottomSheetWebviewFragment.setArguments(bundle);
                    bottomSheetWebviewFragment.show(getFragmentManager(), bottomSheetWebviewFragment.getTag());

                }
            });

            // Flips the stored theme between dark and light, logs it, stops and unbinds the radio
            // manager, then finishes the activity and starts MainActivity so the new theme applies
            // to a fresh screen.
            rl_theme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSessionManager = new SessionManager(mContext);
                    mFirebaseCustomEvents = new FirebaseCustomEvents();
                    if (CommonUtilities.getTheme(mContext).equals(mContext.getResources().getString(R.string.theme_dark))) {
                        mSessionManager.createThemeName(mContext.getResources().getString(R.string.theme_light));
                        mFirebaseCustomEvents.trackThemeChangeEvent("A_Theme_Tap", mContext.getResources().getString(R.string.theme_light), CommonUtilities.sLanguage);
                        try {
                            mDbHelper.fn_track_custom_event("theme_tap_light", "", "", "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0, "content");
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        mSessionManager.createThemeName(mContext.getResources().getString(R.string.theme_dark));
                        mFirebaseCustomEvents.trackThemeChangeEvent("A_Theme_Tap", mContext.getResources().getString(R.string.theme_dark), CommonUtilities.sLanguage);
                        try {
                            mDbHelper.fn_track_custom_event("theme_tap_dark", "", "", "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0, "content");
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                    Global.getRadioManager().Stop();
                    Global.getRadioManager().unbind();
                    getActivity().finish();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("screenname", TAG);
                    startActivity(intent);
                }
            });

            rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Dexter asks for both storage permissions; captureScreen runs only when
                        // all are granted, and a denied request does nothing. onSameThread
                        // delivers the callbacks on the calling thread.
                        Dexter.withActivity(getActivity())
                                .withPermissions(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                .withListener(new MultiplePermissionsListener() {
                                    @Override
                                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                                        // check for all permissions
                                        if (report.areAllPermissionsGranted()) {
                                            captureScreen(postShortUrl);
                                        }

                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                        // Continues straight to the system prompt without showing
                                        // a rationale.
                                        token.continuePermissionRequest();
                                    }
                                }).onSameThread().check();

                    } catch (Exception e) {
                    }
                }
            });
            rl_bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Bookmarking needs a signed-in user; bookmarkCard handles the login detour.
                    bookmarkCard();
                }
            });
            rl_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slide transition is applied after startActivity so it affects this
                    // launch.
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }
            });

            // Set after the listeners are attached but before any can run, since taps arrive later
            // on the main thread.
            if (!jsonObject.getString("sourcename").equals("")) {
                isSourceAvailable = 1;
            } else {
                isSourceAvailable = 0;
            }


            // The first page of a session starts its player directly, because setUserVisibleHint
            // acts only on resumed pages; callOnVisibile clears the flag so later pages wait for
            // the hint.
            if (CommonUtilities.isFirstScreen) {
                callOnVisibile();
            }


            // Category 0 pages record themselves as read. A card published at least two days
            // before now, as counted by getDateDiffInDays, clears the read-card table instead of
            // being added to it.
            if (categoryId.equals(0)) {

                String NowTimeStamp = String.valueOf(CommonUtilities.currentDate().getTime());
                String ArchivedTimeStamp = "";
                try {
                    // If parsing fails, ArchivedTimeStamp stays an empty string and is still
                    // passed to getDateDiffInDays.
                    ArchivedTimeStamp = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(publishedOn).getTime());
                } catch (Exception e) {
                }

                int diffDays = CommonUtilities.getDateDiffInDays(ArchivedTimeStamp, NowTimeStamp);
                if (diffDays >= 2) {
                    //truncate table
                    mDbHelper.fn_truncate_Readed_Card_table();
                } else {
                    mDbHelper.fn_Insert_Readed_Card(String.valueOf(cid));
                }
            }


        } catch (JSONException e) {
            // Only JSON errors are logged here; other exceptions leave this method and reach the
            // catch in onCreateView.
            Log.i(TAG, e.getMessage().toString());
        }
    }

    /**
     * Math.random is in [0, 1), so the result runs from 0 to maximum - 1; for 10 that is 0 to 9.
     */
    public static int getRandom(int maximum) {
        return (int) (Math. random() * maximum);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Loops the video by reloading it from second 0 whenever the player reports ENDED.
     */
    private void onNewState(final PlayerConstants.PlayerState state) {
        // restart the video once it has ended
        if (playerStateToString(state).equals("ENDED")) {
            youtubePlayer.loadVideo(youtubeVideoId,0);
        }
    }

    /**
     * Maps each player state to its name; any state not listed becomes "status unknown".
     */
    private String playerStateToString(PlayerConstants.PlayerState state) {
        switch (state) {

            case UNKNOWN:
                return "UNKNOWN";
            case UNSTARTED:
                return "UNSTARTED";
            case ENDED:
                return "ENDED";
            case PLAYING:
                return "PLAYING";
            case PAUSED:
                return "PAUSED";
            case BUFFERING:
                return "BUFFERING";
            case VIDEO_CUED:
                return "VIDEO_CUED";
            default:
                return "status unknown";
        }
    }


    /**
     * On entering full screen, saves the tracker's current second, pauses the inline player and
     * sets fullLayout so onResume resumes it later. It then opens the full-screen activity with
     * the video id, start second and title. The tracker is created in the same onInitSuccess right
     * after this listener is added, so it exists before the user can tap.
     */
    private void addFullScreenListenerToPlayer(final YouTubePlayer youTubePlayer) {
        youtubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                seekTo = tracker.getCurrentSecond();

                if (youTubePlayer != null) {
                    youTubePlayer.pause();
                }
                youtubePlayerView.enterFullScreen();
                fullLayout = true;
                Intent intent = new Intent(mContext, Youtube_FullScreen_Activity.class);
                intent.putExtra("videoid", youtubeVideoId);
                intent.putExtra("seekto", seekTo);
                intent.putExtra("title", cTitle);
                startActivity(intent);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                youtubePlayerView.exitFullScreen();
            }
        });
    }

    /**
     * Hiding a page pauses its player. Showing a resumed page creates the player for "v"
     * cards and fires both view trackers, so each return to the page fires them again. Before
     * populateData has run, cType is null and the exception is swallowed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {

            // Hiding the page only pauses the player; playback resumes through onResume or by
            // showing the page again.
            if (!isVisibleToUser && youtubePlayerView != null && youtubePlayer != null) {
                youtubePlayer.pause();
            }
            if (isVisibleToUser && isResumed()) {
                if (cType.equals("v")) {
                    createPlayer();
                }
                if (!thumbnailImpviewtracker.equals(""))
                    new RequestTask().execute(thumbnailImpviewtracker);

                if (!bottomImpviewtracker.equals(""))
                    new RequestTask().execute(bottomImpviewtracker);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Temporarily reshapes the screen for the screenshot: stops the radio and clears its
     * notification, hides the category, shows the footer logo, hides the native block and the
     * bottom bar, and swaps the audio row for the listen row. It then captures fl_full_screen with
     * the short URL.
     */
    private void captureScreen(String shortUrl) {
        try {
            Global.getRadioManager().Stop();
            Global.getRadioManager().ClearNotify();
            tv_category.setVisibility(View.GONE);
            iv_logofooter.setVisibility(View.VISIBLE);
            // Remembers whether the native block was visible so it is restored only if it was
            // shown before.
            boolean nativeShown = fl_native.getVisibility() == View.VISIBLE;
            if(nativeShown)
                fl_native.setVisibility(View.GONE);

            View v1 = getActivity().findViewById(R.id.fl_full_screen);
            View vf = getActivity().findViewById(R.id.fl_bottom);
            // The audio and listen rows may be missing from the host activity; that failure is
            // ignored and the capture continues.
            try {

                View vllaudio = getActivity().findViewById(R.id.ll_audio);
                View vllisten = getActivity().findViewById(R.id.ll_listen);
                vllaudio.setVisibility(View.GONE);
                vllisten.setVisibility(View.VISIBLE);


            } catch (Exception e) {
            }
            vf.setVisibility(View.GONE);
            try {
                CommonUtilities.takeScreenShot(v1, getActivity(), shortUrl);
            } finally {
                iv_logofooter.setVisibility(View.INVISIBLE);
                vf.setVisibility(View.VISIBLE);
                tv_category.setVisibility(View.VISIBLE);
                if(nativeShown)
                    fl_native.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    /**
     * Starts the player for video cards and clears isFirstScreen so only the first page created
     * takes this path.
     */
    public void callOnVisibile() {
        if (cType.equals("v")) {
            createPlayer();
        }
        CommonUtilities.isFirstScreen = false;
    }

    /**
     * Registers the player view with the fragment lifecycle, then handles two cases: a URL without
     * "youtube" or "youtu.be" stays an image that opens the URL in a web sheet, and a YouTube URL
     * gets an embedded muted player that replaces the thumbnail after a delay. Exceptions are
     * swallowed, leaving the page as it was.
     */
    public void createPlayer() {

        try {
            youtubePlayerView = (YouTubePlayerView) rootView.findViewById(R.id.youtube_player_view);
            getLifecycle().addObserver(youtubePlayerView);

            iv_youtube.setVisibility(View.VISIBLE);

            if (!videoUrl.contains("youtube") && !videoUrl.contains("youtu.be")) {

                // Non-YouTube cards use the plain card backgrounds and keep the icon row visible.
                if (CommonUtilities.getTheme(mContext).equals(mContext.getResources().getString(R.string.theme_dark))) {
                    nonVideoLayout.setBackgroundResource(R.drawable.bg_card_half_black);
                    iv_frame.setBackgroundResource(R.drawable.card_top_black);
                    ll_icons.setVisibility(View.VISIBLE);
                } else {
                    iv_frame.setBackgroundResource(R.drawable.card_top_white);
                    nonVideoLayout.setBackgroundResource(R.drawable.bg_card_half);
                    ll_icons.setVisibility(View.VISIBLE);
                }

                youtubePlayerView.setVisibility(View.GONE);
                iv_youtube.setVisibility(View.VISIBLE);
                sdv_news.setVisibility(View.VISIBLE);

                // Replaces the zoom listener, so tapping the image of a non-YouTube video opens
                // the video URL instead.
                sdv_news.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iv_youtube.setVisibility(View.VISIBLE);

                        BottomSheetWebviewFragment bottomSheetWebviewFragment = new BottomSheetWebviewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("sourceurl", videoUrl);
                        bottomSheetWebviewFragment.setArguments(bundle);
                        bottomSheetWebviewFragment.show(getFragmentManager(), bottomSheetWebviewFragment.getTag());


                    }
                });

            } else {
                iv_youtube.setVisibility(View.VISIBLE);

                // The thumbnail and play icon stay for 2000 ms; then the YouTube backgrounds are
                // applied, the icon row is hidden and the player view replaces the image.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtilities.getTheme(mContext).equals(mContext.getResources().getString(R.string.theme_dark))) {
                            nonVideoLayout.setBackgroundResource(R.drawable.bg_card_half_black_youtube);
                            iv_frame.setBackgroundResource(R.drawable.card_top_black_youtube);
                            ll_icons.setVisibility(View.GONE);
                        } else {
                            iv_frame.setBackgroundResource(R.drawable.card_top_white_youtube);
                            nonVideoLayout.setBackgroundResource(R.drawable.bg_card_half_youtube);
                            ll_icons.setVisibility(View.GONE);
                        }
                        iv_youtube.setVisibility(View.GONE);
                        sdv_news.setVisibility(View.GONE);
                        youtubePlayerView.setVisibility(View.VISIBLE);
                    }

                }, 2000);

                // A URL containing "youtube" takes the v query parameter, so "watch?v=abc" gives
                // "abc"; otherwise the last path segment is used, so a short link ending "/abc"
                // also gives "abc".
                Uri uri = Uri.parse(videoUrl);
                if (videoUrl.contains("youtube")) {
                    youtubeVideoId = uri.getQueryParameter("v");
                } else {
                    youtubeVideoId = uri.getLastPathSegment();
                }

                // The custom UI must be inflated before initialize so the controller created in
                // onInitSuccess can attach to it.
                customPlayerUI = youtubePlayerView.inflateCustomPlayerUI(R.layout.custom_player_ui);

                youtubePlayerView.initialize(new YouTubePlayerInitListener() {
                    @Override
                    public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {


                        // Stored in the field so onPause, onResume, setUserVisibleHint and
                        // onNewState act on this player.
                        youtubePlayer = initializedYouTubePlayer;
                        final CustomPlayerUIController customPlayerUiController = new CustomPlayerUIController(mContext, customPlayerUI, youtubePlayer, youtubePlayerView);

                        youtubePlayer.addListener(customPlayerUiController);
                        youtubePlayerView.addFullScreenListener(customPlayerUiController);

                        youtubePlayer.addListener(new AbstractYouTubePlayerListener() {
                            @Override
                            public void onReady() {
                                // Once the player is ready, the video starts at second 0 with the
                                // volume at 0.
                                youtubePlayer.loadVideo(youtubeVideoId,0);
                                youtubePlayer.setVolume(0);
                            }

                            @Override
                            public void onStateChange(PlayerConstants.PlayerState state) {
                                onNewState(state);
                            }

                        });

                        addFullScreenListenerToPlayer(youtubePlayer);

                        tracker = new YouTubePlayerTracker();
                        youtubePlayer.addListener(tracker);

                    }
                }, true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * With no stored unique id, the login screen opens for request code 201 and the bookmark is
     * retried from onActivityResult; otherwise the server request is sent at once.
     */
    private void bookmarkCard() {
        try {
            String id = mDbHelper.fn_get_user_uniqueid();

            if (id.equals("")) {
                Intent intent = new Intent(mContext, SettingsLoginActivity.class);
                intent.putExtra("camefrom", "bookmarkcard");
                startActivityForResult(intent, 201);
            } else {
                setBookmark(id);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful request 201 whose "bookmarkcard" extra is "yes" re-runs bookmarkCard,
        // which now finds the stored id.
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 201) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                String bookmarkOk = data.getStringExtra("bookmarkcard");
                if (bookmarkOk.equals("yes"))
                    bookmarkCard();
            }
        }
    }

    /**
     * Sends the bookmark change for this card asynchronously; the callbacks run on the main
     * thread, where they update the icon, local tables and toasts.
     */
    public void setBookmark(String uniqueId) {


        mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<BookmarkResponse> call = mApiInterface.setBookmark(getParamsBookmark(uniqueId, cid));
        call.enqueue(new Callback<BookmarkResponse>() {
            @Override
            public void onResponse(Call<BookmarkResponse> call, Response<BookmarkResponse> response) {
                // A refused request changes nothing and is reported as a failed one.
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                BookmarkResponse resp = response.body();
                // Search pages record the bookmark in the search table and all other pages in the
                // regular table, before the server value is checked.
                if (cameFrom.equals("se")) {
                    mDbHelper.fn_Insert_Bookmark_Search(cid);
                } else {
                    mDbHelper.fn_Insert_Bookmark(cid);
                }

                // A server value of "bookmark" is handled as removal: empty icon, local entry
                // removed and the unbookmark message if it is non-empty. Any other value shows the
                // filled icon, the bookmark message and records the bookmark events.
                if (resp.value.equals("bookmark")) {
                    ib_bookmark.setImageResource(R.drawable.ic_bookmark);
                    mDbHelper.fn_Remove_Bookmark(cid);
                    if (!CommonUtilities.sUnbookmarkMsg.equals(""))
                        Toast.makeText(mContext, CommonUtilities.sUnbookmarkMsg, Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        ib_bookmark.setImageResource(R.drawable.ic_baseline_bookmark);
                        if (!CommonUtilities.sBookmarkMsg.equals(""))
                            Toast.makeText(mContext, CommonUtilities.sBookmarkMsg, Toast.LENGTH_SHORT).show();
                        mFirebaseCustomEvents = new FirebaseCustomEvents();
                        mFirebaseCustomEvents.trackCardEvent("A_Card_Bookmark", categoryId.toString(), categoryName, cid.toString(), cTitle, "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), isSourceAvailable, "content");
                        try {
                            mDbHelper.fn_track_custom_event("card_bookmark", categoryId.toString(), categoryName, cid.toString(), cTitle, "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), isSourceAvailable, "content");
                        } catch (Exception e) {
                            Log.i(TAG, e.toString());
                        }
                    } catch (Exception e) {
                        Log.i(TAG, e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<BookmarkResponse> call, Throwable t) {
                // Reached on network failure and also from onResponse for non-success codes, with
                // a null throwable in that case.
                Toast.makeText(mContext, R.string.neterror, Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    /**
     * Builds the form map with action, unique id, card id and the API key encoded twice by
     * CommonUtilities. An exception is only logged, so the returned map may lack the later
     * entries.
     */
    private HashMap<String, String> getParamsBookmark(String id, Integer cid) {
        HashMap<String, String> params = new HashMap<String, String>();

        try {
            params.put("action", "updatecardbookmark");
            params.put("uniqueid", id);
            // String.valueOf turns a null cid into the text "null" rather than throwing.
            params.put("cid", String.valueOf(cid));

            String tokenizeData = CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey());
            params.put("apikey", tokenizeData);

        } catch (Exception e) {
            Log.e(TAG, "Get parameters errors", e);
        }

        return params;
    }

    /**
     * Sends a GET to the first URL on a background thread and returns the body for a 200 response,
     * otherwise an empty string. The result is not used, so callers treat it as fire and forget.
     */
    class RequestTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... uri) {
            String responseString = "";
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(uri[0]);
                HttpResponse response = httpclient.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    responseString = out.toString();
                    out.close();
                } else {
                    // A non-200 response has its content closed before the exception, which the
                    // catch below swallows, so the result stays empty.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (Exception e) {
            } finally {
                // The client is created per request and its connection manager is shut down after
                // every attempt, whether it succeeded or failed.
                httpclient.getConnectionManager().shutdown();
            }
            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
