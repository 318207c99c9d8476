package com.pelderix.crickfeed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelderix.crickfeed.Activity.FirstSkipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would (README): SplashActivity on the stub feed, on to the home screen,
 * whose texts are printed and whose picture is written to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws IOException, InterruptedException {
        FirstSkipActivity home = App.launch();
        View root = App.root(home);
        App.waitFor(() -> root.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Picasso hands its finished images on in batches after a short delay on the paused clock.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        for (String text : App.texts(root))
            System.out.println(text);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
