package com.smaato.sdk.adapters.admob;

import java.util.ArrayList;
import java.util.List;

/**
 * The destroy actions of the ads loaded through the adapter, run by SMAAdMobAdapter.onDestroy().
 */
final class DestroyActionsList {
    private static final List<Runnable> destroyActions = new ArrayList<>();

    static synchronized void add(Runnable destroyAction) {
        destroyActions.add(destroyAction);
    }

    /**
     * Runs every registered destroy action, then forgets them.
     */
    static synchronized void destroy() {
        for (Runnable destroyAction : destroyActions) {
            destroyAction.run();
        }
        destroyActions.clear();
    }
}
