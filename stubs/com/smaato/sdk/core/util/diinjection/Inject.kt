// Stand-in for the Smaato SDK (an ad service): what the adapter uses. Ads are answered at once, with no network.
package com.smaato.sdk.core.util.diinjection

/** Marks a static field that AndroidsInjector.injectStatic fills. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Inject
