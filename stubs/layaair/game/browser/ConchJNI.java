// Stand-in for the LayaAir engine's script bridge: no script engine here, so it logs each script.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
