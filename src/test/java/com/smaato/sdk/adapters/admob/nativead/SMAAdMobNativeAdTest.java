/*
 * Tests the native bridge and AdMobUnifiedAdMapper. It covers the assets that a load through the
 * adapter maps for AdMob, how image assets change when URLs are requested, and the fields left
 * unset for null assets. It also covers an impression held back until AdMob calls trackViews,
 * click forwarding, and the warnings logged under ADMOB on a failed load and on expiry.
 */
package com.smaato.sdk.adapters.admob.nativead;

import static com.smaato.sdk.adapters.admob.AdMobCallbacks.serverParameters;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.smaato.sdk.adapters.admob.AdMobCallbacks;
import com.smaato.sdk.adapters.admob.SMAAdMobAdapter;
import com.smaato.sdk.nativead.NativeAdAssets;
import com.smaato.sdk.nativead.NativeAdRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SMAAdMobNativeAdTest {

    private final AdMobCallbacks<UnifiedNativeAdMapper, MediationNativeAdCallback> admob = new AdMobCallbacks<>();
    private final SMAAdMobNativeAd nativeAd = new SMAAdMobNativeAd();

    /**
     * The flag is AdMob's request for image assets as URLs rather than drawables.
     */
    private void loadThroughAdapter(boolean returnUrlsForImageAssets) {
        new SMAAdMobAdapter().loadNativeAd(
                new MediationNativeAdConfiguration(serverParameters("adSpaceId=1"), returnUrlsForImageAssets), admob);
    }

    @Test
    public void loadThroughAdapterMapsAssets() {
        loadThroughAdapter(false);
        final UnifiedNativeAdMapper mapper = admob.ad;

        assertEquals("Test native ad", mapper.getHeadline());
        assertEquals("Ad space 1", mapper.getBody());
        assertEquals(4.5, mapper.getStarRating(), 0);
        assertEquals("Install", mapper.getCallToAction());
        assertEquals("Test advertiser", mapper.getAdvertiser());
        assertNotNull(mapper.getImages().get(0).getDrawable());
        assertNotNull(mapper.getIcon().getDrawable());
        // Both override flags are set, so clicks and impressions reach AdMob only through the
        // adapter's own reports, as the impression test checks.
        assertTrue(mapper.getOverrideClickHandling());
        assertTrue(mapper.getOverrideImpressionRecording());
    }

    @Test
    public void imagesWithoutDrawableSkipped() {
        loadThroughAdapter(true);

        // With URLs requested, images lacking a drawable are expected to be dropped, leaving an
        // empty list and a null icon.
        assertEquals(List.of(), admob.ad.getImages());
        assertNull(admob.ad.getIcon());
    }

    @Test
    public void nullAssetsLeaveFieldsUnset() {
        // Built directly from a renderer whose assets are all null and whose image list is empty;
        // unlike the empty list in imagesWithoutDrawableSkipped, getImages must stay null here.
        final UnifiedNativeAdMapper mapper = new AdMobUnifiedAdMapper(new NativeAdRenderer(null,
                new NativeAdAssets(null, null, null, null, null, List.of(), null)), () -> { });

        assertNull(mapper.getHeadline());
        assertNull(mapper.getBody());
        assertNull(mapper.getStarRating());
        assertNull(mapper.getCallToAction());
        assertNull(mapper.getAdvertiser());
        assertNull(mapper.getImages());
        assertNull(mapper.getIcon());
    }

    @Test
    public void impressionHeldUntilTrackViewsAndClickForwarded() {
        final Context context = RuntimeEnvironment.getApplication();
        final FrameLayout container = new FrameLayout(context);
        final Button callToAction = new Button(context);
        nativeAd.loadAd("1", false, admob);
        // This impression comes before trackViews, so AdMob must not hear of it yet.
        nativeAd.onAdImpressed(null);

        // trackViews registers the container for impressions, which reports a second one.
        admob.ad.trackViews(container, Map.of("callToAction", callToAction), Map.of());
        // The held impression is only posted to the main looper, so it is not recorded until the
        // looper runs.
        assertEquals(List.of("load success"), admob.events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("load success", "impression"), admob.events);

        // Once the views are tracked, an impression reaches AdMob at once, without a looper turn.
        nativeAd.onAdImpressed(null);
        // The click reaches AdMob through the view registered under callToAction.
        callToAction.performClick();
        assertEquals(List.of("load success", "impression", "impression", "click"), admob.events);
    }

    @Test
    public void failedLoadAndTtlReachAdMobAndLogWarnings() {
        // An empty ad space id fails synchronously as an invalid request.
        nativeAd.loadAd("", false, admob);
        assertEquals(AdRequest.ERROR_CODE_INVALID_REQUEST, admob.error.getCode());
        // Expiry after the failed load replaces the error with AdMob's internal error code.
        nativeAd.onTtlExpired(null);
        assertEquals(AdRequest.ERROR_CODE_INTERNAL_ERROR, admob.error.getCode());

        final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ADMOB");
        assertEquals(List.of("NativeAd failed to load.", "NativeAd expired."), logs.stream().map(log -> log.msg).toList());
        // Both messages must be warnings, not errors.
        assertTrue(logs.stream().allMatch(log -> log.type == Log.WARN));
    }
}
