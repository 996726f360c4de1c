// Stand-in for the LayaAir engine: no script engine runs; its view shows the game it was given.
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private IPluginRuntimeProxy mProxy;
    private TextView mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        Log.d(TAG, "init " + threadMode + " " + mOptions + " cache " + mProxy.getCacheDir());
        mView = new TextView(mContext);
        mView.setBackgroundColor(0xFF2E7D32);
        mView.setTextColor(0xFFFFFFFF);
        mView.setGravity(Gravity.CENTER);
        mView.setText("LayaAir\n" + mOptions.get("gameUrl"));
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        Log.d(TAG, "pause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.d(TAG, "resume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.d(TAG, "destroy");
    }
}
