/*
 * Tests the interstitial bridge: a load through the adapter that shows on an Activity, a show on a
 * non-Activity context that is refused, and the forwarding of click, close and show errors. It
 * also covers the mapping of load errors and TTL expiry to AdMob codes. loadAd runs first in each
 * test, so onSuccess has returned the ad callback that the later events reach.
 */
package com.smaato.sdk.adapters.admob.interstitial;

import static com.smaato.sdk.adapters.admob.AdMobCallbacks.serverParameters;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.smaato.sdk.adapters.admob.AdMobCallbacks;
import com.smaato.sdk.adapters.admob.SMAAdMobAdapter;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SMAAdMobInterstitialAdTest {

    private final AdMobCallbacks<MediationInterstitialAd, MediationInterstitialAdCallback> admob = new AdMobCallbacks<>();
    private final SMAAdMobInterstitialAd interstitialAd = new SMAAdMobInterstitialAd();

    @Test
    public void loadThroughAdapterAndShowOnActivity() {
        new SMAAdMobAdapter().loadInterstitialAd(new MediationInterstitialAdConfiguration(serverParameters("adSpaceId=1")), admob);
        admob.ad.showAd(Robolectric.buildActivity(Activity.class).setup().get());

        // Here opened comes before impression, the reverse of the rewarded order.
        assertEquals(List.of("load success", "opened", "impression"), admob.events);
    }

    @Test
    public void showWithoutActivityIsInvalidRequest() {
        interstitialAd.loadAd("1", null, admob);
        // The application context is not an Activity, so the show fails as an invalid request in
        // SMAAdError's domain.
        admob.ad.showAd(RuntimeEnvironment.getApplication());

        assertEquals(AdRequest.ERROR_CODE_INVALID_REQUEST, admob.error.getCode());
        assertEquals("com.smaato.android.sdk", admob.error.getDomain());
    }

    @Test
    public void clickCloseAndShowErrorForwarded() {
        interstitialAd.loadAd("1", null, admob);
        interstitialAd.onAdClicked(null);
        interstitialAd.onAdClosed(null);
        // A show-time error goes to onAdFailedToShow, and NETWORK_ERROR becomes AdMob's network
        // code 2.
        interstitialAd.onAdError(null, InterstitialError.NETWORK_ERROR);

        assertEquals(List.of("load success", "click", "closed", "show failure: code 2"), admob.events);
    }

    @Test
    public void errorsMappedToAdMobCodes() {
        interstitialAd.loadAd("1", null, admob);
        // AD_UNLOADED shares the internal error code with INTERNAL_ERROR.
        final Map<InterstitialError, Integer> codes = Map.of(
                InterstitialError.INTERNAL_ERROR, AdRequest.ERROR_CODE_INTERNAL_ERROR,
                InterstitialError.INVALID_REQUEST, AdRequest.ERROR_CODE_INVALID_REQUEST,
                InterstitialError.NETWORK_ERROR, AdRequest.ERROR_CODE_NETWORK_ERROR,
                InterstitialError.AD_UNLOADED, AdRequest.ERROR_CODE_INTERNAL_ERROR,
                InterstitialError.NO_AD_AVAILABLE, AdRequest.ERROR_CODE_NO_FILL);
        codes.forEach((error, code) -> {
            // Clearing error first makes a missing callback fail on null instead of passing on the
            // previous iteration's value.
            admob.error = null;
            interstitialAd.onAdFailedToLoad(new InterstitialRequestError(error));
            assertEquals(error.name(), (int) code, admob.error.getCode());
        });

        admob.error = null;
        // TTL expiry counts as an invalid request here, while the rewarded and native tests expect
        // internal error.
        interstitialAd.onAdTTLExpired(null);
        assertEquals(AdRequest.ERROR_CODE_INVALID_REQUEST, admob.error.getCode());
    }
}
