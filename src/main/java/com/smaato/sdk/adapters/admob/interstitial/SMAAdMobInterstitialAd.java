/*
 * Bridges one Smaato interstitial to AdMob mediation. loadAd stores the AdMob load callback, tags
 * the Smaato Interstitial with mediation metadata, and starts the load with this object as
 * listener. When the load succeeds, the callback is handed a show action and returns the ad
 * callback. Every later event (open, close, click, impression, show error) is forwarded to that ad
 * callback. Load failures and TTL expiry go to the load callback. onDestroy nulls both callbacks,
 * after which every event is silently dropped by the null checks.
 */
package com.smaato.sdk.adapters.admob.interstitial;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.smaato.sdk.adapters.admob.SMAAdError;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

public class SMAAdMobInterstitialAd implements EventListener {
    private static final String TAG = SMAAdMobInterstitialAd.class.getSimpleName();
    private static final String ERROR_DOMAIN = "com.smaato.android.sdk";
    @Nullable
    private MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback;
    @Nullable
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;

    /**
     * Loads Smaato interstitial ad asynchronously
     *
     * @param adSpaceId                 ad space Id
     * @param extraData                 custom data
     * @param mediationAdLoadCallback   mediation ad load callback
     */
    public void loadAd(
            @NonNull String adSpaceId,
            @Nullable String extraData,
            @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback
    ) {
        Log.d(TAG,"Load Smaato interstitial ad...");
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        // These static setters apply to the Interstitial class as a whole and run before each
        // load, so the request carries them.
        Interstitial.setMediationAdapterVersion("20.3.0");
        Interstitial.setMediationNetworkSDKVersion("20.3.0");
        Interstitial.setMediationNetworkName("SMAAdMobSmaatoInterstitialAdapter");
        // Passing this as the listener is what routes every Smaato event to the methods below.
        Interstitial.loadAd(adSpaceId, this);
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        Log.d(TAG, "Smaato interstitial ad loaded.");
        // onSuccess receives the show action as a lambda and returns the ad callback, which is
        // kept for the later event forwarding.
        Objects.onNotNull(mediationAdLoadCallback, adLoadCallback ->
                mediationInterstitialAdCallback = adLoadCallback.onSuccess(context -> {
                    // showAd needs an Activity. Any other Context is reported as an invalid
                    // request through the ad callback's show failure.
                    if (context instanceof Activity) {
                        // The lambda runs only when AdMob shows the ad. By then
                        // mediationInterstitialAdCallback holds the value that onSuccess returned.
                        ad.showAd((Activity) context);
                    } else {
                        final String errorMessage = "Failed to show Smaato Interstitial ad due to not initialised interstitialAd and/or activity objects";
                        Log.e(TAG, errorMessage);
                        Objects.onNotNull(mediationInterstitialAdCallback, adCallback ->
                                adCallback.onAdFailedToShow(SMAAdError.createInvalidRequestError(errorMessage)));
                    }
                }));
    }

    @Override
    public void onAdFailedToLoad(@NonNull InterstitialRequestError e) {
        String errorMessage = "Smaato interstitial ad failed to load. Error: " + e.getInterstitialError().toString();
        Log.d(TAG, errorMessage);
        Objects.onNotNull(mediationAdLoadCallback, adLoadCallback -> {
            // The Smaato error kind picks the AdMob error code through create. For example,
            // NETWORK_ERROR becomes ERROR_CODE_NETWORK_ERROR.
            adLoadCallback.onFailure(create(e.getInterstitialError(), errorMessage));
        });
    }

    @Override
    public void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError interstitialError) {
        // Show-time errors use the same mapping to AdMob codes as load failures, and reach the ad
        // callback.
        String errorMessage = "Smaato interstitial ad failed to load. Error: " + interstitialError.toString();
        Log.d(TAG, errorMessage);
        Objects.onNotNull(mediationInterstitialAdCallback, adCallback -> {
            // Uses the ad callback and not the load callback. Before a successful load this
            // callback is null and the error is dropped.
            adCallback.onAdFailedToShow(create(interstitialError, errorMessage));
        });
    }

    @Override
    public void onAdOpened(@NonNull InterstitialAd ad) {
        Log.d(TAG, "Smaato interstitial ad opened.");
        // Open, close, click and impression each map one-to-one onto the matching AdMob ad
        // callback method.
        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::onAdOpened);
    }

    @Override
    public void onAdClosed(@NonNull InterstitialAd ad) {
        Log.d(TAG, "Smaato interstitial ad closed.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::onAdClosed);
    }

    @Override
    public void onAdClicked(@NonNull InterstitialAd ad) {
        Log.d(TAG, "Smaato interstitial ad clicked.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::reportAdClicked);
    }

    @Override
    public void onAdImpression(@NonNull InterstitialAd ad) {
        Log.d(TAG, "Smaato interstitial ad impressed.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::reportAdImpression);
    }

    @Override
    public void onAdTTLExpired(@NonNull InterstitialAd ad) {
        Log.d(TAG, "Smaato interstitial ad expired.");
        Objects.onNotNull(mediationAdLoadCallback, adLoadCallback ->
                adLoadCallback.onFailure(SMAAdError.createInvalidRequestError("Smaato interstitial ad expired.")));
    }

    /**
     * Call this function when destroying interstitial ad
     */
    public void onDestroy() {
       // After these are nulled, every Objects.onNotNull guard in this class skips its forwarding,
       // so late Smaato events reach nobody.
       mediationAdLoadCallback = null;
       mediationInterstitialAdCallback = null;
    }

    /**
     * Maps Smaato error kinds to AdMob error codes under one error domain. AD_UNLOADED shares the
     * internal-error code. NO_AD_AVAILABLE and any kind not listed become no fill.
     */
    private AdError create(@NonNull InterstitialError interstitialError, @NonNull String errorMessage) {
        switch (interstitialError) {
            case INTERNAL_ERROR:
                return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, errorMessage, ERROR_DOMAIN);
            case INVALID_REQUEST:
                return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, errorMessage, ERROR_DOMAIN);
            case NETWORK_ERROR:
                return new AdError(AdRequest.ERROR_CODE_NETWORK_ERROR, errorMessage, ERROR_DOMAIN);
            case AD_UNLOADED:
                return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, errorMessage, ERROR_DOMAIN);
            case NO_AD_AVAILABLE:
            default:
                return new AdError(AdRequest.ERROR_CODE_NO_FILL, errorMessage, ERROR_DOMAIN);
        }
    }
}
