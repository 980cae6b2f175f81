package fr.zenberel.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not a test; see the README): the stub server, then the launcher activity under
 * Robolectric. It opens the source titled -Dsource=..., if given, prints the texts on screen and
 * writes them as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void start() throws Exception {
        final String source = System.getProperty("source", "");
        if (!source.isEmpty()) {
            screens.tap(source);
        }
        for (int i = 0; i < 60; i++) {
            screens.settle();
        }
        for (String text : screens.texts()) {
            System.out.println(text);
        }
        final View root = screens.activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        final File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
