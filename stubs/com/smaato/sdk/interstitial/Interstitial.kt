// Stand-in for the Smaato SDK (an ad service): what the adapter uses. Ads are answered at once, with no network.
package com.smaato.sdk.interstitial

import android.app.Activity

interface EventListener {
    fun onAdLoaded(ad: InterstitialAd)
    fun onAdFailedToLoad(error: InterstitialRequestError)
    fun onAdError(ad: InterstitialAd, error: InterstitialError)
    fun onAdOpened(ad: InterstitialAd)
    fun onAdClosed(ad: InterstitialAd)
    fun onAdClicked(ad: InterstitialAd)
    fun onAdImpression(ad: InterstitialAd)
    fun onAdTTLExpired(ad: InterstitialAd)
}

enum class InterstitialError { NO_AD_AVAILABLE, INVALID_REQUEST, NETWORK_ERROR, INTERNAL_ERROR, AD_UNLOADED }

class InterstitialRequestError(val interstitialError: InterstitialError)

class InterstitialAd(private val listener: EventListener) {
    /** A shown interstitial reports opened, then impression. */
    fun showAd(@Suppress("UNUSED_PARAMETER") activity: Activity) {
        listener.onAdOpened(this)
        listener.onAdImpression(this)
    }
}

object Interstitial {
    @JvmStatic
    fun setMediationAdapterVersion(@Suppress("UNUSED_PARAMETER") version: String) {
    }

    @JvmStatic
    fun setMediationNetworkSDKVersion(@Suppress("UNUSED_PARAMETER") version: String) {
    }

    @JvmStatic
    fun setMediationNetworkName(@Suppress("UNUSED_PARAMETER") name: String) {
    }

    /** Loads an ad for a non-empty ad space id; a missing or empty one is an invalid request. */
    @JvmStatic
    fun loadAd(adSpaceId: String?, listener: EventListener) {
        if (adSpaceId.isNullOrEmpty()) {
            listener.onAdFailedToLoad(InterstitialRequestError(InterstitialError.INVALID_REQUEST))
        } else {
            listener.onAdLoaded(InterstitialAd(listener))
        }
    }
}
