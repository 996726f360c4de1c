// Stand-in for the sign-in and billing SDK: only what MainActivity calls.
// Initialising and exiting answer through the notifiers; the lifecycle calls do nothing.
package com.wxmuc;

import android.app.Activity;
import android.content.Intent;

public class Sdk {
    private static final Sdk sInstance = new Sdk();

    public static Sdk getInstance() {
        return sInstance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Platform.getInstance().initNotifier.onSuccess();
    }

    public void exit(Activity activity) {
        Platform.getInstance().exitNotifier.onSuccess();
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
