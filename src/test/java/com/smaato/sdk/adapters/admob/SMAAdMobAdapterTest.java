/*
 * Tests the adapter's own methods: initialisation and version strings, reading the ad space id
 * from AdMob's server parameter, and the static onDestroy(). The destroy test loads one ad of each
 * format and leaves their main-looper work unrun. It then calls onDestroy() and only afterwards
 * drains the looper, so any callback beyond load success would show up as an event.
 * awaitMainLooperPost is shared with the rewarded test, whose load result is posted from a
 * background thread.
 */
package com.smaato.sdk.adapters.admob;

import static com.smaato.sdk.adapters.admob.AdMobCallbacks.serverParameters;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SMAAdMobAdapterTest {

    private final SMAAdMobAdapter adapter = new SMAAdMobAdapter();

    /** Waits until a background thread has posted to the paused main looper, without running it. */
    public static void awaitMainLooperPost() throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void initializeSucceedsAndReportsVersions() {
        final boolean[] succeeded = {false};
        // A null context is passed, so initialisation must succeed without one.
        adapter.initialize(null, () -> succeeded[0] = true, Collections.emptyList());

        assertTrue(succeeded[0]);
        assertEquals("1.0.0", adapter.getVersionInfo().toString());
        assertEquals("22.6.3", adapter.getSDKVersionInfo().toString());
        assertEquals("22.6.3", adapter.getSmaatoAdapterVersion());
    }

    @Test
    public void extractAdspaceIdMatchesKeyInAnyCase() {
        // The key is in upper case and follows another parameter, so the match must ignore both
        // case and position.
        assertEquals("130626424", adapter.extractAdspaceId(
                new MediationAdConfiguration(serverParameters("publisherId=1&ADSPACEID=130626424"))));
        assertNull(adapter.extractAdspaceId(new MediationAdConfiguration(serverParameters("publisherId=1"))));
    }

    @Test
    public void onDestroyReachesEveryLoadedAd() throws InterruptedException {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdMobCallbacks<MediationInterstitialAd, MediationInterstitialAdCallback> interstitial = new AdMobCallbacks<>();
        final AdMobCallbacks<MediationRewardedAd, MediationRewardedAdCallback> rewarded = new AdMobCallbacks<>();
        final AdMobCallbacks<UnifiedNativeAdMapper, MediationNativeAdCallback> nativeAd = new AdMobCallbacks<>();
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(serverParameters("adSpaceId=2")), rewarded);
        // Waits until the rewarded success is posted but does not run it, so it is still pending
        // when onDestroy() is called.
        awaitMainLooperPost();
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(serverParameters("adSpaceId=1")), interstitial);
        adapter.loadNativeAd(new MediationNativeAdConfiguration(serverParameters("adSpaceId=3"), false), nativeAd);
        // The impression that trackViews releases is posted to the main looper.
        nativeAd.ad.trackViews(new FrameLayout(activity), Map.of(), Map.of());

        SMAAdMobAdapter.onDestroy();
        // Showing an interstitial normally records opened and impression, as the interstitial test
        // shows, so only load success here means destroy cut it off.
        interstitial.ad.showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("load success"), interstitial.events);
        // The rewarded success was posted before destroy and run after it, yet not even load
        // success reaches AdMob.
        assertEquals(List.of(), rewarded.events);
        assertEquals(List.of("load success"), nativeAd.events);
    }
}
