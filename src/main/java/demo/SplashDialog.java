/*
 * Builds a full-screen dialog in code: a dark backdrop with an orange square centred on it. The
 * activity shows it at start, and JSBridge.hideSplash closes it through dismissSplash.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/** Full-screen splash shown while the engine starts; a plain placeholder where the logo would be. */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0xFF1B2838);
        View logo = new View(context);
        logo.setBackgroundColor(0xFFF5A623);
        // The 200 by 200 size is raw pixels, not dp, so the square looks smaller on denser
        // screens.
        root.addView(logo, new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
        setContentView(root);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }
}
