/*
 * Robolectric tests of the share screen. Before each one, the three static fields that
 * EditActivity's Save would leave are set to a 40x30 bitmap and a fixed path and name. The tests
 * cover the share buttons and their content Uris, toasts for missing apps, and the way home and
 * back restart the launcher. They also cover the rate dialog and its preference, and the ad
 * classes, whose loads answer on the main looper.
 */
package com.evlalor.editbackgroundpng.apps2019.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlalor.editbackgroundpng.apps2019.R;
import com.evlalor.editbackgroundpng.apps2019.SplashExit.activities.SecondSplashActivity;
import com.facebook.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Each row is a button id, the package its intent must target, and the name used in its toast.
     */
    private static final Object[][] SHARE_BUTTONS = {
            {R.id.wa, "com.whatsapp", "WhatsApp"}, {R.id.fb, "com.facebook.katana", "Facebook"},
            {R.id.twitter, "com.twitter.android", "Twitter"}, {R.id.insta, "com.instagram.android", "Instagram"}};

    /** Sets what EditActivity's Save sets before it opens the share screen. */
    @Before
    public void save() throws Exception {
        EditActivity.finalBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        EditActivity.FileName = "/saved.png";
        EditActivity.urlForShareImage = "/pictures/saved.png";
        // FileProvider keeps the paths it read first for the process; each test has its own cache dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void answerAdLoads() {
        // The flag is static and outlives a test, so it is turned back off for the next one.
        InterstitialAd.failLoads = false;
    }

    private static ShareActivity open() {
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private static boolean loadingShows() {
        // The first dialog shown is taken as the loading one; the rate dialog, when it appears,
        // comes after it.
        return ShadowDialog.getShownDialogs().get(0).isShowing();
    }

    @Test
    public void shareButtonsSendAPngCopyToTheirApp() throws Exception {
        ShareActivity activity = open();
        assertEquals("/pictures/saved.png", ((TextView) activity.findViewById(R.id.path)).getText().toString());
        for (Object[] button : SHARE_BUTTONS) {
            activity.findViewById((Integer) button[0]).performClick();
            Intent send = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
            assertEquals(button[1], send.getPackage());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Edit Background PNG Created By"));
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The Uri points through the provider's shared_images path at the file name from
            // FileName, not at urlForShareImage.
            assertEquals("content://com.evlalor.editbackgroundpng.apps2019.provider/shared_images/saved.png", stream.toString());
        }
        FileInputStream copy = new FileInputStream(activity.getExternalCacheDir() + "/saved.png");
        // Width 40 matches finalBitmap, so the copy in the external cache was drawn from it.
        assertEquals(40, BitmapFactory.decodeStream(copy).getWidth());

        activity.findViewById(R.id.more).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aMissingAppGivesItsToast() {
        ShareActivity activity = open();
        // Starting an intent that nothing resolves now fails, as on a device without the app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Object[] button : SHARE_BUTTONS) {
            activity.findViewById((Integer) button[0]).performClick();
            assertEquals(button[2] + " doesn't installed", ShadowToast.getTextOfLatestToast());
        }
        // The rate button fails the same way when nothing resolves the market link.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeAndBackGoToTheStartWithTheTaskCleared() {
        ShareActivity home = open();
        home.findViewById(R.id.ivHome).performClick();
        ShareActivity back = open();
        back.onBackPressed();
        for (ShareActivity activity : new ShareActivity[]{home, back}) {
            Intent start = shadowOf(activity).getNextStartedActivity();
            assertEquals(SecondSplashActivity.class.getName(), start.getComponent().getClassName());
            // Both flags together leave the launcher as the only activity of a fresh task.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theRateDialogShowsOnEveryVisitUntilRated() {
        open();
        // Until the user rates, each visit opens the rate dialog again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShareActivity activity = open();
        Dialog rateDialog = ShadowDialog.getLatestDialog();
        assertTrue(rateDialog.isShowing());

        rateDialog.findViewById(R.id.rate).performClick();
        // Rating is stored as isRated in the default shared preferences, and the dialog closes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isRated", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(rateDialog.isShowing());

        open();
        // After rating, the newest dialog is the loading ProgressDialog, so no rate dialog was
        // shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void aLoadedInterstitialClosesTheLoadingDialogAndTheNativeAdIsShown() {
        ShareActivity activity = open();
        // With loads succeeding, the interstitial has answered during setup and the loading dialog
        // is already closed.
        assertFalse(loadingShows());
        LinearLayout container = activity.findViewById(R.id.native_ad_container);
        TextView title = container.findViewById(R.id.native_ad_title);
        // Advertiser is the name the NativeAd class returns, so the title shows the loaded ad was
        // bound.
        assertEquals("Advertiser", title.getText().toString());
        assertEquals(1, ((LinearLayout) container.findViewById(R.id.ad_choices_container)).getChildCount());
        assertTrue(title.hasOnClickListeners());
    }

    @Test
    public void leavingBeforeTheAdsLoadReleasesThem() {
        // Destroyed before the main looper runs, the ads have dropped their listeners, so the
        // queued load answers reach no one.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).create().destroy().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.native_ad_title));
    }

    @Test
    public void anInterstitialErrorClosesTheLoadingDialogTwoSecondsLater() {
        // Loads now answer with an error instead of an ad.
        InterstitialAd.failLoads = true;
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(loadingShows());
        // The dialog is still open at 1.5 s and closed by 2.5 s, which brackets the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(loadingShows());
    }
}
