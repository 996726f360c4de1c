/*
 * Lets the game script reach Java; hideSplash runs on the UI thread of the stored activity and
 * dismisses MainActivity's static splash dialog.
 */
package demo;

/** What the game script calls on the Java side. */
public class JSBridge {
    /**
     * Must be set before the script calls hideSplash; while it is null, hideSplash throws
     * NullPointerException.
     */
    public static MainActivity mMainActivity = null;

    /** Called by the script once its first screen is up. */
    public static void hideSplash() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }
}
