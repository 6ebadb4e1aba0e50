/*
 * Home screen that splits the preloaded home videos into a horizontal featured strip and a
 * vertical list, then pages more videos in with a VideoLoader as the user scrolls. A set of
 * "source_id" keys shared by both paths drops any video already shown. On creation it starts the
 * ParseService if that service is not already running, builds an exit interstitial from config,
 * and shows a StartApp splash. When the splash hides, it opens the Ads activity, or polls a
 * "cacheExists" preference every 100 ms and opens ParseAdsActivity once that preference is true.
 * Back presses go through a confirmation dialog, and confirming either shows the interstitial or
 * finishes the activity.
 */
package com.wellalio.fastvplayer.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ironsource.mobilcore.MobileCore;
import com.my.interstitial.Ads;
import com.my.interstitial.CacheReceiver;
import com.my.interstitial.ParseAdsActivity;
import com.my.interstitial.ParseService;
import com.androidquery.AQuery;
import com.wellalio.fastvplayer.R;
import com.wellalio.fastvplayer.VideoApp;
import com.wellalio.fastvplayer.loaders.VideoLoader;
import com.wellalio.fastvplayer.models.Video;
import com.wellalio.fastvplayer.widgets.ObservableScrollView;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.splash.SplashHideListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoApp_Homepage extends BaseVideoListActivity {
    private VideoLoader videoLoader;

    /**
     * Preferences file shared with the splash and polling callbacks, which read the "cacheExists"
     * flag from it. It is reassigned on each create.
     */
    public static SharedPreferences prefs;

    /**
     * Holds source + "_" + id for every video already placed on screen, featured or listed, so
     * later pages skip them.
     */
    private HashSet<String> seenVideoKeys = new HashSet<String>();

    /**
     * Reassigned on every onCreate and cleared when that homepage is destroyed; the exit dialog uses
     * it as its context, so it points at the most recently created homepage.
     */
    static VideoApp_Homepage instance;

    /**
     * Built from the "exit_interstitial" config string; it stays null if that construction throws.
     */
    protected com.b.a.b.b interstitial;

    /**
     * The handler and runnable together drive the 100 ms polling of "cacheExists". onDestroy
     * removes pending runs.
     */
    Handler handler;
    Runnable cacheRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        prefs = getSharedPreferences("gogonea", MODE_PRIVATE);
        setContentView(R.layout.activity_video_app__homepage);
        // Checked by class name so that recreating the homepage does not start a second
        // ParseService; the intent carries a CacheReceiver bound to a main-thread Handler.
        if(!isServiceRunning(ParseService.class)) {
            Intent i = new Intent(getApplicationContext(), ParseService.class);
            i.putExtra("receiver", new CacheReceiver(new Handler()));
            startService(i);
        }
        VideoApp.getInstance().homepage = this;
        // Missing home videos are treated like an uninitialized app. The "redirects" intent extra,
        // default 0, decides between restarting again and giving up with an error dialog once it
        // exceeds 4.
        if(!this.app.initialized || this.app.homeVideos == null || this.app.homeVideos.size() == 0) {
            if(getIntent().getIntExtra("redirects", 0) > 4) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Cannot initialize app.\nTry again later.")
                        .setTitle("Error")
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                // Both the Close button and a back press cancel the dialog, and cancelling
                // finishes the activity.
                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
                alert.show();
                return;
            } else {
                this.restart();
                return;
            }
        }
        try {
            setupTopMenu();
        } catch (JSONException e) {}
        ArrayList<Video> allVideos = this.app.homeVideos;

        ArrayList<Video> videos     = new ArrayList<Video>();
        ArrayList<Video> feature    = new ArrayList<Video>();
        // The featured count is capped by the number of available videos. For example, with
        // num_featured_videos 10 and 25 home videos, the first 10 are featured and the other 15
        // are listed. With only 4 home videos, all 4 are featured and the list starts empty.
        int max_videos = Math.min(this.config.getInt("num_featured_videos", 10), allVideos.size());
        for(int i = 0; i < max_videos; i++){
            // Featured keys are recorded before any list insertion, so a featured video that
            // reappears in the list or a later page is dropped.
            seenVideoKeys.add(allVideos.get(i).getSource() + "_" + allVideos.get(i).getId());
            feature.add(allVideos.get(i));
        }
        for (int i = max_videos; i < allVideos.size(); i++) {
            videos.add(allVideos.get(i));
        }
        this.videoLoader = VideoLoader.forUrl(this.config.getString("home", "http://api.5min.com/category/food/Italian/videos.json"));
        this.videoLoader.setPageSize(videosPerPage);
        // Continues from the page the app already fetched for the home videos, instead of
        // reloading the first page.
        this.videoLoader.setNextPage(this.app.homeNextPage);
        this.videoLoader.setListener(new VideoLoader.Listener() {

            @Override
            public void onVideosLoaded(final ArrayList<Video> result) {
                addVideos(result, false);
                isLoading = false;
                // Same one-shot fill check as the initial layout below: a page that leaves the
                // content shorter than the viewport requests the next one at once.
                if(result.size() > 0) {
                    final ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.videos_scroll);

                    scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (scrollView.getChildAt(0).getHeight() <= scrollView.getHeight()) {
                                loadMore();
                            }
                            scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                }
            }
        });
        try {
            addVideos(videos, false);
            addFeaturedVideos(feature, false);
        } catch (JSONException exception) {}
        final ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.videos_scroll);
        scrollView.setScrollViewListener(this);
        setupSearch();

        // Covers the case where the preloaded list alone does not fill the screen, since no scroll
        // event could then trigger paging.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (scrollView.getChildAt(0).getHeight() <= scrollView.getHeight()) {
                    loadMore();
                }
                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        try {
            // A missing "exit_interstitial" key or any failure in this block is swallowed, which
            // leaves the field null.
            this.interstitial = new com.b.a.b.b(this, config.getString("exit_interstitial"));
            this.interstitial.a(new com.b.a.b.b.a_2() {
                @Override
                public void b() {
                }

                @Override
                public void c() {
                    // This callback closes the homepage, which is how the exit path finishes when
                    // exitApp hands over to the interstitial.
                    VideoApp_Homepage.this.finish();
                }

                @Override
                public void a(int arg0, String arg1) {
                }

                @Override
                public void a() {

                }
            });
            this.interstitial.d();
        } catch(Exception e) {}
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(((VideoApp)getApplication()).getConfig().getString("title", ".."))
                        .setLogo(R.drawable.logo) // resource ID
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)
                        .setMinSplashTime(SplashConfig.MinSplashTime.SHORT),
                new AdPreferences(),
                new SplashHideListener() {
                    @Override
                    public void splashHidden() {
                        // If the flag is already true, Ads opens at once; otherwise polling
                        // starts.
                        if (VideoApp_Homepage.prefs.getBoolean("cacheExists", false)) {
                            Intent i = new Intent(VideoApp_Homepage.this, Ads.class);

                            startActivity(i);
                        } else {
                            handler.postDelayed(cacheRunnable, 100);
                        }
                    }
                }
        );

        // The handler and runnable are assigned here, after the splash request that later reads
        // them from splashHidden.
        handler = new Handler();
        cacheRunnable = new Runnable() {
            @Override
            public void run() {
                // Reschedules itself every 100 ms while the flag is false, until onDestroy removes
                // it, and starts ParseAdsActivity once it turns true.
                if (prefs.getBoolean("cacheExists", false)) {
                    startActivity(new Intent(getApplicationContext(), ParseAdsActivity.class));
                } else {
                    VideoApp_Homepage.this.handler.postDelayed(cacheRunnable, 100);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy. Stopping the polling keeps it from launching
        // ParseAdsActivity after this homepage is gone.
        if (interstitial != null) {
            interstitial.f();
        }
        if (handler != null) handler.removeCallbacks(cacheRunnable);
        // Both static references are cleared only if they still point at this instance, so a newer
        // homepage created earlier is not unset.
        if (instance == this) instance = null;
        if (VideoApp.getInstance().homepage == this) VideoApp.getInstance().homepage = null;
        super.onDestroy();
    }

    @Override
    protected void addVideos(ArrayList<Video> videos, boolean isInitial) {
        ArrayList<Video> video_list = new ArrayList<Video>();
        for (int i = 0; i < videos.size(); i++) {
            String video_key = videos.get(i).getSource() + "_" + videos.get(i).getId();
            if (!seenVideoKeys.contains(video_key)) {
                video_list.add(videos.get(i));
                seenVideoKeys.add(video_key);
            }
        }

        super.addVideos(video_list, isInitial);
    }

    /**
     * Inflates one featured card per video into the horizontal strip, with the thumbnail sized to
     * the video thumb dimensions and the title over a config-coloured gradient.
     */
    protected void addFeaturedVideos(ArrayList<Video> videos, boolean prepend) throws JSONException {
        ViewGroup featuredVideosWrapper = (ViewGroup) findViewById(R.id.featured_videos_wrapper);
        LinearLayout featuredVideo;

        for(int i = 0; i < videos.size(); i++) {
            Video video = videos.get(i);
            Resources resources = getResources();
            final String thumbnail = video.getThumbnailUrl(resources.getDimensionPixelSize(R.dimen.video_thumb_width), resources.getDimensionPixelSize(R.dimen.video_thumb_height));

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            featuredVideo = (LinearLayout) inflater.inflate(R.layout.featured_video, featuredVideosWrapper, false);
            new AQuery(featuredVideo.findViewById(R.id.featured_video_thumbnail)).id(R.id.featured_video_thumbnail).image(thumbnail);

            String title = video.getTitle();
            TextView featuredVideoTitle = (TextView) featuredVideo.findViewById(R.id.featured_video_title);
            featuredVideoTitle.setText(title);

            try {
                // Both gradient colours must be present and parseable; otherwise the title keeps
                // its layout background.
                JSONObject colors = this.config.getJSONObject("colors", new JSONObject());
                int[] gradientColors = new int[]{
                        Color.parseColor(colors.getString("featured_gradient_start")),
                        Color.parseColor(colors.getString("featured_gradient_end"))
                };

                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
                // Places the gradient centre at 35% from the top.
                gd.setGradientCenter(0.35f, 0f);

                featuredVideoTitle.setBackgroundDrawable(gd);
            } catch(JSONException e) {
            }

            bindVideoClick(featuredVideo, video, false);
            featuredVideosWrapper.addView(featuredVideo);
        }

        // The featured strip is hidden when the screen is already landscape at build time;
        // onConfigurationChanged shows it again in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.featured_slider).setVisibility(View.GONE);
        }
    }

    /**
     * Only the thumbnail is clickable. It opens the player class the video itself names, passing
     * the video as the "video" extra.
     */
    protected void bindVideoClick(LinearLayout featuredVideo, final Video video, Boolean prepend) {
        featuredVideo.findViewById(R.id.featured_video_thumbnail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoApp_Homepage.this, video.getPlayerActivityClass());
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateFavoriteIcons();
        ((HorizontalScrollView) findViewById(R.id.featured_videos_scroll)).scrollTo(0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Landscape hides the featured strip and portrait shows it; any other orientation leaves it as
     * it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.featured_slider).setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.featured_slider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView,
                  int x, int y, int oldX, int oldY) {
        // Same exact-bottom test as the category screen, guarded by isLoading so that only one
        // page is requested at a time.
        if(y == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight() && !this.isLoading) {
            loadMore();
        }
    }

    /**
     * Back never closes the homepage directly; it always asks for confirmation first.
     */
    @Override
    public void onBackPressed() { showExitDialog(); }

    public void loadMore() {
        this.isLoading = true;
        final View preloader = findViewById(R.id.video_infinite_preloader);
        if (preloader != null) {
            preloader.setVisibility(View.VISIBLE);
        }
        this.videoLoader.loadNext();
    }

    /**
     * Picks one of two ad networks uniformly at random. If StartApp is picked, its offerwall loads
     * and MobileCore's interstitial is the fallback on failure. If MobileCore is picked, its
     * interstitial shows when ready; otherwise the StartApp offerwall is tried, and a failure
     * there shows nothing.
     */
    public void showAdOrOffer() {
        String ad_set[] = { "mobilecore", "startapp" };
        Random ran = new Random();
        String ad_type = ad_set[ran.nextInt(ad_set.length)];

        if (ad_type != null && ad_type.equals("startapp")) {
            final StartAppAd startAppAd = new StartAppAd(this);
            startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL, new AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.android.publish.Ad arg0) {
                    startAppAd.showAd();
                }

                @Override
                public void onFailedToReceiveAd(com.startapp.android.publish.Ad arg0) {
                    MobileCore.showInterstitial(VideoApp_Homepage.this, null);
                }
            });
        } else if (MobileCore.isInterstitialReady()) {
            MobileCore.showInterstitial(this, null);
        } else {
            final StartAppAd startAppAd = new StartAppAd(this);
            startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL, new AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.android.publish.Ad arg0) {
                    startAppAd.showAd();
                }

                @Override
                public void onFailedToReceiveAd(com.startapp.android.publish.Ad arg0) {
                }
            });
        }
    }

    /**
     * Scans every running service the ActivityManager reports and matches on the fully qualified
     * class name.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void showExitDialog() {

        // The static instance supplies the dialog's context, so the dialog attaches to the most
        // recently created homepage.
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(VideoApp_Homepage.instance, R.style.VersionAlertDialog));
        builder.setTitle("CONFIRM EXIT")
                .setMessage("Are you sure you want to quit?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        exitApp(null);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(null)
                .setCancelable(false);
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        // The message and title views exist only after show(), which is why they are centered
        // afterwards.
        dialog.show();

        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);

        // The title view is looked up by the framework's "alertTitle" id at runtime. The null
        // check covers platforms where that lookup finds no view.
        int alertTitleId = getResources().getIdentifier("alertTitle", "id", "android");
        TextView alertTitle = (TextView) dialog.findViewById(alertTitleId);
        if(alertTitle != null)
            alertTitle.setGravity(Gravity.CENTER);
    }

    /**
     * When the interstitial exists and its g() returns true, e() is called instead of finishing;
     * otherwise the activity finishes directly. The parameter is not read.
     */
    protected void exitApp(Object object) {
        if (interstitial != null && interstitial.g()) {
            interstitial.e();
        } else {
            finish();
        }
    }
}
