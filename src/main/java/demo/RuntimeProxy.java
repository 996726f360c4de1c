/*
 * Answers the engine's questions about its host; so far only the cache directory, which is the
 * hosting activity's own app cache folder.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/** What the engine asks of the app that hosts it. */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String getCacheDir() {
        return mActivity.getCacheDir().getPath();
    }
}
