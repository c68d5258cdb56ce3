// Stand-in for the Smaato SDK (an ad service): what the adapter uses. Ads are answered at once, with no network.
package com.smaato.sdk.core.lifecycle

/** The lifecycle of the object that owns an ad; once destroyed, the ad reports no more events. */
class LifecycleAdapter(@Suppress("UNUSED_PARAMETER") owner: Any) {
    var isDestroyed = false
        private set

    fun onResume() {
    }

    fun onDestroy() {
        isDestroyed = true
    }
}
