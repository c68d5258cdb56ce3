/*
 * Adapts a loaded Smaato native ad to AdMob's unified native format. The constructor copies every
 * asset that is present into the mapper's fields and turns on overridden click and impression
 * handling. When AdMob later calls trackViews, the Smaato renderer takes over impression and click
 * tracking for the shown views, and then the supplied callback runs.
 */
package com.smaato.sdk.adapters.admob.nativead;

import android.view.View;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.nativead.NativeAdAssets;
import com.smaato.sdk.nativead.NativeAdRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdMobUnifiedAdMapper extends UnifiedNativeAdMapper {

    private final NativeAdRenderer renderer;
    /**
     * Run once trackViews has registered the views. It tells the owner that AdMob has now bound
     * the ad to views.
     */
    private final Runnable onTrackViews;

    AdMobUnifiedAdMapper(NativeAdRenderer renderer, Runnable onTrackViews) {
        this.renderer = renderer;
        this.onTrackViews = onTrackViews;

        final NativeAdAssets assets = renderer.getAssets();

        // Each text asset is copied only when non-null, so an absent asset leaves the matching
        // field unset.
        Objects.onNotNull(assets.title(), this::setHeadline);

        Objects.onNotNull(assets.text(), this::setBody);

        Objects.onNotNull(assets.rating(), this::setStarRating);
        Objects.onNotNull(assets.cta(), this::setCallToAction);
        Objects.onNotNull(assets.sponsored(), this::setAdvertiser);

        // setImages runs only when Smaato gave images at all. If every image lacks a drawable, an
        // empty list is still set.
        if (!assets.images().isEmpty()) {
            final List<NativeAd.Image> images = new ArrayList<>();

            for (NativeAdAssets.Image image : assets.images()) {
                // Images without a drawable are dropped, so the list can be shorter than the
                // Smaato asset list.
                if (image.drawable() != null) {
                    images.add(new AdMobNativeImage(image.drawable(), image.uri()));
                }
            }
            setImages(images);
        }

        // The icon needs both the icon and its drawable; if either is null, no icon is set.
        if (assets.icon() != null && assets.icon().drawable() != null) {
            setIcon(new AdMobNativeImage(assets.icon().drawable(), assets.icon().uri()));
        }

        // Let SmaatoSDK handle click events
        setOverrideClickHandling(true);

        // Let SmaatoSDK handle impression events
        setOverrideImpressionRecording(true);
    }

    @Override
    public void trackViews(final View containerView, final Map<String, View> clickableAssetViews, final Map<String, View> nonClickableAssetViews ) {
        // The container view is registered for impressions and only the clickable asset views for
        // clicks. The non-clickable views are ignored.
        renderer.registerForImpression(containerView);
        renderer.registerForClicks(clickableAssetViews.values());

        // Runs after registration so the owner can release any impression it held back.
        onTrackViews.run();
    }
}
