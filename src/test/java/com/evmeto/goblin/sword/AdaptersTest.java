/*
 * Robolectric checks of three list adapters: the asset sticker adapter's selection background and
 * image loading, the gallery grid's item count, and the colour swatch adapter's tag and
 * background.
 */
package com.evmeto.goblin.sword;

import static com.evmeto.goblin.sword.TestPictures.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evmeto.goblin.sword.adapter.Adapter;
import com.evmeto.goblin.sword.adapter.AdapterColor;
import com.goblin.sward.photoeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    Activity activity;
    FrameLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    @Test
    public void assetThumbnailsShowOnlyTheSelectedRowsBackground() throws Exception {
        // ImageLoader is a process-wide singleton, so it is set up only once however many tests
        // run.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        }
        Adapter adapter = new Adapter(activity, new String[]{"star.png", "star.png"}, "stickers");
        // Only row 1 is selected, so row 0 must hide its background and row 1 must show it.
        adapter.setSelection(1);
        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);

        assertEquals(View.GONE, first.findViewById(R.id.ivBackground).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.ivBackground).getVisibility());
        ImageView image = first.findViewById(R.id.ivImage);
        // The tag holds the name of the asset the row loads.
        assertEquals("star.png", image.getTag());
        // The image arrives asynchronously, so await waits for the loaded drawable before its size
        // is read.
        await(() -> image.getDrawable() != null);
        assertEquals(8, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void eachGalleryGridCountsItsOwnList() {
        imageAdapter shorter = new imageAdapter(activity, new ArrayList<>(List.of("a.jpg")), 0);
        // A second adapter with a longer list must not change the first one's count, which catches
        // a list kept in shared state.
        new imageAdapter(activity, new ArrayList<>(List.of("a.jpg", "b.jpg")), 0);
        assertEquals(1, shorter.getCount());
    }

    @Test
    public void eachSwatchShowsAndIsTaggedWithItsColour() {
        AdapterColor adapter = new AdapterColor(activity, new int[]{Color.RED, Color.BLUE});
        ImageView swatch = adapter.getView(1, null, parent).findViewById(R.id.itmcolor);
        // The colour is tagged as its decimal string and painted as a ColorDrawable background.
        assertEquals(String.valueOf(Color.BLUE), swatch.getTag());
        assertEquals(Color.BLUE, ((ColorDrawable) swatch.getBackground()).getColor());
    }
}
