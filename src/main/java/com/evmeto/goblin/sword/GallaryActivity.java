/*
 * Lists the .jpg and .png files in the save folder, newest name first, and shows their paths in a
 * grid. A tap hands the chosen index to MyimageActivity through Utils.position. The sorted array
 * is published in the static listFile, so a grid position and an index into listFile name the same
 * file.
 */
package com.evmeto.goblin.sword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.GridView;

import com.goblin.sward.photoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Grid of the pictures saved in getFolder(), newest first. A tap opens MyimageActivity there.
 */
public class GallaryActivity extends Activity {
    /** The files that the grid shows, in its order; MyimageActivity pages through them. */
    public static File[] listFile = new File[0];

    /** The folder that Crop2Activity saves into. */
    public static File getFolder() {
        // Pictures/PhotoEditor on shared external storage. It may not exist yet: Crop2Activity
        // creates it, and onCreate handles its absence.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoEditor");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallary);

        // The filter is case-sensitive, so a name ending in .JPG is left out. listFiles returns
        // null when the folder is missing or unreadable.
        File[] files = getFolder().listFiles((dir, name) -> name.endsWith(".jpg") || name.endsWith(".png"));
        listFile = files == null ? new File[0] : files;
        // Crop2Activity names each file by its time, so the newest comes first.
        Arrays.sort(listFile, Comparator.comparing(File::getName).reversed());
        ArrayList<String> paths = new ArrayList<>();
        for (File file : listFile) {
            paths.add(file.getAbsolutePath());
        }

        GridView gridView = findViewById(R.id.gridview);
        gridView.setAdapter(new imageAdapter(this, paths, 0));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Utils.position = position;
            startActivity(new Intent(GallaryActivity.this, MyimageActivity.class));
            finish();
        });
    }
}
