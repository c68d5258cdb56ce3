// Stand-in for the banner ad library com.ats.bannerplugin (an ad service, not rebuilt here): a
// banner is a plain placeholder view in its container that keeps its config, and a remote config
// fetch is only counted.
package com.ats.bannerplugin.lib

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

class BannerPlugin(activity: Activity, container: ViewGroup, val config: Config) {

    enum class BannerType { Adaptive }

    class Config {
        var defaultAdUnitId: String? = null
        var defaultBannerType: BannerType? = null
        var defaultRefreshRateSec = 0
        var configKey: String? = null
    }

    init {
        val placeholder = View(activity)
        placeholder.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5))
        placeholder.tag = this
        val height = (50 * activity.resources.displayMetrics.density).roundToInt()
        container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    companion object {
        @JvmStatic
        var remoteConfigFetches = 0
            private set

        @JvmStatic
        fun fetchAndActivateRemoteConfig() {
            remoteConfigFetches++
        }
    }
}
