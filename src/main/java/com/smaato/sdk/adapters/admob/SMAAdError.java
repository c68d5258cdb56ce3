package com.smaato.sdk.adapters.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;

/**
 * AdMob errors raised by the adapter itself, in the domain the ad classes use.
 */
public final class SMAAdError {
    private static final String ERROR_DOMAIN = "com.smaato.android.sdk";

    public static AdError createInvalidRequestError(@NonNull String message) {
        return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, message, ERROR_DOMAIN);
    }
}
