/*
 * Sets up the app's SDKs once per process in onCreate and publishes shared objects through static
 * fields. The Facebook and Firebase analytics loggers and the RadioManager are stored statically,
 * so any class can reach them through the static getters once onCreate has run. Fresco is
 * configured with an OkHttp client that carries a Stetho interceptor, SVG decoding and a bitmap
 * count cap. A service-account credential is then loaded from assets, and a notification channel
 * is created on API 26+. The ad and live-match flags are static ints behind instance getters and
 * setters, so every caller shares one value per process.
 */
package com.rentalix;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ImageDecoderConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.memory.BitmapCounterConfig;
import com.facebook.imagepipeline.memory.BitmapCounterProvider;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.auth.oauth2.ServiceAccountCredentials;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rentalix.helpers.ApplicationLifecycleManager;
import com.rentalix.helpers.SvgDecoderExample;
import com.rentalix.player.RadioManager;

import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

public class Global extends MultiDexApplication {


    /**
     * These stay null until onCreate runs, so the static getters return null before then.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static AppEventsLogger mAppEventsLogger;
    public static RadioManager mRadioManager;

    /**
     * The flags default to 0 and are written only through the instance setters below.
     */
    public static int sShowLiveMatch;
    public static int sMatchTap;

    public static int sShowGGAds;
    public static String sShowGGAdsList = "";
    public static int sTotalActiveAds;


    /**
     * Stays null when the asset can't be opened or parsed, because the catch below leaves it
     * unassigned.
     */
    GoogleCredentials credentials;
    String CREDENTIALS_FILE = "service_account.json";

    public Global() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //facebook initialise
        FacebookSdk.sdkInitialize(getApplicationContext());
        AudienceNetworkAds.initialize(this);
        mAppEventsLogger = AppEventsLogger.newLogger(this);
        // If you want to use AppEventsLogger to log events.
        AppEventsLogger.activateApp(this);
        //end fb initialise

        //firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Registered here, before any activity starts, so the callbacks see every activity from
        // the first one.
        registerActivityLifecycleCallbacks(new ApplicationLifecycleManager());

        //initialize radio manager
        mRadioManager = RadioManager.with(this);


        //image pipelines
        Set<RequestListener> listeners = new HashSet<>();
        // Each Fresco image request is reported to this logging listener.
        listeners.add(new RequestLoggingListener());

        // The interceptor is added at network level, so Stetho sees the real traffic of every
        // image fetch made through this client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new StethoInterceptor())
                .build();

        // Pairs the SVG format with a checker that recognises the bytes and a decoder that turns
        // them into an image; the drawable factory below renders the result.
        ImageDecoderConfig imageDecoderConfig = ImageDecoderConfig.newBuilder()
                .addDecodingCapability(SvgDecoderExample.SVG_FORMAT, new SvgDecoderExample.SvgFormatChecker(), new SvgDecoderExample.SvgDecoder())
                .build();

        // Downsampling lets large images be decoded smaller than their source. The two numeric
        // bounds given to setBitmapPrepareToDraw span the whole int range.
        ImagePipelineConfig imagePipelineConfig = OkHttpImagePipelineConfigFactory.newBuilder(this, okHttpClient)
                .setRequestListeners(listeners)
                .setDownsampleEnabled(true)
                .setImageDecoderConfig(imageDecoderConfig)
                .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                .experiment()
                    .setBitmapPrepareToDraw(true, 0, Integer.MAX_VALUE, true)
                .build();

        DraweeConfig config = DraweeConfig.newBuilder()
                .addCustomDrawableFactory(new SvgDecoderExample.SvgDrawableFactory())
                .build();

        // This changes the shared default request config before Fresco starts, so requests without
        // their own config render JPEGs progressively.
        ImagePipelineConfig.getDefaultImageRequestConfig().setProgressiveRenderingEnabled(true);

        // Runs before Fresco.initialize so the limit of 384 bitmaps is already in place when the
        // pipeline is built.
        BitmapCounterProvider.initialize(BitmapCounterConfig.newBuilder().setMaxBitmapCount(384).build());

        // Images can be loaded through Fresco only after this call.
        Fresco.initialize(this, imagePipelineConfig, config);


        //load credentials file
        try {
            // Any failure here is swallowed, so startup continues without credentials.
            credentials = ServiceAccountCredentials.fromStream(getAssets().open(CREDENTIALS_FILE));
        } catch (Exception e) {
            //exception
        }


        //create notification channel
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //API is 26+ so lets make channel
            String CHANNEL_ID = "my_channel_01";
            // NotificationChannel exists only from API 26. Recreating a channel with the same id
            // on each launch keeps its existing importance.
            NotificationManager mManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,
                    "Shortpedia",
                    NotificationManager.IMPORTANCE_LOW);
             mChannel.setDescription("Shortpedia Desc");
             mChannel.enableLights(true);
             mManager.createNotificationChannel(mChannel);
        }

    }


    //firebase analytics
    public static FirebaseAnalytics getmFirebaseAnalytics() {
        // Static access, so callers need no Context.
        return mFirebaseAnalytics;
    }

    //facebook analytics
    public static AppEventsLogger getmFacebookAnalytics(){return mAppEventsLogger;};

    //get radio manager object
    public static RadioManager getRadioManager(){
        return mRadioManager;
    };


    //get show live match
    public Integer getShowLiveMatch(){
        // Boxes the static int into an Integer.
        return sShowLiveMatch;
    }
    public Integer getMatchTap(){
        return sMatchTap;
    }

    /**
     * The Integer is unboxed here, so passing null throws a NullPointerException; the same holds
     * for the other Integer setters.
     */
    public void setMatchTap(Integer matchTap){
        sMatchTap = matchTap;
    }

    public Integer getShowGGAds(){return sShowGGAds;}
    public String getShowGGAdsList(){return sShowGGAdsList;}

    public void setShowLiveMatch(Integer showLiveMatch) {
        sShowLiveMatch = showLiveMatch;
    }
    public void setShowGGAds(Integer showGGAds){
        sShowGGAds = showGGAds;
    }

    public void setShowGGAdsList(String showGGAdsList){
        sShowGGAdsList = showGGAdsList;
    }

    /**
     * Reads and writes one value that the whole process shares.
     */
    public Integer getTotalActiveAds(){return sTotalActiveAds;}
    public void setTotalActiveAds(Integer totalActiveAds){
        sTotalActiveAds = totalActiveAds;
    }

}
