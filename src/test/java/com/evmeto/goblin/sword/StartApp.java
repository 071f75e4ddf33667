/*
 * Runs the picker once against the pictures the provider finds and records its first screen. After
 * the same wait as the tests it idles so the window lays out and thumbnails load, prints the
 * titles, each folder row on screen and the pick count, then draws the window twice into one
 * bitmap and saves it as PNG.
 */
package com.evmeto.goblin.sword;

import static com.evmeto.goblin.sword.TestPictures.await;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.goblin.sward.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mediastore.MediaStoreProvider;

/**
 * The start run (see README), not part of the tests: starts the launcher under Robolectric with the
 * media store serving the pictures under -Dpictures=FOLDER, prints what its first screen shows and
 * writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ImagePickerActivityold activity = Robolectric.buildActivity(ImagePickerActivityold.class).setup().get();
        await(() -> activity.folderGridView.getAdapter() != null || activity.tv_msg.getVisibility() == View.VISIBLE);
        idle();

        System.out.println(((TextView) activity.findViewById(R.id.txt)).getText() + " - " + ((TextView) activity.findViewById(R.id.txt_img)).getText());
        RecyclerView folders = activity.folderGridView;
        // Only rows laid out on screen are children, so folders past the visible area are not
        // printed.
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            System.out.println("folder " + ((TextView) row.findViewById(R.id.folder_name)).getText() + ": " + ((TextView) row.findViewById(R.id.folder_count)).getText());
        }
        System.out.println("picked " + ((TextView) activity.findViewById(R.id.txt_count)).getText());

        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must have been laid out by
        // the idle above.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts Glide's fade from the placeholders to the thumbnails.
        root.draw(new Canvas(screen));
        // The second draw, after the fade has run, shows the thumbnails in place of the
        // placeholders.
        idle();
        root.draw(new Canvas(screen));
        // A path relative to the working directory; the stream fails if the target folder does not
        // exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    /** Lets the window lay out and Glide load, for about a second. */
    private static void idle() throws InterruptedException {
        // Real sleep lets Glide's worker threads progress, while idleFor runs what they post to
        // the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
