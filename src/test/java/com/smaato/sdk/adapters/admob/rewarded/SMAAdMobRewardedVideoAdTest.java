/*
 * Tests the rewarded bridge. A load through the adapter has its success posted from a background
 * thread, and that success reaches AdMob only when the main looper runs. The tests also check a
 * full show with its event order, the forwarding of click and show errors, and the mapping of load
 * errors and TTL expiry to AdMob codes.
 */
package com.smaato.sdk.adapters.admob.rewarded;

import static com.smaato.sdk.adapters.admob.AdMobCallbacks.serverParameters;
import static com.smaato.sdk.adapters.admob.SMAAdMobAdapterTest.awaitMainLooperPost;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.smaato.sdk.adapters.admob.AdMobCallbacks;
import com.smaato.sdk.adapters.admob.SMAAdMobAdapter;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedRequestError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SMAAdMobRewardedVideoAdTest {

    private final AdMobCallbacks<MediationRewardedAd, MediationRewardedAdCallback> admob = new AdMobCallbacks<>();
    private final SMAAdMobRewardedVideoAd rewardedAd = new SMAAdMobRewardedVideoAd();

    @Test
    public void loadThroughAdapterSucceedsOnMainLooperAndShows() throws InterruptedException {
        new SMAAdMobAdapter().loadRewardedAd(new MediationRewardedAdConfiguration(serverParameters("adSpaceId=1")), admob);
        // awaitMainLooperPost returns once the success is queued but leaves it unrun, so no event
        // has been recorded yet.
        awaitMainLooperPost();
        assertEquals(List.of(), admob.events);

        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the interstitial, this show works with an application context and records
        // impression before opened, then the video, a reward of amount 1 and close.
        admob.ad.showAd(RuntimeEnvironment.getApplication());

        assertEquals(List.of("load success", "impression", "opened", "video start",
                "video complete", "reward 1", "closed"), admob.events);
    }

    @Test
    public void clickAndShowErrorForwarded() throws InterruptedException {
        rewardedAd.loadAd("1", admob);
        awaitMainLooperPost();
        // Delivering the queued success first puts load success ahead of the forwarded events.
        shadowOf(Looper.getMainLooper()).idle();
        rewardedAd.onAdClicked(null);
        // NETWORK_ERROR at show time becomes onAdFailedToShow with network code 2.
        rewardedAd.onAdError(null, RewardedError.NETWORK_ERROR);

        assertEquals(List.of("load success", "click", "show failure: code 2"), admob.events);
    }

    @Test
    public void failedLoadAndErrorsMappedToAdMobCodes() {
        // An empty ad space id fails synchronously, so the error is set without any looper turn.
        rewardedAd.loadAd("", admob);
        assertEquals(AdRequest.ERROR_CODE_INVALID_REQUEST, admob.error.getCode());

        final Map<RewardedError, Integer> codes = Map.of(
                RewardedError.INVALID_REQUEST, AdRequest.ERROR_CODE_INVALID_REQUEST,
                RewardedError.NETWORK_ERROR, AdRequest.ERROR_CODE_NETWORK_ERROR,
                RewardedError.NO_AD_AVAILABLE, AdRequest.ERROR_CODE_NO_FILL,
                RewardedError.INTERNAL_ERROR, AdRequest.ERROR_CODE_INTERNAL_ERROR);
        codes.forEach((error, code) -> {
            // Resetting error makes each iteration check only the callback it just caused.
            admob.error = null;
            rewardedAd.onAdFailedToLoad(new RewardedRequestError(error));
            assertEquals(error.name(), (int) code, admob.error.getCode());
        });

        admob.error = null;
        rewardedAd.onAdTTLExpired(null);
        // TTL expiry maps to internal error here, not to invalid request as it does for the
        // interstitial.
        assertEquals(AdRequest.ERROR_CODE_INTERNAL_ERROR, admob.error.getCode());
    }
}
