// Small working replacement for the LayaAir engine's APK update check. config.ini's ApkUpdateURL
// names an update file of key=value lines: versionCode (the newest published) and apkUrl.
package layaair.autoupdateversion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import layaair.game.config.config;

public class AutoUpdateAPK {
    /** Called back when the installed APK is the newest: the game may start. */
    public static final int UP_TO_DATE = 1;
    /** Called back when the newer APK's download was opened. */
    public static final int DOWNLOADING = 2;

    public AutoUpdateAPK(final Context context, final ValueCallback<Integer> callback) {
        final String address = config.GetInstance().getProperty("ApkUpdateURL", "");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Properties update = new Properties();
                try (InputStream in = new URL(address).openStream()) {
                    update.load(in);
                } catch (Exception e) {
                    Log.e("AutoUpdateAPK", "update file " + address, e);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReceiveValue(check(context, update));
                    }
                });
            }
        }).start();
    }

    private static int check(Context context, Properties update) {
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            int newest = Integer.parseInt(update.getProperty("versionCode", "0").trim());
            if (newest <= installed) {
                return UP_TO_DATE;
            }
        } catch (Exception e) {
            Log.e("AutoUpdateAPK", "version check", e);
            return UP_TO_DATE;
        }
        Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(update.getProperty("apkUrl").trim()));
        download.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(download);
        return DOWNLOADING;
    }
}
