/*
 * Drives the adapter the way AdMob would, giving each ad format its own AdMobCallbacks that prints
 * every callback under the format's name. Each load is followed by a show only when onSuccess
 * stored an ad. The rewarded result arrives only once the main looper is pumped, while the
 * interstitial and native results are read straight after the call. The run ends with the static
 * SMAAdMobAdapter.onDestroy(), after which the adapter test expects no further callbacks.
 */
package com.smaato.sdk.adapters.admob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import java.util.Map;

/**
 * Does AdMob's part with the adapter under Robolectric: initialises it, loads an interstitial, a
 * rewarded and a native ad with the server parameter given as -Dparameter, shows them on an
 * Activity, and prints every callback that reaches AdMob. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMobExample {

    @Test
    public void run() throws InterruptedException {
        // Without -Dparameter the default query string carries only an adSpaceId, which the
        // adapter reads out of this string whatever the case of its key.
        final String parameter = System.getProperty("parameter", "adSpaceId=130626424");
        final Bundle serverParameters = AdMobCallbacks.serverParameters(parameter);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SMAAdMobAdapter adapter = new SMAAdMobAdapter();

        // The completion callback only prints; the adapter test shows it has already run when
        // initialize returns.
        adapter.initialize(activity, () -> System.out.println("initialize: success"), Collections.emptyList());
        System.out.println("adapter version " + adapter.getVersionInfo() + ", SDK version " + adapter.getSDKVersionInfo());
        System.out.println("server parameter: " + parameter);

        final AdMobCallbacks<MediationInterstitialAd, MediationInterstitialAdCallback> interstitial = new AdMobCallbacks<>("interstitial");
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(serverParameters), interstitial);
        // ad is set only by onSuccess, so it stays null after onFailure and the show is skipped.
        if (interstitial.ad != null) {
            interstitial.ad.showAd(activity);
        }

        final AdMobCallbacks<MediationRewardedAd, MediationRewardedAdCallback> rewarded = new AdMobCallbacks<>("rewarded");
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(serverParameters), rewarded);
        // A rewarded success comes from a background thread through the main looper.
        for (int i = 0; i < 500 && rewarded.ad == null && rewarded.error == null; i++) {
            // The loop stops when ad or error is set, or after 500 rounds of 10 ms, about five
            // seconds, so a load that never answers cannot hang the run.
            Thread.sleep(10);
            // idle() runs whatever has been posted to the main looper so far, which delivers the
            // queued load result.
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (rewarded.ad != null) {
            rewarded.ad.showAd(activity);
        }

        final AdMobCallbacks<UnifiedNativeAdMapper, MediationNativeAdCallback> nativeAd = new AdMobCallbacks<>("native");
        adapter.loadNativeAd(new MediationNativeAdConfiguration(serverParameters, false), nativeAd);
        if (nativeAd.ad != null) {
            final UnifiedNativeAdMapper mapper = nativeAd.ad;
            // Images and icon can be null, as the native test with null assets shows, so the
            // counts fall back to 0 instead of dereferencing them.
            System.out.println("native: headline \"" + mapper.getHeadline() + "\", body \"" + mapper.getBody()
                    + "\", rating " + mapper.getStarRating() + ", call to action \"" + mapper.getCallToAction()
                    + "\", advertiser \"" + mapper.getAdvertiser() + "\", "
                    + (mapper.getImages() == null ? 0 : mapper.getImages().size()) + " image(s), "
                    + (mapper.getIcon() == null ? 0 : 1) + " icon(s)");
            final LinearLayout container = new LinearLayout(activity);
            final TextView headline = new TextView(activity);
            final Button callToAction = new Button(activity);
            container.addView(headline);
            container.addView(callToAction);
            activity.setContentView(container);
            // The keys name the asset views; the native test shows a click on the view under
            // callToAction reaching AdMob as a click.
            mapper.trackViews(container, Map.of("headline", headline, "callToAction", callToAction), Map.of());
            // Runs the impression that trackViews posted, so it is printed before the click.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("native: the user clicks the call to action");
            callToAction.performClick();
        }

        SMAAdMobAdapter.onDestroy();
        System.out.println("adapter destroyed");
    }
}
