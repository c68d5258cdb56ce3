// Stand-in for the Google Mobile Ads SDK (AdMob, an ad service): what the adapter and its example use.
package com.google.android.gms.ads.mediation

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem

/** The contract through which AdMob calls a mediation adapter. */
abstract class Adapter {
    abstract fun initialize(context: Context?, callback: InitializationCompleteCallback, configurations: List<MediationConfiguration>)

    abstract fun loadInterstitialAd(configuration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>)

    abstract fun loadRewardedAd(configuration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>)

    abstract fun loadNativeAd(configuration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>)

    abstract fun getVersionInfo(): VersionInfo

    abstract fun getSDKVersionInfo(): VersionInfo
}

interface InitializationCompleteCallback {
    fun onInitializationSucceeded()
}

class MediationConfiguration

open class MediationAdConfiguration(val serverParameters: Bundle)

class MediationInterstitialAdConfiguration(serverParameters: Bundle) : MediationAdConfiguration(serverParameters)

class MediationRewardedAdConfiguration(serverParameters: Bundle) : MediationAdConfiguration(serverParameters)

/** Also says whether image assets should come back as URLs rather than drawables. */
class MediationNativeAdConfiguration(serverParameters: Bundle, private val returnUrlsForImageAssets: Boolean) :
    MediationAdConfiguration(serverParameters) {
    fun shouldReturnUrlsForImageAssets() = returnUrlsForImageAssets
}

class VersionInfo(private val major: Int, private val minor: Int, private val micro: Int) {
    override fun toString() = "$major.$minor.$micro"
}

interface MediationAdCallback {
    fun reportAdClicked()
    fun reportAdImpression()
    fun onAdOpened()
    fun onAdClosed()
}

interface MediationInterstitialAdCallback : MediationAdCallback {
    fun onAdFailedToShow(adError: AdError)
}

interface MediationNativeAdCallback : MediationAdCallback

interface MediationRewardedAdCallback : MediationAdCallback {
    fun onAdFailedToShow(adError: AdError)
    fun onVideoStart()
    fun onVideoComplete()
    fun onUserEarnedReward(rewardItem: RewardItem)
}

/** AdMob's side of a load: success hands AdMob the ad and returns the callback for its events. */
interface MediationAdLoadCallback<A, C> {
    fun onSuccess(ad: A): C
    fun onFailure(adError: AdError)
}

interface MediationInterstitialAd {
    fun showAd(context: Context)
}

interface MediationRewardedAd {
    fun showAd(context: Context)
}

/** Holds the assets an adapter maps for AdMob; AdMob reads them back. */
open class UnifiedNativeAdMapper {
    var headline: String? = null
    var body: String? = null
    var starRating: Double? = null
    var callToAction: String? = null
    var advertiser: String? = null
    var images: List<NativeAd.Image>? = null
    var icon: NativeAd.Image? = null
    var overrideClickHandling = false
    var overrideImpressionRecording = false

    /** AdMob calls this once the ad's views are shown. */
    @JvmSuppressWildcards
    open fun trackViews(containerView: View, clickableAssetViews: Map<String, View>, nonClickableAssetViews: Map<String, View>) {
    }
}
