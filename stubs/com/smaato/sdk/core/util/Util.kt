// Stand-in for the Smaato SDK (an ad service): what the adapter uses. Ads are answered at once, with no network.
package com.smaato.sdk.core.util

import android.os.Handler
import android.os.Looper
import java.util.TreeMap
import java.util.function.Consumer

object Objects {
    @JvmStatic
    fun <T> onNotNull(value: T?, action: Consumer<T>) {
        if (value != null) action.accept(value)
    }
}

object TextUtils {
    /** Parses "a=1&b=2" into a map whose keys match in any case; null gives an empty map. */
    @JvmStatic
    fun parseQueryToCaseInsensitiveMap(query: String?): Map<String, String> {
        val map = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
        query?.split('&')?.forEach { pair ->
            val equals = pair.indexOf('=')
            if (equals > 0) map[pair.substring(0, equals)] = pair.substring(equals + 1)
        }
        return map
    }
}

object HandlerCompat {
    @JvmStatic
    fun create(looper: Looper) = Handler(looper)
}
