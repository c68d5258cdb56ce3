// Stand-in for the Smaato SDK (an ad service): what the adapter uses. Ads are answered at once, with no network.
package com.smaato.sdk.core.log

enum class LogDomain { ADMOB }

interface Logger {
    fun warning(domain: LogDomain, message: String)
}
