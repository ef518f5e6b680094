/*
 * Walks the app's launch path under Robolectric and reports what the main screen shows, both as
 * console text and as an image. Control passes from the logo screen to the main screen only
 * through the intent that the logo screen records when its button is clicked.
 */
package com.base.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.app.activity.LogoActivity;
import com.base.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: `mvn -B test -Dtest=RunApp`. The Application
 * from the manifest, then the launcher LogoActivity, a tap on its start button and the MainActivity
 * it opens; prints that screen's title and first feed rows and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends ImportWait {

    @Test
    public void run() throws Exception {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        logo.findViewById(R.id.btn_start).performClick();
        // The click does not start MainActivity by itself. Robolectric records the intent on the
        // logo's shadow, and building from that intent gives MainActivity the same extras the app
        // passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(logo).getNextStartedActivity()).setup().get();
        // Runs tasks posted during setup before the title and feed rows are read.
        ShadowLooper.idleMainLooper();
        System.out.println("title: " + main.getSupportActionBar().getTitle());
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Only laid-out children are visited, so rows below the visible window are not printed.
        for (int i = 0; i < feed.getChildCount(); i++) {
            View row = feed.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.top_name);
            // A row without top_name is read from R.id.tips. Any other row takes its text from
            // top_context.
            TextView text = (TextView) row.findViewById(name == null ? R.id.tips : R.id.top_context);
            System.out.println("row " + i + ": " + (name == null ? "" : name.getText() + " | ") + text.getText());
        }
        View screen = main.getWindow().getDecorView();
        // The qualifier's 360x640dp at xhdpi's 2x density gives a 720x1280-pixel screen, which
        // sets the bitmap's size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels.
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException. For PNG, which is lossless, the quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
