/*
 * Builds the CandySmash_NewSdk activity through its full Robolectric lifecycle and advances the
 * main looper so the delayed banner can appear. It then prints whether a remote config fetch was
 * counted, the state of adViewContainer and the config of each banner view in it. Nothing is
 * asserted here; BannerPluginClassTest checks the same values.
 */
package com.prisavan.candysmashline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ats.bannerplugin.lib.BannerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app's launcher activity under Robolectric and prints what its screen holds once the
 * banner's delay has passed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        final CandySmash_NewSdk activity = Robolectric.buildActivity(CandySmash_NewSdk.class).setup().get();
        // The main looper is paused under Robolectric, so the delayed banner work runs only when
        // its clock is advanced; without this step the container prints zero views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        System.out.println("remote config fetched: " + (BannerPlugin.getRemoteConfigFetches() > 0));
        final ViewGroup container = activity.findViewById(R.id.adViewContainer);
        System.out.println("adViewContainer: " + container.getClass().getSimpleName() + " holding "
                + container.getChildCount() + " view(s), focus blocked: "
                + (container.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS));
        for (int i = 0; i < container.getChildCount(); i++) {
            final View view = container.getChildAt(i);
            // BannerPlugin sets each placeholder's tag to itself, so this cast holds for every
            // child the plugin added to the container.
            final BannerPlugin.Config config = ((BannerPlugin) view.getTag()).getConfig();
            System.out.println("  banner view " + view.getClass().getSimpleName()
                    + ": ad unit id " + config.getDefaultAdUnitId() + ", type " + config.getDefaultBannerType()
                    + ", refresh " + config.getDefaultRefreshRateSec() + " s, key " + config.getConfigKey());
        }
    }
}
