/*
 * Launches the app from its manifest launcher activity against the local backend server, then
 * follows each activity it starts until none starts within five seconds. It then prints the last
 * activity's class and visible texts and renders its decor view to target/screen.png.
 */
package io.sweety.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the backend stand-in, then the manifest's launcher activity under
 * Robolectric, followed to the first screen after the splash; prints it and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Must run before launch so the app's API base-URL property already points at the local
        // server.
        TestSupport.backend();
        Activity activity = TestSupport.launch(TestSupport.launcherActivity(), null);
        Activity next;
        // followNext returns null after 5000 ms without a new start, which ends the loop on the
        // last screen.
        while ((next = TestSupport.followNext(activity, 5000)) != null) {
            activity = next;
        }
        // The condition never holds, so this only runs the main looper for one second so pending
        // loads can reach the views.
        TestSupport.await(() -> false, 1000);
        System.out.println("Foreground activity: " + activity.getClass().getName());
        System.out.println("Visible texts: " + TestSupport.visibleTexts(activity));
        View decor = activity.getWindow().getDecorView();
        // Each dimension is clamped to at least 1 because createBitmap rejects a zero width or
        // height, as a decor view that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
