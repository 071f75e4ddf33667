/*
 * Shared helpers that make real picture files, wait on background work and fix the window size, so
 * tests can inspect views after loads finish.
 */
package com.evmeto.goblin.sword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Pictures for the tests, and waiting on the app's background work. */
final class TestPictures {

    /** Writes a w x h picture of one colour, as JPEG or PNG after the file's name. */
    static File write(File file, int w, int h, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any name not ending in .png, even n.txt, gets JPEG bytes; PNG ignores the quality
            // 90.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms make the ten seconds; sleeping gives real threads time, and idleFor
        // runs tasks due on the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked again so a condition met in the last round still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Lays the activity's window out at 480 x 800 pixels. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Fires pre-draw listeners, which Glide waits on to learn view sizes.
        root.getViewTreeObserver().dispatchOnPreDraw();
    }
}
