// Stand-in for the Smaato SDK (an ad service): what the adapter uses. Ads are answered at once, with no network.
package com.smaato.sdk.rewarded

interface EventListener {
    fun onAdLoaded(ad: RewardedInterstitialAd)
    fun onAdFailedToLoad(error: RewardedRequestError)
    fun onAdError(ad: RewardedInterstitialAd, error: RewardedError)
    fun onAdClosed(ad: RewardedInterstitialAd)
    fun onAdClicked(ad: RewardedInterstitialAd)
    fun onAdStarted(ad: RewardedInterstitialAd)
    fun onAdReward(ad: RewardedInterstitialAd)
    fun onAdTTLExpired(ad: RewardedInterstitialAd)
}

enum class RewardedError { NO_AD_AVAILABLE, INVALID_REQUEST, NETWORK_ERROR, INTERNAL_ERROR }

class RewardedRequestError(val rewardedError: RewardedError)

class RewardedInterstitialAd(private val listener: EventListener) {
    @Volatile
    private var shown = false

    /** A loaded ad can be presented until it has been shown. */
    fun isAvailableForPresentation() = !shown

    /** A watched rewarded ad reports started, reward, closed. */
    fun showAd() {
        shown = true
        listener.onAdStarted(this)
        listener.onAdReward(this)
        listener.onAdClosed(this)
    }
}

object RewardedInterstitial {
    @JvmStatic
    fun setMediationNetworkSDKVersion(@Suppress("UNUSED_PARAMETER") version: String) {
    }

    @JvmStatic
    fun setMediationNetworkName(@Suppress("UNUSED_PARAMETER") name: String) {
    }

    @JvmStatic
    fun setMediationAdapterVersion(@Suppress("UNUSED_PARAMETER") version: String) {
    }

    /** Loads an ad for a non-empty ad space id; a missing or empty one is an invalid request. */
    @JvmStatic
    fun loadAd(adSpaceId: String?, listener: EventListener) {
        if (adSpaceId.isNullOrEmpty()) {
            listener.onAdFailedToLoad(RewardedRequestError(RewardedError.INVALID_REQUEST))
        } else {
            listener.onAdLoaded(RewardedInterstitialAd(listener))
        }
    }
}
