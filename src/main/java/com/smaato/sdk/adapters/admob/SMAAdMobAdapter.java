/*
 * Connects the Smaato SDK to AdMob mediation. For each ad request AdMob calls one of the three
 * load methods. Each one builds a new Smaato-backed ad object, registers that object's onDestroy
 * with DestroyActionsList, and starts the load with the ad space id taken from the request's
 * server parameters. Results go straight from the ad object to the AdMob load callback it was
 * given, so this class keeps no per-request state. Both version answers are fixed values built
 * once when the class loads, and the static onDestroy runs the registered cleanup through
 * DestroyActionsList.destroy.
 */
package com.smaato.sdk.adapters.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.smaato.sdk.adapters.admob.interstitial.SMAAdMobInterstitialAd;
import com.smaato.sdk.adapters.admob.nativead.SMAAdMobNativeAd;
import com.smaato.sdk.adapters.admob.rewarded.SMAAdMobRewardedVideoAd;
import com.smaato.sdk.core.util.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * AdMob mediation adapter for the Smaato SDK.
 */
public class SMAAdMobAdapter extends Adapter {
    private static final String TAG = SMAAdMobAdapter.class.getSimpleName();
    /**
     * Built by createVersionInfo from the version string, so a string that cannot be parsed gives
     * 0.0.0 here instead of failing class loading.
     */
    private static final VersionInfo SDK_VERSION = createVersionInfo();
    private static final VersionInfo ADAPTER_VERSION = new VersionInfo(1, 0, 0);

    @Override
    public void initialize(Context context, InitializationCompleteCallback callback, List<MediationConfiguration> list) {
        // Reports success at once without reading the context or the configurations, so no setup
        // happens before the first load call.
        callback.onInitializationSucceeded();
    }

    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration configuration,
            MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        final SMAAdMobInterstitialAd interstitialAd = new SMAAdMobInterstitialAd();
        // The method reference is registered before the load starts, so the static onDestroy can
        // clear this ad's callbacks even while its load is still pending.
        DestroyActionsList.add(interstitialAd::onDestroy);
        // No extra data is passed, and the AdMob callback goes directly to the ad object, which
        // reports success or failure itself.
        interstitialAd.loadAd(extractAdspaceId(configuration), null, callback);
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        final SMAAdMobRewardedVideoAd rewardedAd = new SMAAdMobRewardedVideoAd();
        DestroyActionsList.add(rewardedAd::onDestroy);
        rewardedAd.loadAd(extractAdspaceId(configuration), callback);
    }

    @Override
    public void loadNativeAd(MediationNativeAdConfiguration configuration,
            MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback) {
        final SMAAdMobNativeAd nativeAd = new SMAAdMobNativeAd();
        DestroyActionsList.add(nativeAd::onDestroy);
        // The AdMob flag for image URLs is forwarded, so the Smaato request decides whether image
        // assets come back as URLs or as drawables.
        nativeAd.loadAd(extractAdspaceId(configuration), configuration.shouldReturnUrlsForImageAssets(), callback);
    }

    @Override
    public VersionInfo getVersionInfo() {
        return ADAPTER_VERSION;
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return SDK_VERSION;
    }

    /**
     * Call this when you destroy the AdMob adapter.
     */
    public static void onDestroy() {
        // Runs every action registered by the load methods, so it only affects ads loaded through
        // an instance of this adapter.
        DestroyActionsList.destroy();
    }

    /**
     * Returns adspace id from request
     * @param mediationAdConfiguration - mediation ad configuration
     */
    protected String extractAdspaceId(MediationAdConfiguration mediationAdConfiguration) {
        // Reads the single "parameter" string from the AdMob server parameters. The key-value
        // pairs for Smaato are packed inside it as one query-style string.
        final String serverParametersString = mediationAdConfiguration.getServerParameters().getString("parameter");
        final Map<String, String> serverParameters = TextUtils.parseQueryToCaseInsensitiveMap(serverParametersString);
        // Map.get gives null when the key is absent, and that null then goes to the ad's loadAd as
        // the ad space id.
        return serverParameters.get("adSpaceId");
    }

    /**
     * @return Smaato SDK adapter version
     */
    protected String getSmaatoAdapterVersion(){
        return "22.6.3";
    }


    /**
     * Turns the dotted version string into the three numbers VersionInfo needs; any parse or index
     * failure is logged and gives 0.0.0.
     */
    private static VersionInfo createVersionInfo() {
        try {
            String versionString = "22.6.3";
            // String.split takes a regex, so the dot must be escaped. An unescaped "." would match
            // every character and leave an empty array. Here "22.6.3" becomes ["22", "6", "3"].
            String[] split = versionString.split("\\.");
            // split[0..2] parsed as ints gives VersionInfo(22, 6, 3). A string with fewer than
            // three parts would throw here and fall into the catch.
            return new VersionInfo(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
        } catch (Exception e) {
            Log.d(TAG, "Invalid version name:22.6.3");
            return new VersionInfo(0, 0, 0);
        }
    }

}
