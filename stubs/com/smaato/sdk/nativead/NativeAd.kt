// Stand-in for the Smaato SDK (an ad service): what the adapter uses. Ads are answered at once, with no network.
package com.smaato.sdk.nativead

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import com.smaato.sdk.core.lifecycle.LifecycleAdapter

class NativeAd private constructor(private val lifecycle: LifecycleAdapter, private val listener: Listener) {

    interface Listener {
        fun onAdLoaded(nativeAd: NativeAd, renderer: NativeAdRenderer)
        fun onAdFailedToLoad(nativeAd: NativeAd, error: NativeAdError)
        fun onAdImpressed(nativeAd: NativeAd)
        fun onAdClicked(nativeAd: NativeAd)
        fun onTtlExpired(nativeAd: NativeAd)
    }

    /** Passes an event to the listener while the owner's lifecycle is not destroyed. */
    internal fun report(event: (Listener, NativeAd) -> Unit) {
        if (!lifecycle.isDestroyed) event(listener, this)
    }

    companion object {
        /**
         * Loads a small test creative for a non-empty ad space id; a missing or empty one is an
         * invalid request. Asked for image URLs, its images come with a uri and no drawable.
         */
        @JvmStatic
        fun loadAd(lifecycle: LifecycleAdapter, request: NativeAdRequest, listener: Listener) {
            val nativeAd = NativeAd(lifecycle, listener)
            val adSpaceId = request.adSpaceId()
            if (adSpaceId.isNullOrEmpty()) {
                listener.onAdFailedToLoad(nativeAd, NativeAdError.INVALID_REQUEST)
                return
            }
            fun image(name: String, color: Int) = NativeAdAssets.Image(
                if (request.shouldReturnUrlsForImageAssets()) null else ColorDrawable(color),
                Uri.parse("https://example.com/native/$adSpaceId/$name.png"))
            val assets = NativeAdAssets("Test native ad", "Ad space $adSpaceId", 4.5, "Install", "Test advertiser",
                listOf(image("image", Color.rgb(0xE9, 0x1E, 0x63))), image("icon", Color.rgb(0xFF, 0xC1, 0x07)))
            listener.onAdLoaded(nativeAd, NativeAdRenderer(nativeAd, assets))
        }
    }
}

enum class NativeAdError { NO_AD_AVAILABLE, INVALID_REQUEST, NETWORK_ERROR, INTERNAL_ERROR }

class NativeAdRequest private constructor(private val adSpaceId: String?, private val returnUrlsForImageAssets: Boolean) {
    fun adSpaceId() = adSpaceId

    fun shouldReturnUrlsForImageAssets() = returnUrlsForImageAssets

    class Builder {
        private var adSpaceId: String? = null
        private var returnUrlsForImageAssets = false

        fun adSpaceId(adSpaceId: String?) = apply { this.adSpaceId = adSpaceId }

        fun mediationAdapterVersion(@Suppress("UNUSED_PARAMETER") version: String) = this

        fun mediationNetworkSdkVersion(@Suppress("UNUSED_PARAMETER") version: String) = this

        fun mediationNetworkName(@Suppress("UNUSED_PARAMETER") name: String) = this

        fun shouldReturnUrlsForImageAssets(returnUrls: Boolean) = apply { returnUrlsForImageAssets = returnUrls }

        fun build() = NativeAdRequest(adSpaceId, returnUrlsForImageAssets)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class NativeAdRenderer(private val nativeAd: NativeAd?, val assets: NativeAdAssets) {
    /** The ad counts as seen once its view is registered. */
    fun registerForImpression(@Suppress("UNUSED_PARAMETER") view: View) {
        nativeAd?.report(NativeAd.Listener::onAdImpressed)
    }

    fun registerForClicks(views: Collection<View>) {
        views.forEach { view -> view.setOnClickListener { nativeAd?.report(NativeAd.Listener::onAdClicked) } }
    }
}

class NativeAdAssets(
    private val title: String?, private val text: String?, private val rating: Double?, private val cta: String?,
    private val sponsored: String?, private val images: List<Image>, private val icon: Image?,
) {
    fun title() = title
    fun text() = text
    fun rating() = rating
    fun cta() = cta
    fun sponsored() = sponsored
    fun images() = images
    fun icon() = icon

    class Image(private val drawable: Drawable?, private val uri: Uri?) {
        fun drawable() = drawable
        fun uri() = uri
    }
}
