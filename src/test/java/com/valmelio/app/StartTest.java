package com.valmelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import portal.PortalServer;

/**
 * The start under Robolectric: the launcher activity from the manifest, with the portal stand-in
 * running. Prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsHomeTabWithConsentDialog() throws Exception {
        PortalServer portal = Portal.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is taken from the resolved launch intent instead of being named, so the test
        // follows the manifest. The unchecked cast is what the annotation above covers.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        TextView title = (TextView) activity.findViewById(R.id.top_bar_titleTv);
        String page = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog gives null when no dialog was ever shown, hence the null guard.
        boolean consent = dialog != null && dialog.isShowing();
        System.out.println("screen: " + launcher.getSimpleName() + ", tab title " + title.getText() + ", page " + page
                + ", consent dialog " + (consent ? "up" : "not up"));

        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized to the laid-out decor view. NATIVE graphics mode is what makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (consent) {
            View dialogDecor = dialog.getWindow().getDecorView();
            // The dialog has its own window, so it is drawn onto the same canvas, shifted to the
            // centre. For example, a 1080×1920 screen and a 900×600 dialog give an offset of (90,
            // 660).
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        // This path is relative to the working directory. The target folder must already exist, or
        // FileOutputStream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        // The server is stopped before the assertions, so a failed check below does not leave it
        // running.
        portal.stop();

        assertEquals(MainActivity.class, launcher);
        assertEquals("首页", title.getText().toString());
        assertEquals("https://portal.example/index/index/index", page);
        assertTrue(consent);
    }
}
