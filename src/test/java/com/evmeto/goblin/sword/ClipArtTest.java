/*
 * Exercises ClipArt the way a screen would use it: a sticker loaded from the assets, placed in a
 * RelativeLayout and moved through its layout margins. Touches are fed straight into the sticker's
 * image and handle views. The tests check margins, size, rotation, flip, colour, shadow, removal
 * and double taps.
 */
package com.evmeto.goblin.sword;

import static com.evmeto.goblin.sword.TestPictures.await;
import static com.evmeto.goblin.sword.TestPictures.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmeto.goblin.sword.customview.ClipArt;
import com.goblin.sward.photoeditor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A caller's screen: a sticker from the assets in a RelativeLayout. */
@RunWith(RobolectricTestRunner.class)
public class ClipArtTest {
    RelativeLayout parent;
    ClipArt clip;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ImageLoader must be initialised before ClipArt loads its asset; the check avoids a
        // second init across tests.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        }
        parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        clip = new ClipArt(activity, new DisplayImageOptions.Builder().build(), "assets://stickers/star.png");
        parent.addView(clip);
        // The tests read the clip's width, height and screen position, which exist only after
        // layout.
        layout(activity);
    }

    private static void touch(View view, int action, long time, float x, float y) {
        // Every event shares down time 0, so time alone orders them; x and y reach the view as
        // given.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private RelativeLayout.LayoutParams params() {
        return (RelativeLayout.LayoutParams) clip.getLayoutParams();
    }

    private static Bitmap square() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        return bitmap;
    }

    private Bitmap shown() {
        return ((BitmapDrawable) clip.image.getDrawable()).getBitmap();
    }

    @Test
    public void showsTheAssetAndMovesWithADragUnlessFrozen() throws Exception {
        await(() -> clip.image.getDrawable() != null);

        touch(clip.image, MotionEvent.ACTION_DOWN, 0, 50, 50);
        touch(clip.image, MotionEvent.ACTION_MOVE, 10, 150, 120);
        // Dragging from (50, 50) to (150, 120) moves the margins from 0 by the finger's offset,
        // 100 and 70.
        assertEquals(100, params().leftMargin);
        assertEquals(70, params().topMargin);

        clip.setFreeze(true);
        touch(clip.image, MotionEvent.ACTION_DOWN, 20, 150, 120);
        // While frozen, the same kind of drag leaves leftMargin at 100.
        touch(clip.image, MotionEvent.ACTION_MOVE, 30, 60, 60);
        assertEquals(100, params().leftMargin);
    }

    @Test
    public void zoomResizesAndRotateTurns() {
        int side = clip.getWidth();
        View zoom = clip.findViewById(R.id.zoom);
        touch(zoom, MotionEvent.ACTION_DOWN, 0, 0, 0);
        touch(zoom, MotionEvent.ACTION_MOVE, 10, 20, 0);
        // Dragging the zoom handle 20 pixels right grows the width by 20 on each side. The width
        // therefore gains 40, and leftMargin drops by 20 to keep the centre in place.
        assertEquals(side + 40, params().width);
        assertEquals(-20, params().leftMargin);

        layout((Activity) clip.getContext());
        int[] origin = new int[2];
        parent.getLocationOnScreen(origin);
        // The pivot is the clip's centre on screen: the parent's screen origin plus the margins
        // plus half the size, because the rotate handle is driven in screen coordinates.
        float pivotX = origin[0] + params().leftMargin + clip.getWidth() / 2f;
        float pivotY = origin[1] + params().topMargin + clip.getHeight() / 2f;
        View rotate = clip.findViewById(R.id.rotate);
        // From the right of the centre to below it: a quarter turn clockwise.
        touch(rotate, MotionEvent.ACTION_DOWN, 0, pivotX + 40, pivotY);
        touch(rotate, MotionEvent.ACTION_MOVE, 10, pivotX, pivotY + 40);
        // The angle from the pivot goes from 0 degrees (to the right) to 90 (below), with y
        // growing downward; 1 degree of slack covers rounding.
        assertEquals(90f, clip.getRotation(), 1f);

        // Turned a quarter, a drag to the right runs along the sticker's own height.
        layout((Activity) clip.getContext());
        int height = clip.getHeight();
        touch(zoom, MotionEvent.ACTION_DOWN, 20, 0, 0);
        touch(zoom, MotionEvent.ACTION_MOVE, 30, 20, 0);
        // Turned 90 degrees clockwise, screen right points along the sticker's negative y axis.
        // The same 20-pixel drag therefore takes 20 off each side: height - 40.
        assertEquals(height - 40, params().height);
    }

    @Test
    public void flipMirrorsAndRestoresAcrossAFreezeAndCloseRemoves() {
        View flip = clip.findViewById(R.id.flip);
        flip.performClick();
        assertEquals(-1f, clip.image.getScaleX(), 0f);
        flip.performClick();
        // Each unfrozen click mirrors the image by flipping scaleX between 1 and -1.
        assertEquals(1f, clip.image.getScaleX(), 0f);

        clip.setFreeze(true);
        flip.performClick();
        clip.setFreeze(false);
        flip.performClick();
        // Starting from 1, the two clicks around the freeze leave exactly one net flip, so only
        // one of them counts.
        assertEquals(-1f, clip.image.getScaleX(), 0f);

        clip.findViewById(R.id.close).performClick();
        // Close takes the clip out of its parent; indexOfChild gives -1 for a view that is not a
        // child.
        assertEquals(-1, parent.indexOfChild(clip));
    }

    @Test
    public void colourAndShadowApplyToTheImage() {
        clip.setImage(square());
        clip.setColor(Color.RED);
        assertEquals(Color.RED, clip.image.getTag());
        // The colour is kept as the image's tag and applied as a colour filter on its drawable.
        assertTrue(clip.image.getDrawable().getColorFilter() != null);

        clip.showShadow(true);
        // With the shadow on, the centre pixel of the 20x20 yellow square reads 0xFF555555.
        // Turning the shadow off must bring back the original yellow bitmap.
        assertEquals(0xFF555555, shown().getPixel(10, 10));
        clip.showShadow(false);
        assertEquals(Color.YELLOW, shown().getPixel(10, 10));
    }

    @Test
    public void aDoubleTapReachesTheListener() {
        int[] taps = new int[1];
        clip.setOnDoubleTapListener(() -> taps[0]++);
        touch(clip.image, MotionEvent.ACTION_DOWN, 0, 30, 30);
        // Two taps 150 ms apart, down to down, fall inside the platform's double-tap window. The
        // listener must fire once, not once per tap.
        touch(clip.image, MotionEvent.ACTION_UP, 50, 30, 30);
        touch(clip.image, MotionEvent.ACTION_DOWN, 150, 30, 30);
        touch(clip.image, MotionEvent.ACTION_UP, 200, 30, 30);
        assertEquals(1, taps[0]);
    }
}
