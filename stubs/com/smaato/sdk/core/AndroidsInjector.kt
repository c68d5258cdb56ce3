// Stand-in for the Smaato SDK (an ad service): what the adapter uses. Ads are answered at once, with no network.
package com.smaato.sdk.core

import android.util.Log
import com.smaato.sdk.core.log.LogDomain
import com.smaato.sdk.core.log.Logger
import com.smaato.sdk.core.util.diinjection.Inject
import java.lang.reflect.Modifier

object AndroidsInjector {
    private val logger = object : Logger {
        override fun warning(domain: LogDomain, message: String) {
            Log.w(domain.name, message)
        }
    }

    /** Sets every static Logger field of the class that is marked with @Inject. */
    @JvmStatic
    fun injectStatic(type: Class<*>) {
        for (field in type.declaredFields) {
            if (field.isAnnotationPresent(Inject::class.java) && Modifier.isStatic(field.modifiers) && field.type == Logger::class.java) {
                field.isAccessible = true
                field.set(null, logger)
            }
        }
    }
}
