/*
 * Tests the gallery grid and the picture viewer it opens, under Robolectric. setUp writes three 40
 * x 30 pictures of one colour each into the gallery's folder, and every test starts from a gallery
 * built on them. openSecond taps the grid's second cell, checks that the gallery starts the viewer
 * and finishes, then builds the viewer from that same intent and lays it out; the delete and share
 * tests drive the viewer's buttons from there. loaded unwraps what Glide put in an ImageView, so
 * await can poll until a real picture replaces the placeholder.
 */
package com.evmeto.goblin.sword;

import static com.evmeto.goblin.sword.TestPictures.await;
import static com.evmeto.goblin.sword.TestPictures.layout;
import static com.evmeto.goblin.sword.TestPictures.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.goblin.sward.photoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GallaryActivityTest {
    /**
     * The three pictures written before each test; tests compare them with the gallery's list and
     * check which still exist after a delete.
     */
    File first, second, third;

    @Before
    public void setUp() throws Exception {
        // The height 30 set here is what the grid test later reads back from the loaded drawable.
        first = write(new File(GallaryActivity.getFolder(), "IMG_1.jpg"), 40, 30, Color.RED);
        second = write(new File(GallaryActivity.getFolder(), "IMG_2.jpg"), 40, 30, Color.GREEN);
        third = write(new File(GallaryActivity.getFolder(), "IMG_3.jpg"), 40, 30, Color.BLUE);
    }

    /** The gallery, then a tap on its second cell. */
    private MyimageActivity openSecond() {
        GallaryActivity gallery = Robolectric.buildActivity(GallaryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridview);
        // Position 1 is the second cell, which holds second, since the gallery lists third,
        // second, first.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MyimageActivity.class.getName(), next.getComponent().getClassName());
        // The gallery finishes once it starts the viewer, so the viewer's back and delete paths
        // must start it again.
        assertTrue(gallery.isFinishing());
        MyimageActivity viewer = Robolectric.buildActivity(MyimageActivity.class, next).setup().get();
        layout(viewer);
        return viewer;
    }

    /** What Glide put in the view, past its fade from the placeholder; null before that. */
    private static Drawable loaded(ImageView view) {
        Drawable drawable = view.getDrawable();
        // While Glide fades in, the view holds a TransitionDrawable whose layer 1 is the loaded
        // picture and layer 0 the placeholder.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // Any other drawable is the placeholder, so null tells await to keep polling.
        return drawable instanceof GlideBitmapDrawable ? drawable : null;
    }

    private static Dialog delete(MyimageActivity viewer) {
        viewer.findViewById(R.id.deleteImageview).performClick();
        // The click is expected to show the confirmation dialog, whose yess and noo buttons the
        // tests press.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsTheSavedPicturesAndOpensTheTappedOne() throws Exception {
        GallaryActivity gallery = Robolectric.buildActivity(GallaryActivity.class).setup().get();
        layout(gallery);
        // listFile is static on GallaryActivity and expected in the reverse of the writing order.
        assertArrayEquals(new File[]{third, second, first}, GallaryActivity.listFile);
        GridView grid = gallery.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Each cell is square, a third of the screen wide, and Glide puts the file in it.
        int third = gallery.getResources().getDisplayMetrics().widthPixels / 3;
        // From here third is the cell width in pixels, shadowing the field that holds the third
        // file.
        assertEquals(third, grid.getChildAt(0).getLayoutParams().width);
        assertEquals(third, grid.getChildAt(0).getLayoutParams().height);
        ImageView cell = grid.getChildAt(0).findViewById(R.id.grid_item);
        // Glide waits for a pre-draw pass to learn the cell's size before it loads.
        gallery.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        await(() -> loaded(cell) != null);
        // 30 is the height written in setUp, so the cell shows the file itself rather than the
        // placeholder.
        assertEquals(30, loaded(cell).getIntrinsicHeight());

        // A fourth, older picture lies past the pages beside the shown one, so it is not read yet.
        write(new File(GallaryActivity.getFolder(), "IMG_0.jpg"), 40, 30, Color.BLACK);
        MyimageActivity viewer = openSecond();
        assertEquals(1, Utils.position);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        assertNull(viewer.images.get(3).getDrawable());
        await(() -> loaded(viewer.images.get(1)) != null);
    }

    @Test
    public void deleteAsksThenRemovesTheShownFileAndReopensTheGallery() {
        MyimageActivity viewer = openSecond();
        Dialog dialog = delete(viewer);
        // No keeps the file and leaves the viewer open.
        dialog.findViewById(R.id.noo).performClick();
        assertTrue(second.exists());
        assertFalse(viewer.isFinishing());

        // A second delete click shows a new dialog; yes removes the file and returns to a fresh
        // gallery.
        delete(viewer).findViewById(R.id.yess).performClick();
        assertFalse(second.exists());
        assertTrue(first.exists() && third.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(second.toString()));
        assertEquals(GallaryActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deletingAFileThatIsGoneToasts() {
        MyimageActivity viewer = openSecond();
        Dialog dialog = delete(viewer);
        // Removing the file while the dialog is open makes the viewer's own deletion fail.
        second.delete();
        dialog.findViewById(R.id.yess).performClick();
        // The toast text must match exactly, trailing space included.
        assertEquals("file not Deleted ", ShadowToast.getTextOfLatestToast());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void shareSendsTheShownFileAndBackReopensTheGallery() {
        MyimageActivity viewer = openSecond();
        // This image view is the share button: it starts a chooser wrapping an ACTION_SEND of the
        // shown file's uri.
        viewer.findViewById(R.id.viewpagerbackimageView11).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(second), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // This view is the back button, which starts the gallery again before finishing.
        viewer.findViewById(R.id.backpressedd111).performClick();
        assertEquals(GallaryActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }
}
