/*
 * Launches MainActivity without granting permissions, as a fresh install would be, then draws the
 * activity window and the splash window into PNG files under target. It uses Robolectric's native
 * graphics and prints each saved path.
 */
package demo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as the home screen would and saves a picture of each window: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = MainActivityTest.launch(false).get();
        save(activity.getWindow().getDecorView(), "target/screen-activity.png");
        save(MainActivity.mSplashDialog.getWindow().getDecorView(), "target/screen-splash.png");
    }

    private static void save(View window, String path) throws Exception {
        // The bitmap takes the window's laid-out size. createBitmap throws if the width or height
        // is zero, so the window must already have been measured when save is called.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new java.io.File(path).getAbsolutePath());
    }
}
