/*
 * Bridges one Smaato native ad to AdMob mediation. loadAd builds a Smaato request carrying
 * mediation metadata and loads it against this object's lifecycle. On success, AdMob gets an
 * AdMobUnifiedAdMapper and hands back the ad callback that later clicks and impressions go to.
 * Impression reporting is held back until AdMob calls trackViews on the mapper. An impression that
 * arrives earlier is remembered and posted on the main thread once trackViews runs. Load failures
 * and TTL expiry go to the load callback, and onDestroy ends the lifecycle and drops both
 * callbacks.
 */
package com.smaato.sdk.adapters.admob.nativead;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.smaato.sdk.core.AndroidsInjector;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.HandlerCompat;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.diinjection.Inject;
import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdError;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.NativeAdRequest;

public class SMAAdMobNativeAd implements NativeAd.Listener {

    private static final String TAG = SMAAdMobNativeAd.class.getSimpleName();
    private static final String ERROR_DOMAIN = "com.smaato.android.sdk";

    /**
     * Passed to NativeAd.loadAd as the load's lifecycle. It is resumed on impression and destroyed
     * in onDestroy.
     */
    private final LifecycleAdapter lifecycle = new LifecycleAdapter(this);

    @Nullable
    private MediationAdCallback mediationAdCallback;

    @Nullable
    private MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback;

    /*
     * Posts deferred impression reports on the main thread
     */
    private final Handler handler = HandlerCompat.create(Looper.getMainLooper());

    /*
     * Impressions are held back until AdMob has called trackViews on the mapper
     */
    private boolean deferImpressionReport = true;

    /*
     * Set when the Smaato SDK reports an impression before trackViews was called
     */
    private boolean impressed = false;

    /**
     * Loads Smaato native ad asynchronously
     *
     * @param adSpaceId                         ad space Id
     * @param shouldReturnUrlsForImageAssets    provides choice of either getting back full URL of an image or a direct drawable
     * @param mediationAdLoadCallback           mediation ad load callback
     */
    public void loadAd(
            @NonNull String adSpaceId,
            boolean shouldReturnUrlsForImageAssets,
            @NonNull MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback
    ) {
        this.mediationAdLoadCallback = mediationAdLoadCallback;

        final NativeAdRequest nativeAdRequest = NativeAdRequest.builder()
            .adSpaceId(adSpaceId)
            .mediationAdapterVersion("20.3.0")
            .mediationNetworkSdkVersion("20.3.0")
            .mediationNetworkName("SMAAdMobSmaatoNativeAdapter")
            .shouldReturnUrlsForImageAssets(shouldReturnUrlsForImageAssets)
            .build();

        // This object is the listener, so every Smaato outcome arrives at the callbacks below.
        NativeAd.loadAd(lifecycle, nativeAdRequest, this);
    }

    @Override
    public void onAdLoaded(@NonNull NativeAd nativeAd, @NonNull NativeAdRenderer nativeAdRenderer) {
        // The mapper gets a callback that trackViews runs. That callback ends deferral and, if an
        // impression already came, posts its report.
        Objects.onNotNull(mediationAdLoadCallback, adLoadCallback ->
            mediationAdCallback = adLoadCallback.onSuccess(
                new AdMobUnifiedAdMapper(nativeAdRenderer, () -> {
                    // Cleared first, so any impression arriving afterwards is reported directly by
                    // onAdImpressed and not deferred.
                    deferImpressionReport = false;

                    if (impressed) {
                        // Posting to the main looper sends the held-back report after trackViews
                        // returns. The callback is read at run time, so a destroy before then
                        // drops the report.
                        handler.post(() ->
                            Objects.onNotNull(
                                mediationAdCallback,
                                MediationAdCallback::reportAdImpression));
                    }
                }))
        );
    }

    @Override
    public void onAdFailedToLoad(@NonNull NativeAd nativeAd, @NonNull NativeAdError nativeAdError) {
        final String errorMessage = "NativeAd failed to load.";
        // The Smaato error kind decides the AdMob code through createAdError. The message is the
        // same for every kind.
        Objects.onNotNull(mediationAdLoadCallback, adLoadCallback ->
            adLoadCallback.onFailure(createAdError(nativeAdError, errorMessage))
        );
        logWarning(errorMessage);
    }

    @Override
    public void onAdImpressed(@NonNull NativeAd nativeAd) {
        // Runs for every impression, before the decision to defer or report.
        lifecycle.onResume();

        // Before trackViews, the impression is only recorded. The trackViews callback reports it
        // later, at most once per trackViews call.
        if (deferImpressionReport) {
            impressed = true;
        } else {
            Objects.onNotNull(mediationAdCallback, MediationAdCallback::reportAdImpression);
        }
    }

    @Override
    public void onAdClicked(@NonNull NativeAd nativeAd) {
        Log.d(TAG, "Smaato native ad clicked.");
        Objects.onNotNull(mediationAdCallback, adCallback -> adCallback.reportAdClicked());
    }

    @Override
    public void onTtlExpired(@NonNull NativeAd nativeAd) {
        final String errorMessage = "NativeAd expired.";
        Objects.onNotNull(mediationAdLoadCallback, adLoadCallback ->
            adLoadCallback.onFailure(createAdError(NativeAdError.INTERNAL_ERROR, errorMessage))
        );
        logWarning(errorMessage);
    }

    public void onDestroy() {
        // The lifecycle is ended first, then the callbacks are dropped so later events reach
        // nobody.
        lifecycle.onDestroy();

        mediationAdCallback = null;
        mediationAdLoadCallback = null;
    }

    /**
     * INVALID_REQUEST, NETWORK_ERROR and NO_AD_AVAILABLE map to their AdMob codes; INTERNAL_ERROR
     * and any kind not listed map to the internal-error code.
     */
    private AdError createAdError(@NonNull NativeAdError nativeAdError, @NonNull String errorMessage) {
        switch (nativeAdError) {
            case INVALID_REQUEST:
                return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, errorMessage, ERROR_DOMAIN);
            case NETWORK_ERROR:
                return new AdError(AdRequest.ERROR_CODE_NETWORK_ERROR, errorMessage, ERROR_DOMAIN);
            case NO_AD_AVAILABLE:
                return new AdError(AdRequest.ERROR_CODE_NO_FILL, errorMessage, ERROR_DOMAIN);
            case INTERNAL_ERROR:
            default:
                return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, errorMessage, ERROR_DOMAIN);
        }
    }

    // Injects the logger on first use
    private static void logWarning(String message) {
        // Static injection runs only while the logger is still null. If it stays null, the warning
        // is skipped.
        if (SMAAdMobNativeAd.logger == null) {
            AndroidsInjector.injectStatic(SMAAdMobNativeAd.class);
        }
        Logger logger = SMAAdMobNativeAd.logger;
        if (logger != null) {
            logger.warning(LogDomain.ADMOB, message);
        }
    }

    @Inject
    private static Logger logger;

}
