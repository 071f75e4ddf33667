/*
 * Drives Crop2Activity end to end under Robolectric. A file Uri goes in through the imageUriArr
 * extra and touches move the photo. Done must then write a frame-sized JPEG that matches the
 * frame, hand it to the scanner and open GallaryActivity. A second case feeds bytes that do not
 * decode and expects a toast and a finish with nothing started.
 */
package com.evmeto.goblin.sword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.goblin.sward.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Crop2ActivityTest {

    private static Crop2Activity start(File picture) {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picture));
        Intent intent = new Intent().putParcelableArrayListExtra("imageUriArr", uris);
        // setup runs onCreate, so the photo is decoded and the touch listener attached before the
        // test touches anything.
        return Robolectric.buildActivity(Crop2Activity.class, intent).setup().get();
    }

    private static void touch(Crop2Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; the crop listener reads only the action
        // and the position.
        activity.findViewById(R.id.crop_image).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    @Test
    public void doneSavesWhatTheFrameShowsAndOpensTheGallery() throws Exception {
        // Left half red, right half blue; the frame first shows the middle of it.
        Bitmap halves = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.BLUE);
        new Canvas(halves).drawRect(0, 0, 100, 100, paint(Color.RED));
        // Written to the save folder's parent, so the save folder itself holds only the crop once
        // done is pressed.
        File picture = new File(GallaryActivity.getFolder().getParentFile(), "halves.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Crop2Activity activity = start(picture);
        int frame = activity.frameSize;

        touch(activity, MotionEvent.ACTION_DOWN, 10, 10);
        // The starting scale is max(frame/200, frame/100) = frame/100, so the photo is drawn 2 x
        // frame wide and shifted by -frame/2. That puts the red-blue border at the frame's centre.
        // Moving right by frame/2 brings the offset to 0, and the red half covers the frame.
        touch(activity, MotionEvent.ACTION_MOVE, 10 + frame / 2f, 10);
        touch(activity, MotionEvent.ACTION_UP, 10 + frame / 2f, 10);
        activity.findViewById(R.id.crop_done).performClick();

        File[] saved = GallaryActivity.getFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap crop = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(frame, crop.getWidth());
        assertEquals(frame, crop.getHeight());
        // Dragged right by half the frame, the red half fills it.
        int pixel = crop.getPixel(frame * 3 / 4, frame / 2);
        // Loose bounds allow for JPEG compression shifting the colour slightly.
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
        // The first path handed to the scanner must be the saved file's.
        assertEquals(saved[0].getPath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GallaryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhotoThatDoesNotDecodeLeavesWithAToast() throws Exception {
        File broken = new File(GallaryActivity.getFolder().getParentFile(), "broken.jpg");
        broken.getParentFile().mkdirs();
        // Plain text bytes give no bounds, so decoding returns null.
        Files.write(broken.toPath(), "not a picture".getBytes());
        Crop2Activity activity = start(broken);

        assertEquals("This image cannot be opened", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Nothing is started after a failed decode.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
