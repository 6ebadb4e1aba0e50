/*
 * Robolectric tests of the homepage's options menu, the about screen, the exit prompt on back, and
 * the choice of ad screen. Before each test, api() runs AppRun.startApi. Most checks read the
 * Intent the homepage starts, taken from AppRun.nextStarted, rather than running the started
 * screen. The "cacheExists" flag in the "gogonea" preferences decides which ad screen the test
 * expects. Each write uses commit(), which stores the value at once, so the screen that is
 * launched next sees it.
 */
package com.wellalio.fastvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.my.interstitial.Ads;
import com.my.interstitial.ParseAdsActivity;
import com.wellalio.fastvplayer.activities.SmashArenaAd;
import com.wellalio.fastvplayer.activities.VideoApp_About;
import com.wellalio.fastvplayer.activities.VideoApp_Homepage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuAndAdsTest {
    /**
     * Kept apart from LINK because the email body is expected to hold STORE percent-encoded, while
     * its "?id=..." tail stays literal.
     */
    private static final String STORE = "https://play.google.com/store/apps/details";
    private static final String LINK = STORE + "?id=com.wellalio.fastvplayer";

    @Before
    public void api() throws Exception {
        AppRun.startApi();
    }

    /**
     * Fires the item with this id on a menu that onCreateOptionsMenu has filled, then returns the
     * next started Intent. Every call must therefore start exactly one screen, or later calls read
     * the wrong Intent.
     */
    private static Intent select(VideoApp_Homepage home, RoboMenu menu, int id) throws Exception {
        home.onOptionsItemSelected(menu.findItem(id));
        return AppRun.nextStarted();
    }

    @Test
    public void optionsMenuSharesAndOpensAboutAndHelp() throws Exception {
        VideoApp_Homepage home = AppRun.launch();
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        // The six ids selected below: three shares, more apps, about and help. Adding or removing
        // a menu item changes this count.
        assertEquals(6, menu.size());
        Uri facebook = select(home, menu, R.id.menu_share_facebook).getData();
        // Only the u and t parameters are checked, so the order of parameters and the host of the
        // share URL are free to change.
        assertEquals(LINK, facebook.getQueryParameter("u"));
        assertEquals("Fast Video Player", facebook.getQueryParameter("t"));
        Intent twitter = select(home, menu, R.id.menu_share_twitter);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals(LINK, twitter.getData().getQueryParameter("url"));
        Intent email = select(home, menu, R.id.menu_share_email);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:?subject=Fast%20Video%20Player&body=" + Uri.encode(STORE) + "?id=com.wellalio.fastvplayer",
                email.getData().toString());
        assertEquals("market://search?q=pub:Wellalio", select(home, menu, R.id.menu_more_apps).getData().toString());
        assertEquals(VideoApp_About.class.getName(), select(home, menu, R.id.menu_about).getComponent().getClassName());
        assertEquals("mailto:support%40example.com?subject=Fast%20Video%20Player%20help",
                select(home, menu, R.id.menu_help).getData().toString());

        shadowOf(AppRun.app()).checkActivities(true);
        home.onOptionsItemSelected(menu.findItem(R.id.menu_more_apps));
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTitleAndVersion() throws Exception {
        // The homepage is launched only to give the Intent a context.
        VideoApp_About about = AppRun.start(new Intent(AppRun.<VideoApp_Homepage>launch(), VideoApp_About.class));
        assertEquals("Fast Video Player", ((TextView) about.findViewById(R.id.about_application_title)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version_number)).getText().toString());
    }

    @Test
    public void backOnHomepageAsksBeforeExit() throws Exception {
        VideoApp_Homepage home = AppRun.launch();
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("CONFIRM EXIT", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dialog button clicks reach their listeners through the main looper, so it is idled
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The second back press must build a new dialog; getLatestAlertDialog returns that one,
        // not the one dismissed above.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void splashAdOpensAdsOrWaitsForTheAdCache() throws Exception {
        AppRun.app().getSharedPreferences("gogonea", 0).edit().putBoolean("cacheExists", true).commit();
        VideoApp_Homepage home = AppRun.launch();
        // With the cache flag already true at launch, the homepage is expected to open Ads.
        assertEquals(Ads.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        // This loop asserts nothing; it passes as long as 20 calls in a row do not throw.
        for (int i = 0; i < 20; i++) {
            home.showAdOrOffer();
        }

        AppRun.app().getSharedPreferences("gogonea", 0).edit().putBoolean("cacheExists", false).commit();
        AppRun.start(new Intent(home, VideoApp_Homepage.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the flag false, a second of idling must start nothing: the homepage waits instead
        // of opening an ad.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        AppRun.app().getSharedPreferences("gogonea", 0).edit().putBoolean("cacheExists", true).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // This passes only if the homepage checks the flag again within 100 ms of it turning true.
        // The waiting path opens ParseAdsActivity, not Ads.
        assertEquals(ParseAdsActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // a homepage closed while it waits for the cache stops waiting
        AppRun.app().getSharedPreferences("gogonea", 0).edit().putBoolean("cacheExists", false).commit();
        // Built straight from Robolectric, so its Intent does not pass through AppRun.
        ActivityController<VideoApp_Homepage> closed = Robolectric.buildActivity(VideoApp_Homepage.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        closed.pause().stop().destroy();
        AppRun.app().getSharedPreferences("gogonea", 0).edit().putBoolean("cacheExists", true).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The flag became true only after destroy, so any start here would mean the destroyed
        // homepage kept waiting.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        SmashArenaAd splash = AppRun.start(new Intent(home, SmashArenaAd.class));
        assertEquals(Ads.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        // The splash screen hands over to Ads and is expected to finish itself.
        assertTrue(splash.isFinishing());
    }
}
