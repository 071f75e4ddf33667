/*
 * Lets the user pick up to a set number of JPEG and PNG images from device storage, then passes
 * them on. onCreate builds the views and starts SearchImageWithFolderName, which queries
 * MediaStore in the background, groups image file URIs by folder name and fills the folder list.
 * Tapping a folder swaps in a three-column grid of its images. Each image tap is checked by
 * decoding a small bitmap, then toggles that Uri in mSelectedImages, which the selected-photo
 * strip and the counter display. The done button returns the list as a result, next() forwards it
 * to Crop2Activity, and back first returns from the image grid to the folder list.
 */
package com.evmeto.goblin.sword;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.Adapter_SelectedPhotoold;
import com.adapter.GalleryFolderAdapter;
import com.adapter.ImageGalleryRecyclerViewAdapterold;
import com.adapter.ImageUtils;
import com.adapter.SpacesItemDecoration;
import com.adapter.SpacesItemDecorationLinear;
import com.goblin.sward.photoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Selection state lives in mSelectedImages; the gallery click listener in
 * SearchImageWithFolderName toggles it through containsImage, addImage and removeImage, and the
 * selected-photo adapter is given the same list.
 */
@SuppressLint("WrongConstant")
public class ImagePickerActivityold extends Activity {
    /**
     * Selected image URIs in the order they were tapped; the done button and next() pass them on
     * in this order.
     */
    ArrayList<Uri> mSelectedImages;
    int spacingInGrid;
    public RecyclerView image_recyclerView, folderGridView;
    private Adapter_SelectedPhotoold adapter_selectedPhoto;

    private TextView mSelectedImageEmptyMessage;
    private RecyclerView rc_selected_photos;
    private TextView txtCount;
    private LinearLayout lay_footer;
    public TextView tv_msg;
    public LinearLayout lay_loadprogress;

    public ImageGalleryRecyclerViewAdapterold mGalleryAdapter;
    public GalleryFolderAdapter mFolderAdapter;

    TextView txt_loading;
    /**
     * Upper limit on the selection, taken from the "max" extra. It stays 1 only when the intent
     * carries no extras at all, because Bundle.getInt returns 0 for a missing key.
     */
    private int max = 1, min = 1;

