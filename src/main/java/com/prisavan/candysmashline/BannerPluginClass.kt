/*
 * Sets up a banner ad through BannerPlugin: init starts a remote-config fetch, finds
 * adViewContainer via CandySmash_NewSdk.athis, keeps it from taking focus, then creates the banner
 * after a 300 ms delay; initThecode only starts the fetch.
 */
package com.prisavan.candysmashline

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.ats.bannerplugin.lib.BannerPlugin

class BannerPluginClass {

    companion object {
        @JvmStatic
        fun init(context: Context) {
            BannerPlugin.fetchAndActivateRemoteConfig()
            val container = CandySmash_NewSdk.athis.findViewById<ViewGroup>(R.id.adViewContainer)
            // A missing container is logged and init returns without a banner, though the config
            // fetch has already been started.
            if (container == null) {
                Log.e("BannerPlugin", "adViewContainer is null!")
                return
            }
            container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS) // Prevent focus retrieval
            // Together with the line above, neither the container nor any ad view inside it can
            // take focus.
            container.setFocusable(false)
            container.setFocusableInTouchMode(false)

            // Create the banner slightly later so the container is laid out first
            container.postDelayed({
                BannerPlugin(
                    CandySmash_NewSdk.athis, container, BannerPlugin.Config().apply {
                        defaultAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                        defaultBannerType = BannerPlugin.BannerType.Adaptive
                        defaultRefreshRateSec = 15
                        configKey = "bp_Banner1"
                    }
                )
            }, 300)

        }

        @JvmStatic
        fun initThecode(){
            // No container lookup happens here, so this can run before the layout exists.
            BannerPlugin.fetchAndActivateRemoteConfig()
        }
    }

}
