/*
 * Checks the app's start-up banner flow under Robolectric. Building CandySmash_NewSdk counts one
 * remote config fetch at once and blocks focus on adViewContainer. The banner appears only after
 * the main looper is advanced, and its config carries fixed values. The other tests cover
 * initThecode, which only fetches, and init on a layout without the container, which logs an error
 * instead of adding a view.
 */
package com.prisavan.candysmashline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ats.bannerplugin.lib.BannerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerPluginClassTest {

    @Test
    public void appStartFetchesConfigAndShowsBannerAfterDelay() {
        // The fetch counter is static and grows across tests, so each test compares against its
        // value before the call rather than an absolute count.
        final int fetches = BannerPlugin.getRemoteConfigFetches();
        final CandySmash_NewSdk activity = Robolectric.buildActivity(CandySmash_NewSdk.class).setup().get();
        final ViewGroup container = activity.findViewById(R.id.adViewContainer);

        assertEquals(fetches + 1, BannerPlugin.getRemoteConfigFetches());
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, container.getDescendantFocusability());
        assertFalse(container.isFocusable());
        assertFalse(container.isFocusableInTouchMode());
        // Nothing is added while the main looper is paused, so the banner comes from posted,
        // delayed work.
        assertEquals(0, container.getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, container.getChildCount());
        final BannerPlugin.Config config = ((BannerPlugin) container.getChildAt(0).getTag()).getConfig();
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", config.getDefaultAdUnitId());
        assertEquals(BannerPlugin.BannerType.Adaptive, config.getDefaultBannerType());
        assertEquals(15, config.getDefaultRefreshRateSec());
        assertEquals("bp_Banner1", config.getConfigKey());
    }

    @Test
    public void initThecodeFetchesConfigOnly() {
        final int fetches = BannerPlugin.getRemoteConfigFetches();
        BannerPluginClass.initThecode();
        assertEquals(fetches + 1, BannerPlugin.getRemoteConfigFetches());
    }

    @Test
    public void layoutWithoutContainerLogsAndCreatesNoBanner() {
        final CandySmash_NewSdk activity = Robolectric.buildActivity(CandySmash_NewSdk.class).setup().get();
        final FrameLayout content = new FrameLayout(activity);
        // Replacing the content view drops adViewContainer from the hierarchy, so the next init
        // call cannot find it.
        activity.setContentView(content);
        final int fetches = BannerPlugin.getRemoteConfigFetches();

        BannerPluginClass.init(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(fetches + 1, BannerPlugin.getRemoteConfigFetches());
        assertEquals(0, content.getChildCount());
        // ShadowLog collects android.util.Log calls; the first entry under the BannerPlugin tag
        // must be the error.
        final ShadowLog.LogItem log = ShadowLog.getLogsForTag("BannerPlugin").get(0);
        assertEquals(Log.ERROR, log.type);
        assertEquals("adViewContainer is null!", log.msg);
    }
}
