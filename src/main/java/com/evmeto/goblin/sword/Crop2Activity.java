/*
 * Lets the user frame the first Uri from the imageUriArr extra inside a square as wide as the
 * screen, then saves that square as a JPEG. A single Matrix holds the whole view state: the touch
 * listener rebuilds it from savedMatrix on every move, and the ImageView draws with it. save()
 * paints the bitmap through the same matrix onto a white square. After saving, the file goes to
 * the media scanner and GallaryActivity opens.
 */
package com.evmeto.goblin.sword;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.adapter.ImageUtils;
import com.ais.application.AISCommon;
import com.goblin.sward.photoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Shows the first picked photo in a square frame as wide as the screen. One finger pans it, two
 * pinch-zoom it; done saves what the frame shows as a JPEG into GallaryActivity's folder.
 */
public class Crop2Activity extends Activity {
    /**
     * The three values only label the gesture state; nothing uses them as numbers.
     */
    static final int NONE = 5;
    static final int DRAG = 6;
    static final int ZOOM = 7;
    int mode = NONE;
    /**
     * Finger distance when the second finger went down; each zoom step divides the current
     * distance by it.
     */
    float spacing = 0;
    PointF mid = new PointF();
    PointF start = new PointF();
    Matrix matrix = new Matrix();
    /**
     * Matrix at the start of the current gesture. Each move starts again from it, so a move
     * applies the total offset since the gesture began rather than adding up step by step.
     */
    Matrix savedMatrix = new Matrix();
    Bitmap bitmap;
    ImageView imageView;
    int frameSize;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop2);

        frameSize = new AISCommon(this).getScreenSizeInPixels()[0];
        ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra("imageUriArr");
        // Decoded at no less than the frame size where the photo allows, so a large photo is
        // sampled down yet still covers the frame.
        bitmap = uris == null || uris.isEmpty() ? null : ImageUtils.checkIsImageValid(this, uris.get(0), frameSize, frameSize);
        // Returning here keeps the touch and save code from ever seeing a null bitmap. A missing
        // extra, an empty list and an undecodable file all end this way.
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.notfound_image), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        FrameLayout frame = findViewById(R.id.crop_frame);
        frame.setLayoutParams(new LinearLayout.LayoutParams(frameSize, frameSize));
        imageView = findViewById(R.id.crop_image);
        imageView.setImageBitmap(bitmap);
        // Starts with the photo filling the frame, centred.
        float scale = Math.max((float) frameSize / bitmap.getWidth(), (float) frameSize / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((frameSize - bitmap.getWidth() * scale) / 2, (frameSize - bitmap.getHeight() * scale) / 2);
        // ImageView applies this matrix only with the MATRIX scale type.
        imageView.setImageMatrix(matrix);
        imageView.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    spacing = spacing(event);
                    // Fingers closer than 10 pixels keep the current mode, which keeps the later
                    // division away from a near-zero distance.
                    if (spacing > 10f) {
                        savedMatrix.set(matrix);
                        mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger ends the gesture; a finger that stays down does nothing
                    // until a new ACTION_DOWN.
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                    } else if (mode == ZOOM) {
                        // Ratio of the finger spreads: 200 px at the start and 300 px now gives
                        // 1.5. It is applied around the midpoint fixed when the second finger
                        // landed.
                        float zoom = spacing(event) / spacing;
                        matrix.set(savedMatrix);
                        matrix.postScale(zoom, zoom, mid.x, mid.y);
                    }
                    break;
            }
            imageView.setImageMatrix(matrix);
            // Consuming every event keeps the move and up events coming to this listener.
            return true;
        });

        findViewById(R.id.crop_back).setOnClickListener(v -> finish());
        findViewById(R.id.crop_done).setOnClickListener(v -> save());
    }

    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so it needs two fingers down; it is called only on a
        // pointer-down or during ZOOM.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private void save() {
        Bitmap crop = Bitmap.createBitmap(frameSize, frameSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(crop);
        // Panning has no limits, so white fills any part of the square the photo no longer covers.
        canvas.drawColor(Color.WHITE);
        // Uses the view's own matrix, so the file matches what the frame shows as long as the
        // image view fills the frame from its origin.
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        File folder = GallaryActivity.getFolder();
        // The mkdirs result is not checked; a folder that cannot be made shows up as the write
        // failing and the toast below.
        folder.mkdirs();
        // A millisecond time stamp in the name gives each save its own file and lets
        // GallaryActivity order files by name.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            crop.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Registers the new file with the media store so it shows up in the device's media
        // listings.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, null);
        startActivity(new Intent(this, GallaryActivity.class));
        finish();
    }
}
