/*
 * Drives the real home screen through LaunchTest's start path, and waits for the video list and
 * its images. It then lays the window out at a fixed size and draws it into a file. Native
 * graphics mode makes that draw produce real pixels instead of an empty bitmap.
 */
package com.calnevel.dayudoctor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnevel.dayudoctor.home.HomeActivity;
import com.calnevel.dayudoctor.home.LaunchTest;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: starts the server replacement, opens the app from its launcher
 * screen to the home screen, prints the texts shown and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {

    @Test
    public void start() throws Exception {
        final HomeActivity home = LaunchTest.launchToHome();
        // Home counts as loaded once the rv_videos list has an adapter holding at least one item.
        waitFor(() -> {
            RecyclerView videos = home.findViewById(R.id.rv_videos);
            return videos != null && videos.getAdapter() != null && videos.getAdapter().getItemCount() > 0;
        });
        // Twenty rounds of a real 50 ms sleep plus 300 ms of looper time give image work on other
        // threads wall-clock time and let delayed main-thread messages fire.
        for (int i = 0; i < 20; i++) {
            // Picasso hands its images over in batches on a delayed message.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        View root = home.getWindow().getDecorView();
        // The window is measured and laid out at exactly 720 by 1280 before drawing, to match the
        // bitmap, so the picture does not depend on any earlier layout pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The printed texts list the shown labels in layout order, from the decor view down.
        System.out.println(texts(root));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
