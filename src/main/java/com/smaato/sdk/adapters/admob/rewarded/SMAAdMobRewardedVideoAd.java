/*
 * Bridges Smaato rewarded interstitial ads into AdMob mediation. loadAd stores AdMob's load
 * callback and asks RewardedInterstitial to load, passing this object as the listener. Load
 * results go to the load callback, while display events go to the rewarded-ad callback that AdMob
 * returns from onSuccess. onSuccess is called only once the loaded ad reports it can be presented,
 * and the show action given to AdMob calls showAd. createAdError turns Smaato errors into AdMob
 * AdError codes, and onDestroy clears both callbacks.
 */
package com.smaato.sdk.adapters.admob.rewarded;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedInterstitial;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.RewardedRequestError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SMAAdMobRewardedVideoAd implements EventListener {

    private static final String TAG = "SMAAdMobRewardedVideoAd";

    /**
     * Replaced on every loadAd call, so only the most recent request's callback receives load
     * success, failure or TTL expiry.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    /**
     * Stays null until onSuccess returns it in onAdLoaded, so display events that arrive before
     * that point reach no callback.
     */
    private MediationRewardedAdCallback mediationRewardedAdCallback;


    public SMAAdMobRewardedVideoAd() {
    }

    //Loads a rewarded ad.
    public void loadAd(String adSpaceId, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        Log.d(TAG, "Loading Smaato rewarded video ad...");
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        // These static mediation settings are made before each load request is issued.
        RewardedInterstitial.setMediationNetworkSDKVersion("20.3.0");
        RewardedInterstitial.setMediationNetworkName("SMAAdMobSmaatoRewardedVideoAdapter");
        RewardedInterstitial.setMediationAdapterVersion("20.3.0");
        RewardedInterstitial.loadAd(adSpaceId, this);
    }

    //A listener that notifies successful ad loads.
    @Override
    public void onAdLoaded(RewardedInterstitialAd ad) {
        Log.d(TAG, "Smaato rewarded video ad loaded.");
        // A separate single thread is used so the availability wait below does not run on the
        // thread that delivered onAdLoaded.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            // Busy-waits until the ad can be presented, then reports success on the main thread.
            while (!ad.isAvailableForPresentation()) {
            }
            // The show action passed to onSuccess calls ad.showAd, and the callback onSuccess
            // returns is kept so that later display events are forwarded to AdMob.
            new Handler(Looper.getMainLooper()).post(() -> Objects.onNotNull(mediationAdLoadCallback, callback -> mediationRewardedAdCallback = callback.onSuccess(context -> ad.showAd())));
        }
        );
        // shutdown lets the submitted task run to completion but accepts no new work, so the
        // thread ends once the task finishes.
        executor.shutdown();
    }

    //A listener that notifies failed ad loads.
    @Override
    public void onAdFailedToLoad(RewardedRequestError rewardedRequestError) {
        RewardedError rewardedError = rewardedRequestError.getRewardedError();
        String errorMessage = "Smaato rewarded video ad failed to load. Error: " + rewardedError.toString();
        Log.d(TAG, errorMessage);
        // The same RewardedError picks the AdMob code through createAdError, and the message
        // carries the error text.
        Objects.onNotNull(mediationAdLoadCallback, callback -> callback.onFailure(createAdError(rewardedError, errorMessage)));
    }

    //A listener that notifies errors of a loaded ad, reported to AdMob as a show failure.
    @Override
    public void onAdError(RewardedInterstitialAd rewardedInterstitialAd, RewardedError rewardedError) {
        String errorMessage = "Smaato rewarded video ad error. Error: " + rewardedError.toString();
        Log.d(TAG, errorMessage);
        // Only the rewarded-ad callback is notified, so this has an effect only after onSuccess
        // has returned that callback.
        Objects.onNotNull(mediationRewardedAdCallback, callback -> callback.onAdFailedToShow(createAdError(rewardedError, errorMessage)));
    }

    //A listener that notifies close events for showing ads.
    @Override
    public void onAdClosed(RewardedInterstitialAd rewardedInterstitialAd) {
        Log.d(TAG, "Smaato rewarded video ad closed.");
        Objects.onNotNull(mediationRewardedAdCallback, MediationRewardedAdCallback::onAdClosed);
    }

    //A listener that notifies click events for showing ads.
    @Override
    public void onAdClicked(RewardedInterstitialAd rewardedInterstitialAd) {
        Log.d(TAG, "Smaato rewarded video ad clicked.");
        Objects.onNotNull(mediationRewardedAdCallback, MediationRewardedAdCallback::reportAdClicked);
    }

    //A listener that notifies that the ad has just entered full screen.
    @Override
    public void onAdStarted(RewardedInterstitialAd rewardedInterstitialAd) {
        Log.d(TAG, "Smaato rewarded video ad opened.");
        Log.d(TAG, "Smaato rewarded video ad started.");
        // One Smaato start event produces three AdMob reports in this order: impression, opened,
        // then video start.
        Objects.onNotNull(mediationRewardedAdCallback, MediationRewardedAdCallback::reportAdImpression);
        Objects.onNotNull(mediationRewardedAdCallback, MediationRewardedAdCallback::onAdOpened);
        Objects.onNotNull(mediationRewardedAdCallback, MediationRewardedAdCallback::onVideoStart);
    }

    //A listener that can be notified of the rewarded event.
    @Override
    public void onAdReward(RewardedInterstitialAd rewardedInterstitialAd) {
        Log.d(TAG, "Smaato rewarded video ad reward.");
        // Video completion is reported before the reward, and both come from the single Smaato
        // reward event.
        Objects.onNotNull(mediationRewardedAdCallback, MediationRewardedAdCallback::onVideoComplete);
        Objects.onNotNull(mediationRewardedAdCallback, callback -> callback.onUserEarnedReward(getDefaultRewardItem()));
    }

    //Invoked when the ad's TTL is expired.
    @Override
    public void onAdTTLExpired(RewardedInterstitialAd rewardedInterstitialAd) {
        Log.d(TAG, "Smaato rewarded video ad expired.");
        // Expiry is sent as a load failure with INTERNAL_ERROR, which createAdError maps to
        // AdMob's internal-error code through its default branch.
        Objects.onNotNull(mediationAdLoadCallback, callback -> callback.onFailure(createAdError(RewardedError.INTERNAL_ERROR, "Smaato rewarded video ad expired.")));
    }

    //Releases the mediation callbacks.
    public void onDestroy() {
        // With both fields null, the guarded calls in the listener methods have no callback to
        // notify.
        mediationAdLoadCallback = null;
        mediationRewardedAdCallback = null;
    }

    //Reward Item
    private RewardItem getDefaultRewardItem() {

        // Every reward uses the same fixed item with an amount of 1.
        return new RewardItem() {
            @Override
            public String getType() {
                return "";
            }

            @Override
            public int getAmount() {
                return 1;
            }
        };
    }

    //Creates an AdError given an error message to be used by the mediation adapter's callbacks.
    private AdError createAdError(RewardedError rewardedError, String message) {
        // For example, NO_AD_AVAILABLE becomes ERROR_CODE_NO_FILL, while INTERNAL_ERROR or any
        // other unlisted value becomes ERROR_CODE_INTERNAL_ERROR. Every branch uses the same error
        // domain string.
        switch (rewardedError) {
            case INVALID_REQUEST:
                return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, message, "com.smaato.android.sdk");
            case NETWORK_ERROR:
                return new AdError(AdRequest.ERROR_CODE_NETWORK_ERROR, message, "com.smaato.android.sdk");
            case NO_AD_AVAILABLE:
                return new AdError(AdRequest.ERROR_CODE_NO_FILL, message, "com.smaato.android.sdk");
            default:
                return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, message, "com.smaato.android.sdk");
        }
    }
}
