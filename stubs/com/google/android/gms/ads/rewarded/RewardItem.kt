// Stand-in for the Google Mobile Ads SDK (AdMob, an ad service): what the adapter and its example use.
package com.google.android.gms.ads.rewarded

interface RewardItem {
    val type: String
    val amount: Int
}
