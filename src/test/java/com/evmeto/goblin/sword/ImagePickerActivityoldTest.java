/*
 * Tests the picker's flow under Robolectric: a folder grid fed by the media store, a picture grid
 * for the tapped folder, picking against a count of picked over max, the hand-off to the crop
 * screen, the error dialog, back and done. setUp registers MediaStoreProvider under the media
 * store authority, so the activity's image queries are answered from real files; each test writes
 * its pictures under the public Pictures folder before start builds the activity. start waits for
 * the background load and lays the window out, which click needs, since a RecyclerView has view
 * holders only for laid-out rows.
 */
package com.evmeto.goblin.sword;

import static com.evmeto.goblin.sword.TestPictures.await;
import static com.evmeto.goblin.sword.TestPictures.layout;
import static com.evmeto.goblin.sword.TestPictures.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.goblin.sward.photoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityoldTest {
    /**
     * The public Pictures folder; the provider scans its parent, so files written here show up in
     * the picker.
     */
    File pictures;

    @Before
    public void setUp() {
        // Registered before start, so the activity's image queries reach the provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private ImagePickerActivityold start() throws InterruptedException {
        return start(new Intent());
    }

    private ImagePickerActivityold start(Intent intent) throws InterruptedException {
        ImagePickerActivityold activity = Robolectric.buildActivity(ImagePickerActivityold.class, intent).setup().get();
        // The load ends either with an adapter on the folder grid (pictures found) or with tv_msg
        // shown (none); await fails after ten seconds otherwise.
        await(() -> activity.folderGridView.getAdapter() != null || activity.tv_msg.getVisibility() == View.VISIBLE);
        layout(activity);
        return activity;
    }

    private static void click(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so callers lay the
        // window out before clicking.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void picksAPhotoFromAFolderAndOpensTheCrop() throws Exception {
        File beach = write(new File(pictures, "Beach/b.jpg"), 40, 30, Color.BLUE);
        write(new File(pictures, "Beach/a.png"), 40, 30, Color.YELLOW);
        write(new File(pictures, "Cats/c.png"), 40, 30, Color.GRAY);
        // n.txt has a text mime type, so the provider leaves it out and Notes is no folder; Beach
        // holds two pictures and Cats one.
        write(new File(pictures, "Notes/n.txt"), 4, 4, Color.GRAY);
        ImagePickerActivityold activity = start();

        RecyclerView folders = activity.folderGridView;
        assertEquals(2, folders.getAdapter().getItemCount());
        TextView name = folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.folder_name);
        TextView count = folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.folder_count);
        // Cats comes first, so position 1 is Beach.
        assertEquals("Cats", name.getText().toString());
        assertEquals("1", count.getText().toString());
        // Picked count over max; the max is 1 when the intent sets none.
        assertEquals("0/1", ((TextView) activity.findViewById(R.id.txt_count)).getText().toString());

        // Opening Beach swaps the folder grid for its picture grid of b.jpg and a.png.
        click(folders, 1);
        layout(activity);
        assertEquals(View.VISIBLE, activity.image_recyclerView.getVisibility());
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals(2, activity.image_recyclerView.getAdapter().getItemCount());

        // With max 1 the first pick fills the selection, starts Crop2Activity with the picked uris
        // under imageUriArr and finishes the picker.
        click(activity.image_recyclerView, 0);
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.txt_count)).getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Crop2Activity.class.getName(), next.getComponent().getClassName());
        ArrayList<Uri> picked = next.getParcelableArrayListExtra("imageUriArr");
        assertEquals(Uri.parse("file://" + beach.getPath()), picked.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureThatDoesNotDecodeShowsTheErrorDialog() throws Exception {
        // The .jpg name makes the provider list it as image/jpeg, but its bytes do not decode.
        File broken = new File(pictures, "Broken/x.jpg");
        broken.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        ImagePickerActivityold activity = start();
        // Broken is the only folder, at position 0.
        click(activity.folderGridView, 0);
        layout(activity);
        click(activity.image_recyclerView, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Error", ((TextView) dialog.findViewById(R.id.header_text)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.containsImage(Uri.parse("file://" + broken.getPath())));
    }

    @Test
    public void backLeavesThePictureGridThenThePicker() throws Exception {
        write(new File(pictures, "Beach/b.jpg"), 40, 30, Color.BLUE);
        ImagePickerActivityold activity = start();
        click(activity.folderGridView, 0);

        // The first back closes the picture grid only; the second leaves the picker.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.image_recyclerView.getVisibility());
        assertEquals(View.VISIBLE, activity.folderGridView.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneNeedsAPickAndReturnsItWithinTheMax() throws Exception {
        ImagePickerActivityold activity = start();
        // Done with no pick toasts and stays.
        activity.findViewById(R.id.layout_done).performClick();
        assertEquals("Please pick at least 1 images", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        Uri first = Uri.parse("file:///a.jpg");
        activity.addImage(first);
        // With max 1 the second add is refused with a toast and the count stays 1/1.
        activity.addImage(Uri.parse("file:///b.jpg"));
        assertEquals("You cannot pick more images", ShadowToast.getTextOfLatestToast());
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.txt_count)).getText().toString());

        activity.findViewById(R.id.layout_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Uri> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("imageUriArr");
        assertEquals(List.of(first), result);
    }

    @Test
    public void aLargerMaxKeepsPickingUntilDone() throws Exception {
        File beach = write(new File(pictures, "Beach/b.jpg"), 40, 30, Color.BLUE);
        // The max extra raises the limit to 2, so one pick neither starts the crop nor finishes.
        ImagePickerActivityold activity = start(new Intent().putExtra("max", 2));
        click(activity.folderGridView, 0);
        layout(activity);
        click(activity.image_recyclerView, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.txt_count)).getText().toString());

        activity.findViewById(R.id.layout_done).performClick();
        ArrayList<Uri> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("imageUriArr");
        assertEquals(List.of(Uri.parse("file://" + beach.getPath())), result);
    }

    @Test
    public void foldersOnDiskSkipHiddenFoldersAndEmptyFiles() throws Exception {
        ImagePickerActivityold activity = start();
        // getParentFolder drops the last path segment; removeSuffix returns the path unchanged
        // when it does not end with the suffix.
        assertEquals("/storage/Test", activity.getParentFolder("/storage/Test/me.jpg"));
        assertEquals("/storage/Test/me.jpg", activity.removeSuffix("/storage/Test/me.jpg", "you.jpg"));

        File kept = write(new File(pictures, "Trip/k.png"), 8, 8, Color.RED);
        // A zero-length file and a picture in a hidden folder are both left out of the map.
        new File(pictures, "Trip/empty.png").createNewFile();
        write(new File(pictures, ".thumbs/t.png"), 8, 8, Color.RED);
        // addFile keys pictures by folder name and returns the map it was given, so the second
        // call adds to found.
        LinkedHashMap<String, List<Uri>> found = activity.addFile(new File(pictures, "Trip"), new LinkedHashMap<>());
        activity.addFile(new File(pictures, ".thumbs"), found);
        assertEquals(1, found.size());
        assertEquals(List.of(Uri.parse("file://" + kept.getPath())), found.get("Trip"));
    }
}
