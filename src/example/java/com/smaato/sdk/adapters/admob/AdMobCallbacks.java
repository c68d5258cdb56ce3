package com.smaato.sdk.adapters.admob;

import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * AdMob's side of one ad, as the example and the tests play it: the load callback and the ad
 * callback it hands back on success. Every callback is recorded as a line, and printed when asked.
 */
public class AdMobCallbacks<A, C> implements MediationAdLoadCallback<A, C>,
        MediationInterstitialAdCallback, MediationRewardedAdCallback, MediationNativeAdCallback {

    public final List<String> events = new ArrayList<>();
    public A ad;
    public AdError error;
    private final String printedName;

    public AdMobCallbacks() {
        this(null);
    }

    /** Prints each callback as it arrives, after the given name, unless the name is null. */
    public AdMobCallbacks(String printedName) {
        this.printedName = printedName;
    }

    /** The server parameters AdMob hands the adapter: "parameter" holds the query string. */
    public static Bundle serverParameters(String parameter) {
        final Bundle bundle = new Bundle();
        bundle.putString("parameter", parameter);
        return bundle;
    }

    @SuppressWarnings("unchecked")
    @Override
    public C onSuccess(A ad) {
        this.ad = ad;
        record("load success");
        return (C) this;
    }

    @Override
    public void onFailure(AdError adError) {
        error = adError;
        record("failure: code " + adError.getCode() + " (" + adError.getDomain() + ") " + adError.getMessage());
    }

    @Override
    public void onAdFailedToShow(AdError adError) {
        error = adError;
        record("show failure: code " + adError.getCode());
    }

    @Override
    public void reportAdClicked() {
        record("click");
    }

    @Override
    public void reportAdImpression() {
        record("impression");
    }

    @Override
    public void onAdOpened() {
        record("opened");
    }

    @Override
    public void onAdClosed() {
        record("closed");
    }

    @Override
    public void onVideoStart() {
        record("video start");
    }

    @Override
    public void onVideoComplete() {
        record("video complete");
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        record("reward " + rewardItem.getAmount());
    }

    private void record(String event) {
        events.add(event);
        if (printedName != null) {
            System.out.println(printedName + ": " + event);
        }
    }
}
