/*
 * Shows the images listed in GallaryActivity.listFile as full-screen pages of a ViewPager, with
 * buttons to delete or share an image and with banner and interstitial ads. onCreate sets up the
 * ads and builds one ImageView per page. It then opens the pager at Utils.position and adds a
 * scroll listener that rebinds the delete and share buttons to the scrolled position. Deleting
 * asks for confirmation, removes the file, rescans it and reopens the gallery. Back, from the key
 * or from the on-screen view, also reopens the gallery and finishes this screen.
 */
package com.evmeto.goblin.sword;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.goblin.sward.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyimageActivity extends Activity {
    /**
     * Requests an interstitial in onCreate; the delete confirmation later calls showInterstitial
     * on it.
     */
    AdRequestHandler_Fb adhandler;
    Context context;
    Bitmap icon;
    int currentIndex, idq, dili, dilip, position1;
    ImageView imageView;
    List<ImageView> images;
    FrameLayout adContainerView;
    AdView adview_google;
    String intrestialid;
    TextView id1;
    String filePath;
    ViewPager viewPager;
    RelativeLayout flEditor;

    @Override
    public void onResume() {
        super.onResume();
    }


    private void loadBanner() {
        // Create an ad request. Check your logcat output for the hashed device ID
        // to get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        adview_google.setAdSize(getAdSize());
        adview_google.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp for the adaptive banner. For example, 1080
        // px at density 2.75 gives 392.7, which the cast truncates to 392 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_myimage);

        adhandler = new AdRequestHandler_Fb(getApplicationContext(), MyimageActivity.this);
        adhandler.requestIntrestial_handler(MyimageActivity.this);

        adContainerView = findViewById(R.id.ad_view_container);
        // The banner view is built in code and added to its container before loadBanner, which
        // sets its size from the display width and then loads it.
        adview_google = new AdView(this);
        adview_google.setAdUnitId(getString(R.string.admob_banner));
        adContainerView.addView(adview_google);
        loadBanner();

        flEditor = findViewById(R.id.shre);
        // An empty VM policy lets file:// URIs be shared below
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Built with the one-argument constructor, so its count is the size of the list last given
        // to a three-argument imageAdapter. The loop needs GallaryActivity.listFile to have at
        // least that many entries.
        imageAdapter myImageAdapter = new imageAdapter(this);
        this.images = new ArrayList<>();
        for (currentIndex = 0; currentIndex < myImageAdapter.getCount(); currentIndex++) {

            imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER);

            this.images.add(imageView);

            // Glide reads each file only when its page is laid out, sampled down toward the
            // page's size.
            filePath = GallaryActivity.listFile[currentIndex].toString();
            Glide.with(this).load(filePath).into(imageView);
        }

        // Pages are added in listFile order, so page i shows listFile[i]. The delete and share
        // handlers rely on this when they index listFile by a pager position.
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this.images);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(imagePagerAdapter);
        // Opens on the page stored in Utils.position.
        viewPager.setCurrentItem(Utils.position);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Both button listeners are replaced on every scroll callback, and each captures
                // that callback's position. The buttons therefore act on the page reported by the
                // latest scroll.
                MyimageActivity.this.findViewById(R.id.deleteImageview).setOnClickListener(new View.OnClickListener() {

                    // The File is made when this listener is created, so it names the file for the
                    // captured scroll position, not a position read at click time.
                    File fdelete = new File(GallaryActivity.listFile[position].toString());
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(MyimageActivity.this);
                        dialog.setContentView(R.layout.deletedialog);
                        TextView yes = dialog.findViewById(R.id.yess);
                        TextView no = dialog.findViewById(R.id.noo);
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        yes.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void onClick(View v) {
                                // The interstitial is shown before the dialog closes, whether or
                                // not the delete then succeeds.
                                adhandler.showInterstitial();
                                dialog.dismiss();
                                // The file is deleted and then rescanned so the media store drops
                                // it. After that the gallery is reopened and this screen finishes.
                                // The toast appears when the file is gone or cannot be deleted.
                                if (fdelete.exists() && fdelete.delete()) {
                                    String itemToScan = fdelete.toString();
                                    // The scan callback only logs; the gallery is started without
                                    // waiting for the scan to finish.
                                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{itemToScan}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("ExternalStorage", "Scanned " + path + ":");
                                            Log.i("ExternalStorage", "-> uri=" + uri);
                                        }
                                    });

                                    Intent i = new Intent(MyimageActivity.this, GallaryActivity.class);
                                    startActivity(i);
                                    finish();
                                } else {

                                    Toast.makeText(getApplicationContext(), "file not Deleted ", 2000).show();
                                }
                            }
                        });
                        dialog.show();

                    }
                });
                MyimageActivity.this.findViewById(R.id.viewpagerbackimageView11).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String applicationname = MyimageActivity.this.getResources().getString(R.string.app_name);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, applicationname);
                        Uri imageUri = Uri.fromFile(new File(GallaryActivity.listFile[position].toString()));
                        shareIntent.setType("image/jpg");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        MyimageActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    }
                });
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        // The on-screen back view goes through onBackPressed, so both back paths reopen the
        // gallery.
        findViewById(R.id.backpressedd111).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyimageActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. A new GallaryActivity is then started
        // instead of only returning to the screen below.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), GallaryActivity.class));
        finish();
    }




    static final int NONE = 5;
    static final int DRAG = 6;
    static final int ZOOM = 7;
    float spacing = 0;
    float[] lastEvent = null;
    PointF mid = new PointF();
    int mode = DRAG;
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();

}
