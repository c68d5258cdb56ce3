/*
 * Hands AdMob a drawable and URI pair as a NativeAd.Image, returning each exactly as the
 * constructor received it; nothing is loaded or checked, so either may be null.
 */
package com.smaato.sdk.adapters.admob.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;

/**
 * A Smaato image asset as AdMob reads it.
 */
class AdMobNativeImage extends NativeAd.Image {
    private final Drawable drawable;
    private final Uri uri;

    AdMobNativeImage(Drawable drawable, Uri uri) {
        this.drawable = drawable;
        this.uri = uri;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
