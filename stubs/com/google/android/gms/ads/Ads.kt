// Stand-in for the Google Mobile Ads SDK (AdMob, an ad service): what the adapter and its example use.
package com.google.android.gms.ads

class AdError(val code: Int, val message: String, val domain: String)

object AdRequest {
    const val ERROR_CODE_INTERNAL_ERROR = 0
    const val ERROR_CODE_INVALID_REQUEST = 1
    const val ERROR_CODE_NETWORK_ERROR = 2
    const val ERROR_CODE_NO_FILL = 3
}