    LinearLayout adContainerView;
    RelativeLayout bannerAdContainer;
    SharedPreferences preferences;


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the layout is inflated into a
        // window that is already full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_picker);
        mSelectedImages = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            max = extras.getInt("max");
        }
        // The dimension is converted to pixels and truncated to int; the same spacing is used by
        // the image grid and the selected-photo strip.
        spacingInGrid = (int) getResources().getDimension(R.dimen.margin3dp);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        bannerAdContainer = findViewById(R.id.bannerAdContainer);


        txt_loading = findViewById(R.id.txt_loading);
        mSelectedImageEmptyMessage = findViewById(R.id.selected_photos_empty);
        lay_footer = findViewById(R.id.lay_footer);
        txtCount = findViewById(R.id.txt_count);
        TextView txt = findViewById(R.id.txt);
        txt.setText(getResources().getString(R.string.pic_images));
        TextView txt_img = findViewById(R.id.txt_img);
        // With max 5, the header reads the txt_count string, then " 5 ", then the images string.
        txt_img.setText(getResources().getString(R.string.txt_count) + " " + max + " " + getResources().getString(R.string.images));
        // Shows "0/max" before anything is picked; txtCount must already be found, because
        // updateCount writes to it.
        updateCount();
        rc_selected_photos = findViewById(R.id.rc_selected_photos);
        // The strip's adapter must exist before any tap reaches addImage, which calls
        // adapter_selectedPhoto.
        setSelectedPhotoRecyclerView();

        // Done requires at least one image. It returns the list under "imageUriArr" with RESULT_OK
        // to whichever activity started this one.
        findViewById(R.id.layout_done).setOnClickListener(v -> {
            if (mSelectedImages.size()==0) {
                Toast.makeText(ImagePickerActivityold.this,getResources().getString(R.string.min_count_msg) +" 1 "+ getResources().getString(R.string.images), Toast.LENGTH_SHORT).show();
            }else {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("imageUriArr", mSelectedImages);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

        });
        TextView btn_back = findViewById(R.id.btn_back);
        // Same rule as onBackPressed: from the image grid, go back to the folder list; from the
        // folder list, close the picker.
        btn_back.setOnClickListener(view -> {
            if (needRefreshing())
                refreshGallery();
            else
                finish();
        });

        image_recyclerView = findViewById(R.id.image_recyclerView);
        image_recyclerView.setHasFixedSize(true);
        // Three columns for the image thumbnails of the chosen folder.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ImagePickerActivityold.this, 3);
        image_recyclerView.setLayoutManager(mLayoutManager);

        folderGridView = findViewById(R.id.folder_grid);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        folderGridView.setLayoutManager(mLayoutManager2);

        lay_loadprogress = findViewById(R.id.lay_loadprogress);
        tv_msg = findViewById(R.id.tv_msg);
        // execute runs onPreExecute right away on this thread, so lay_loadprogress and tv_msg must
        // be assigned before this call.
        new SearchImageWithFolderName().execute("");


        image_recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInGrid));

    }


    /**
     * Like the done button, this needs a non-empty selection. It starts Crop2Activity with the
     * same bundle, then finishes, so this picker is no longer on the back stack.
     */
    public void next() {
        if (mSelectedImages.size() == 0) {
            Toast.makeText(ImagePickerActivityold.this, getResources().getString(R.string.min_count_msg) +" 1 "+getResources().getString(R.string.images), Toast.LENGTH_SHORT).show();
        }else{


            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("imageUriArr", mSelectedImages);
            Intent intent = new Intent(getApplicationContext(), Crop2Activity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();

        }

    }


    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, so a change to the preference takes effect when the user returns.
        // The banner is only hidden here; nothing in this file shows it again.
        boolean isPurchase = preferences.getBoolean("isAdsDisabled", false);
        if (isPurchase) {
            bannerAdContainer.setVisibility(View.GONE);
        }



    }

    @Override
    public void onDestroy() {


        super.onDestroy();

    }

    /**
     * Horizontal strip of the selected photos, spaced with the same grid spacing.
     */
    private void setSelectedPhotoRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_selected_photos.setLayoutManager(layoutManager);
        rc_selected_photos.addItemDecoration(new SpacesItemDecorationLinear(spacingInGrid, 1));
        rc_selected_photos.setHasFixedSize(true);

        adapter_selectedPhoto = new Adapter_SelectedPhotoold(ImagePickerActivityold.this);
        // Starts from the empty selection list; addImage and removeImage call updateItems again
        // after each change.
        adapter_selectedPhoto.updateItems(mSelectedImages);
        rc_selected_photos.setAdapter(adapter_selectedPhoto);

    }

    public void addImage(Uri uri) {

        // Cap check. With max 3 and three images already chosen, a fourth tap shows the
        // max_count_msg toast and leaves the selection unchanged.
        if (mSelectedImages.size() == max) {
            Toast.makeText(ImagePickerActivityold.this, getResources().getString(R.string.max_count_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        mSelectedImages.add(uri);
        adapter_selectedPhoto.updateItems(mSelectedImages);
        // The new Uri is the last item, at index count - 1, so the strip scrolls to show it.
        rc_selected_photos.smoothScrollToPosition(adapter_selectedPhoto.getItemCount() - 1);
        updateCount();
    }


    /**
     * Removes the first equal Uri. When the list becomes empty, the empty message is shown and the
     * footer hidden. mGalleryAdapter must already exist, which means a folder has been opened,
     * before this is called.
     */
    public void removeImage(Uri uri) {
        mSelectedImages.remove(uri);
        adapter_selectedPhoto.updateItems(mSelectedImages);
        if (mSelectedImages.size() == 0) {
            mSelectedImageEmptyMessage.setVisibility(View.VISIBLE);
            lay_footer.setVisibility(View.GONE);

        }

        // The gallery grid is told its data changed, so it rebinds its items after the selection
        // shrinks.
        mGalleryAdapter.notifyDataSetChanged();
        updateCount();
    }

    public boolean containsImage(Uri uri) {
        // Matching uses Uri.equals, so the same file path built the same way counts as already
        // selected.
        return mSelectedImages.contains(uri);
    }

    private void updateCount() {
        // For example, 2 picked out of a maximum of 5 shows "2/5".
        txtCount.setText(mSelectedImages.size() + "/" + max);

    }

    @Override
    public void onBackPressed() {
        // needRefreshing is true while the folder list is hidden, meaning the image grid is shown,
        // so back restores the folder list instead of leaving the activity.
        if (needRefreshing())
            refreshGallery();
        else
            super.onBackPressed();
    }

    public void showErrorDialog() {
        // Reuses the exit alert layout. The "no" button is hidden, so the single OK button
        // dismisses the dialog.
        final Dialog dialog = new Dialog(ImagePickerActivityold.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.exitalert_dialog);
        dialog.setCancelable(true);
        TextView  msg =  dialog.findViewById(R.id.msg);
        TextView  yes =  dialog.findViewById(R.id.yes);
        TextView  no =  dialog.findViewById(R.id.no);
        TextView  header_text =  dialog.findViewById(R.id.header_text);
        header_text.setText(getResources().getString(R.string.error));
        no.setVisibility(View.GONE);
        msg.setText(getResources().getString(R.string.notfound_image));
        yes.setText(getResources().getString(R.string.ok));
        yes.setOnClickListener(view -> dialog.dismiss());
        no.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Only swaps visibility. It does not query storage again, and the image grid keeps its adapter
     * until the next folder tap replaces it.
     */
    public void refreshGallery() {
        image_recyclerView.setVisibility(View.GONE);
        folderGridView.setVisibility(View.VISIBLE);
    }

    /**
     * onPreExecute shows the spinner, doInBackground reads MediaStore and builds the folder
     * adapter off the main thread, and onPostExecute installs the adapter and wires the two levels
     * of click handling.
     */
    public class SearchImageWithFolderName extends AsyncTask<String, Void, GalleryFolderAdapter> {
        private LinkedHashMap<String,List<Uri>> listLinkedHashMap;
        LinkedHashSet<String> list;

        @Override
        public void onPreExecute() {

           lay_loadprogress.setVisibility(View.VISIBLE);
        }

        @Override
        public GalleryFolderAdapter doInBackground(String... args) {

            try {
                list = new LinkedHashSet<>();
                listLinkedHashMap =new LinkedHashMap<>();
                // Both branches call getImagesData, so the result is the same on every SDK level.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    listLinkedHashMap= getImagesData(ImagePickerActivityold.this);

                } else {
                    listLinkedHashMap= getImagesData(ImagePickerActivityold.this);


                }

                // The adapter is stored in the field as well as returned; onPostExecute and the
                // folder click handler both read mFolderAdapter.
                mFolderAdapter = new GalleryFolderAdapter(ImagePickerActivityold.this,listLinkedHashMap, ImagePickerActivityold.this);

            } catch (Error | Exception e) {
                // Any Error or Exception is logged and swallowed. On the first run mFolderAdapter
                // is still null, so onPostExecute shows tv_msg instead of a list.
                e.printStackTrace();
            }



            return mFolderAdapter;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(GalleryFolderAdapter adapter) {
            lay_loadprogress.setVisibility(View.GONE);

            // A null adapter shows the message and returns early, so no folder click listener is
            // attached.
            if (adapter!=null){
                folderGridView.setAdapter(mFolderAdapter);
            }else{
                tv_msg.setVisibility(View.VISIBLE);
                return;
            }
            // A folder tap builds a new gallery adapter for that folder's URIs, shows the image
            // grid and hides the folder list; needRefreshing then reports true.
            mFolderAdapter.setListner(new GalleryFolderAdapter.OnItemClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onImageClick(final int position) {
                    LinearLayout ad_view_container = findViewById(R.id.ad_view_container);

                    final List<Uri> images =  mFolderAdapter.getItem(position);


                    mGalleryAdapter = new ImageGalleryRecyclerViewAdapterold(ImagePickerActivityold.this, ImagePickerActivityold.this, images);
                    image_recyclerView.setAdapter(mGalleryAdapter);
                    image_recyclerView.setVisibility(View.VISIBLE);
                    folderGridView.setVisibility(View.GONE);


                    mGalleryAdapter.setListner(new ImageGalleryRecyclerViewAdapterold.OnItemClickListener(){


                        @Override
                        public void onImageClick(int positions) {
                            // positions indexes the same images list that was given to the gallery
                            // adapter, so both refer to the same Uri.
                            Uri uri = images.get(positions);
                            boolean isImageVerified = false;
                            // The decode is bounded to 100 by 100. A null bitmap means the Uri
                            // could not be read as an image, which leads to the error dialog
                            // instead of a selection change.
                            Bitmap bit = ImageUtils.checkIsImageValid(ImagePickerActivityold.this, uri,100f, 100f);
                            if (bit == null)
                                isImageVerified = false;
                            if (bit != null)
                                isImageVerified = true;
                            if (isImageVerified) {
                                if (!containsImage(uri)) {
                                    addImage(uri);
                                } else {
                                    removeImage(uri);

                                }
                                // With a max of one, next() follows every toggle. When the
                                // selection is not empty it opens Crop2Activity and finishes, so
                                // adding a photo leaves the picker at once. If a removal leaves no
                                // photos, only the toast is shown. A larger max keeps picking
                                // until the done button returns the selection.
                                if (max <= 1)
                                    next();

                                // The bitmap is used only for the validity check, so it is
                                // recycled right after the toggle.
                                if (bit != null) {
                                    bit.recycle();
                                }
                            } else {

                                showErrorDialog();

                            }
                        }

                    });
                }

            });
        }

    }



    /**
     * Reads every MediaStore image whose MIME type matches the ones MimeTypeMap gives for png and
     * jpg, ordered by TITLE descending. It returns folder display name mapped to file URIs, and
     * folders keep the order in which they first appear.
     */
    public LinkedHashMap getImagesData(Context context) {
        LinkedHashMap<String, List<Uri>> linkedHashMap = new LinkedHashMap<>();
        Cursor cursor = null;
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, "mime_type IN(?,?)", new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("png"), MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg")}, MediaStore.Images.Media.TITLE + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    @SuppressLint("Range") String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    @SuppressLint("Range") String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    // Images are grouped by bucket display name, not by full folder path, so two
                    // folders with the same name share one list. A null bucket name becomes a null
                    // key, which LinkedHashMap accepts.
                    if (linkedHashMap.containsKey(folderName)) {
                        linkedHashMap.get(folderName).add(Uri.parse("file://" + imagePath));

                    } else {
                        List<Uri> images = new ArrayList<>();
                        images.add(Uri.parse("file://" + imagePath));
                        linkedHashMap.put(folderName, images);

                    }
                } catch (Error | Exception e) {
                    // A failing row is logged and skipped, and the loop moves on to the next row.
                    e.printStackTrace();
                }

            }
        }
        // An exception from the query call itself is not caught here; it reaches the catch in
        // doInBackground.
        if (cursor != null)
            cursor.close();



        return linkedHashMap;

    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when a network is active and reports connected; addFile uses this to decide on
        // its extra map entry.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @SuppressLint("WrongConstant")
    public boolean needRefreshing() {
        // True while the folder list is GONE, which happens only after a folder tap has shown the
        // image grid.
        return View.GONE == folderGridView.getVisibility();
    }

    /**
     * Builds a folder-name map by scanning disk. It adds the parents of the 50 latest MediaStore
     * files to the input, then DCIM, DCIM/Camera and Pictures, and hands the set to
     * getFileFoldersSecondMethod.
     */
    public LinkedHashMap<String, List<Uri>> createMediaArray(LinkedHashSet<String> input) {
        // The returned set is the same input set with the new folders added.
        LinkedHashSet<String> tempCachedFolders = getLatestFileFolders(getApplicationContext(), input);
        String dcimFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        String cameraFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
        String picturesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

        // Set insertion ignores a path that is already present, so each standard folder is added
        // only if that exact string is missing, and it goes at the end of the iteration order.
        tempCachedFolders.add(dcimFolder);
        tempCachedFolders.add(cameraFolder);
        tempCachedFolders.add(picturesFolder);

        return getFileFoldersSecondMethod(getApplicationContext(), tempCachedFolders);
    }

    /**
     * Searching For parent folders of the latest files
     *
     * @param context Activity or application context
     * @param input   folder collection the found folders are added to
     * @return The input collection with the parent folders of the latest files added
     */
    private LinkedHashSet<String> getLatestFileFolders(Context context, LinkedHashSet<String> input) {
        final String[] projection;
        projection = new String[]{MediaStore.Files.FileColumns.DATA};
        Uri queryUri = MediaStore.Files.getContentUri("external");

        try {
            // The sort order carries " LIMIT 50", so at most the 50 rows with the highest _ID are
            // read.
            Cursor cursor = context.getContentResolver().query(queryUri, projection, null, null, MediaStore.Files.FileColumns._ID + " DESC LIMIT " + 50);
            if (cursor != null && cursor.moveToFirst()) {
                String mFolders = "";
                do {
                    try {
                        int dataColumn = cursor.getColumnIndex(projection[0]);
                        // If the DATA column is absent, the row adds nothing.
                        if (dataColumn > -1) {
                            String fullPath = cursor.getString(dataColumn);
                            String parentPath = getParentFolder(fullPath);
                            // Only new parent paths are added, so the set stays free of duplicates
                            // while keeping first-seen order.
                            if (!input.contains(parentPath)) {
                                input.add(parentPath);
                                mFolders += "/n" + parentPath;
                            }
                        } else {
                            mFolders = "Column Data not found";
                        }
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
                cursor.close();
                return input;
            } else {
                if (cursor != null)
                    cursor.close();
            }

        } catch (Error | Exception ignored) {

        }

        // Reached when the cursor is null or empty, or when the query throws; the input is
        // returned unchanged apart from what was added before a failure.
        return input;
    }


    /**
     * Collects the images of the given folders, grouped by folder name.
     * The folders that the media query finds are added to the input collection first.
     *
     * @param context          Activity or application context
     * @param fileFolderInput Input Folder Collection
     * @return Collection mapping folder name to the images in it
     */
    private LinkedHashMap<String, List<Uri>> getFileFoldersSecondMethod(Context context, LinkedHashSet<String> fileFolderInput) {
        LinkedHashMap<String, List<Uri>> mLinkedHashMap = new LinkedHashMap<>();

        final String[] projection;
        String selection = null;
        String[] selectionArgs;

        // Matches DATA ending in any of the six extensions and requires a BUCKET_ID. The text
        // closes its own parenthesis and appends GROUP BY BUCKET_ID, so rows are grouped per
        // bucket when the provider wraps the selection in parentheses.
        selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE ? OR " + MediaStore.Images.Media.DATA + " LIKE ?" + " OR " + MediaStore.Images.Media.DATA + " LIKE ?" + " OR " + MediaStore.Images.Media.DATA + " LIKE ?" + " OR " + MediaStore.Images.Media.DATA + " LIKE ?" + " OR " + MediaStore.Images.Media.DATA + " LIKE ?)" + " AND " + MediaStore.Files.FileColumns.BUCKET_ID + " IS NOT NULL" + ") GROUP BY " + "(" + MediaStore.Files.FileColumns.BUCKET_ID;
        projection = new String[]{MediaStore.Files.FileColumns.DATA};
        selectionArgs = new String[]{"%.jpg", "%.jpeg", "%.png", "%.JPG", "%.JPEG", "%.PNG"};
        String mFolders = "";
        Uri queryUri = MediaStore.Files.getContentUri("external");
        try {
            Cursor cursor = context.getContentResolver().query(queryUri, projection, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    try {
                        int dataColumn = cursor.getColumnIndex(projection[0]);
                        if (dataColumn > -1) {
                            String fullPath = cursor.getString(dataColumn);
                            String parentPath = getParentFolder(fullPath);
                            // Each folder the query finds joins the caller's set, so the disk scan
                            // below covers both the given folders and the found ones.
                            if (!fileFolderInput.contains(parentPath)) {
                                fileFolderInput.add(parentPath);
                                mFolders += "/n" + parentPath;

                            }
                        } else {
                            mFolders = "Column Data not found Second Step";
                        }
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
                cursor.close();
            } else {
                if (cursor != null)
                    cursor.close();
            }
            // Files are collected from disk from the given folders and those the query found.
            if (fileFolderInput.size() > 0) {
                for (String mFolder : fileFolderInput) {

                    // The same map passes through every addFile call and accumulates entries;
                    // folders are scanned in set order, which fixes the map's key order.
                    mLinkedHashMap = addFile(new File(mFolder), mLinkedHashMap);

                }
            }

        } catch (Error | Exception ignored) {

        }
        return mLinkedHashMap;
    }

    /**
     * Extract file name from full path
     *
     * @param fullPath Full path of file
     * @return The name of file e.g. /storage/4030-2130/Test/me.jpg ==> me.jpg
     */
    private String getFileNameFromPath(String fullPath) {
        // If there is no "/", lastIndexOf gives -1, so the substring starts at 0 and the whole
        // string is returned.
        return fullPath.substring(fullPath.lastIndexOf("/") + 1);
    }

    /**
     * Extract Parent folder from path
     *
     * @param fullPath used for extracting parent path
     * @return Parent Path of File
     */
    public String getParentFolder(String fullPath) {
        // For "/sdcard/Pics/a.jpg", the name is "a.jpg" and removeSuffix drops those 5 characters
        // plus the slash, leaving "/sdcard/Pics".
        String parentFolder;
        String fileToBeRemoved = getFileNameFromPath(fullPath);
        parentFolder = removeSuffix(fullPath, fileToBeRemoved);

        return parentFolder;
    }

    /**
     * Lists only the direct children of dir, newest first, with no recursion. Each non-empty file
     * with an accepted extension is added as a file Uri under its parent folder's name.
     */
    public LinkedHashMap<String, List<Uri>> addFile(File dir, LinkedHashMap<String, List<Uri>> linkedHashMap) {
        // Folders with any path segment that starts with a dot are skipped entirely, and the map
        // is returned unchanged.
        if (!checkforHiddenFolder(dir.getPath())) {
            File[] list = dir.listFiles();

            if (list != null && list.length > 0) {
                //sort files in descending order of last modification
                Arrays.sort(list, new Comparator<File>() {
                    public int compare(File f1, File f2) {

                        // Comparing f2 to f1 puts the larger lastModified first, giving descending
                        // order.
                        return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
                    }
                });

                for (File file : list) {
                    String name = file.getName();

                    // The extension match is case-sensitive for the six listed forms, so for
                    // example ".Jpg" is not accepted.
                    if (name.endsWith(".png") || name.endsWith(".PNG") ||
                            name.endsWith(".jpg") || name.endsWith(".jpeg") ||  name.endsWith(".JPG")||name.endsWith(".JPEG")) {
                        // The key is the last path segment only, so "/a/Camera" and "/b/Camera"
                        // merge into one "Camera" entry.
                        String dirName = file.getParentFile().getName();
                        // Zero-length files are left out.
                        if (file.length() > 0) {
                            if (linkedHashMap.containsKey(dirName)) {
                                linkedHashMap.get(dirName).add(Uri.parse("file://" + file.getPath()));
                            } else {
                                List<Uri> images = new ArrayList<>();
                                images.add(Uri.parse("file://" + file.getPath()));


                              // When a network is connected and the map already has exactly two
                              // folders, a "null" key with a null list is placed before the third
                              // folder. After that the size is no longer 2, so this happens at
                              // most once per map, and readers of the map must handle a null list.
                              if (isNetworkAvailable()&&linkedHashMap.size()==2) {

                                    linkedHashMap.put("null", null);
                                    linkedHashMap.put(dirName, images);
                                }
                                // If the key was just put by the branch above, this put replaces
                                // the value but keeps its position.
                                linkedHashMap.put(dirName, images);

                            }
                        }
                    }

                }

            }
        }

        return linkedHashMap;
    }


    private boolean checkforHiddenFolder(String dir) {

        // For "/sdcard/.thumbs/x", the segments are "", "sdcard", ".thumbs" and "x". The third
        // starts with "." so the result is true, and the loop stops at the first match.
        String[] folder = dir.split("/");
        boolean hidden = false;
        for (String node : folder) {
            if (node.startsWith(".")) {
                hidden = true;
                break;
            }
        }
        return hidden;
    }

    /**
     * Removes the suffix plus the one character before it, which is the separator. "/a/b.jpg" with
     * "b.jpg" gives "/a". A null or non-matching input is returned as is.
     */
    public String removeSuffix(String input, String suffixToBeRemoved) {
        String result;
        if (input != null && suffixToBeRemoved != null && input.endsWith(suffixToBeRemoved)) {
            result = input.substring(0, input.length() - (suffixToBeRemoved.length() + 1));
        } else {
            result = input;
        }

        return result;
    }
}
