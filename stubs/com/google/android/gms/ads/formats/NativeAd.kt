// Stand-in for the Google Mobile Ads SDK (AdMob, an ad service): what the adapter and its example use.
package com.google.android.gms.ads.formats

import android.graphics.drawable.Drawable
import android.net.Uri

abstract class NativeAd {
    abstract class Image {
        abstract val drawable: Drawable?
        abstract val uri: Uri?
    }
}
