/*
 * A sticker view that the user can drag, resize, rotate, flip, tint and delete inside a parent
 * RelativeLayout; its picture is loaded by Universal Image Loader or set as a bitmap. Touch
 * listeners on the image, the scale button and the rotate button each record start values on
 * ACTION_DOWN and apply them on ACTION_MOVE, and all three reuse basex and basey, so each gesture
 * depends on its own DOWN having run first. While freeze is set, every touch listener consumes
 * events without acting and both click listeners return early. The code casts the parent to
 * RelativeLayout when handling moves, rotation, deletion, flipping and setLocation, so the view
 * must be added to one.
 */
package com.evmeto.goblin.sword.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ais.application.AISCommon;
import com.goblin.sward.photoeditor.R;
import com.evmeto.goblin.sword.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClipArt extends RelativeLayout {
    public ImageView image;
    RelativeLayout layBg, layGroup;
    Button btndel, btnrot, btnscl, btnflp, imgring;
    DisplayImageOptions options;
    /**
     * Shared scratch state: the drag stores the finger offset from the margins, the scale button
     * stores the raw start point, and the rotate button stores the start vector from the pivot;
     * basew, baseh, margl and margt hold the size and margins at the start of a resize, and pivx,
     * pivy the centre in parent coordinates.
     */
    int basex, basey, basew, baseh, margl, margt, pivx, pivy;
    float startDegree;
    String imageUri;
    boolean freeze = false;
    Activity cntx;
    DoubleTapListener doubleTaplistener;
    public LayoutInflater mInflater;
    /**
     * Alpha from 0 to 1, reapplied to the image by every setImage call.
     */
    float opacity = 1.0f;
    /**
     * Cached by the first setImage call, with its shadow computed once; isShadow chooses which of
     * the two is shown.
     */
    Bitmap originalBitmap;
    Bitmap shadowBitmap;
    boolean isShadow;
    int[] size;

    @SuppressLint("ResourceAsColor")
    public ClipArt(Activity context, DisplayImageOptions options, String img) {
        super(context);
        cntx = context;

        size = new AISCommon(cntx).getScreenSizeInPixels();
        layGroup = this;
        this.options = options;
        basex = basey = pivx = pivy = 0;

        //*****************SETTING UP DEFAULT SIZE
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.clipart, this, true);
        // A square whose side is a third of the first entry of size; for example, 1080 gives 360
        // by 360.
        layGroup.setLayoutParams(new RelativeLayout.LayoutParams(size[0] / 3, size[0] / 3));
        //*****************

        image = findViewById(R.id.stikerimage);
        // The tag holds the tint colour, and setImage reads it back. Starting at 0 means the first
        // setImage applies setColor(0), which turns the picture grey with no colour offset.
        image.setTag(0);
        btndel = findViewById(R.id.close);
        btnrot = findViewById(R.id.rotate);
        btnscl = findViewById(R.id.zoom);
        btnflp = findViewById(R.id.flip);
        imgring = findViewById(R.id.outring);

        //**********SETTING IMAGE FROM URL
        ImageLoader.getInstance().displayImage(img, image, options);

        //*****SETTING ON TOUCH AND DOUBLE TAP LISTENER IN STICKER (IMAGE ITEM)
        image.setOnTouchListener(new OnTouchListener() {

            // Every event is passed to this detector after the switch, and a double tap is only
            // forwarded to the listener. Its false return has no effect on what onTouch returns.
            private final GestureDetector gestureDetector = new GestureDetector(cntx,
                    new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            if (doubleTaplistener != null) {
                                doubleTaplistener.onDoubleTap();
                            }
                            return false;
                        }
                    });

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (freeze) {
                    return freeze;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                // Masking drops the pointer index bits, so multi-touch actions still match their
                // cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores this view's id in Utils.id, then fires a click and shows the
                        // editing controls that disableAll hides.
                        Utils.id = getId();

                        layGroup.performClick();
                        btndel.setVisibility(View.VISIBLE);
                        btnrot.setVisibility(View.VISIBLE);
                        btnscl.setVisibility(View.VISIBLE);
                        btnflp.setVisibility(View.VISIBLE);
                        imgring.setVisibility(View.VISIBLE);

                        // Offset between the finger and the current margins, which keeps the grab
                        // point under the finger. For example, raw X 500 with leftMargin 300 gives
                        // basex 200, and a move to 520 sets leftMargin to 320.
                        basex = (int) (event.getRawX() - params.leftMargin);
                        basey = (int) (event.getRawY() - params.topMargin);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        //*******CHECKING BOUNDS OF MOVING
                        layBg = (RelativeLayout) getParent();
                        // Each axis is only updated while the view's centre stays inside the
                        // parent. With width 360 in a 1080-wide parent, the left margin must stay
                        // between -180 and 900, otherwise only the other axis moves.
                        if (X - basex > -(layGroup.getWidth() / 2) && X - basex < layBg.getWidth() - (layGroup.getWidth() / 2))
                            params.leftMargin = X - basex;

                        if (Y - basey > -(layGroup.getHeight() / 2) && Y - basey < layBg.getHeight() - (layGroup.getHeight() / 2))
                            params.topMargin = Y - basey;

                        // Large negative right and bottom margins keep those margins from limiting
                        // the view's size as it nears the parent's far edges.
                        params.rightMargin = -1000;
                        params.bottomMargin = -1000;
                        layGroup.setLayoutParams(params);
                        break;
                }
                layGroup.invalidate();
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        //*************************************

        //*****SCALE BUTTON LISTENER
        btnscl.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (freeze) {
                    return freeze;
                }
                int X = (int) event.getRawX();
                int Y = (int) event.getRawY();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        basex = X;
                        basey = Y;
                        basew = layGroup.getWidth();
                        baseh = layGroup.getHeight();
                        int[] location = new int[2];
                        layGroup.getLocationOnScreen(location);
                        margl = params.leftMargin;
                        margt = params.topMargin;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Direction of the drag from the start point, in screen degrees, brought
                        // into the range 0 to 360.
                        float angle = (float) Math.toDegrees(Math.atan2(Y - basey, X - basex));
                        if (angle < 0) {
                            angle += 360;
                        }
                        int ax = X - basex;
                        int ay = Y - basey;
                        double ab = Math.sqrt(ax * ax + ay * ay);
                        // Subtracting the view's rotation projects the drag onto the view's own
                        // axes, so abx and aby are the stretch along its width and height.
                        int abx = (int) (ab * Math.cos(Math.toRadians(angle - layGroup.getRotation())));
                        int aby = (int) (ab * Math.sin(Math.toRadians(angle - layGroup.getRotation())));
                        // Size grows by twice the projection while the margin moves back by it
                        // once, so the view grows evenly about its centre. For example, at
                        // rotation 0, a start width of 360 and a drag 50 px right give width 460
                        // and leftMargin margl - 50, and the centre stays at margl + 180.
                        int finalx = basew + (abx * 2);
                        int finaly = baseh + (aby * 2);

                        // Each axis keeps its last size once the new value would be 30 px or less.
                        if (finalx > 30) {
                            params.width = finalx;
                            params.leftMargin = margl - abx;
                        }
                        if (finaly > 30) {
                            params.height = finaly;
                            params.topMargin = margt - aby;
                        }
                        layGroup.setLayoutParams(params);
                        break;
                }
                // On every event except DOWN, moves included, any long-click listener on the view
                // is notified.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    layGroup.performLongClick();
                }
                layGroup.invalidate();
                return true;
            }
        });
        //*************************************

        //*****ROTATION BUTTON LISTENER (ROTATE EVENT CODE)
        btnrot.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (freeze) {
                    return freeze;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
                layBg = (RelativeLayout) getParent();
                int[] location = new int[2];
                layBg.getLocationOnScreen(location);
                // Rotation works in parent coordinates, so the finger position and the pivot built
                // from the margins share one origin.
                int X = (int) event.getRawX() - location[0];
                int Y = (int) event.getRawY() - location[1];
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startDegree = layGroup.getRotation();
                        pivx = (params.leftMargin + getWidth() / 2);
                        pivy = params.topMargin + getHeight() / 2;
                        basex = X - pivx;
                        // The y axis is flipped (pivy - Y) so atan2 measures angles
                        // counter-clockwise with y up.
                        basey = pivy - Y;

                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Y = pivy - Y;
                        X = X - pivx;
                        double a = Math.atan2(basey, basex);
                        double b = Math.atan2(Y, X);
                        double c = Math.toDegrees(a);
                        double d = Math.toDegrees(b);
                        // Start angle minus current angle; because y is flipped, clockwise finger
                        // motion gives a positive value, matching View rotation. For example, a
                        // start vector of (100, 0) is at 0 degrees; moving the finger to directly
                        // below the pivot gives (0, -100), which is -90 degrees, so rot is 90 and
                        // the view turns 90 degrees clockwise.
                        int rot = (int) (c - d);

                        // Negative differences are wrapped to 0–359, and the modulo keeps
                        // startDegree + rot below 360.
                        if (rot < 0) {
                            rot = 360 + rot;
                        }
                        layGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        layGroup.setRotation((startDegree + rot) % 360);
                        break;
                }
                layGroup.invalidate();
                return true;
            }
        });
        //*************************************

        //*****DELETING ITEM (BUTTON)
        btndel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeze)
                    return;

                // Clicks the parent before removing this view from it.
                layBg = (RelativeLayout) getParent();
                layBg.performClick();
                layBg.removeView(layGroup);
            }
        });

        //*****FLIP IMAGE (FLIPPING IMAGE IN VIEW)
        btnflp.setOnClickListener(new OnClickListener() {
            // Odd clicks mirror the image horizontally and even clicks restore it. The counter
            // goes back to 0 after the second click; clicks while frozen do not count.
            int counter = 0;

            @Override
            public void onClick(View v) {
                if (freeze) {
                    return;
                }
                counter += 1;

                layBg = (RelativeLayout) getParent();
                layBg.performClick();
                if (counter == 1) {
                    image.setScaleX(-1);
                }
                if (counter == 2) {
                    image.setScaleX(1);
                    counter = 0;
                }
            }
        });
    }

    /**
     * Puts the view at random margins from 0 up to 400 px short of the parent's height and width.
     * The parent must already be laid out, since a zero or small size gives a zero or negative
     * range.
     */
    public void setLocation() {
        layBg = (RelativeLayout) getParent();
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
        param.topMargin = (int) (Math.random() * (layBg.getHeight() - 400));
        param.leftMargin = (int) (Math.random() * (layBg.getWidth() - 400));
        layGroup.setLayoutParams(param);
    }

    public void setImageId() {
        // Derives the image id from this view's id plus 10000, so it only makes sense after this
        // view has an id.
        image.setId(layGroup.getId() + 10000);
    }

    /**
     * Hides every control; the next ACTION_DOWN on the image shows them again.
     */
    public void disableAll() {
        btndel.setVisibility(INVISIBLE);
        btnrot.setVisibility(INVISIBLE);
        btnscl.setVisibility(INVISIBLE);
        btnflp.setVisibility(INVISIBLE);
        imgring.setVisibility(INVISIBLE);
    }

    /**
     * Each output R, G and B is 0.33 times the sum of the input R, G and B plus the chosen
     * colour's channel, and alpha is unchanged. For example, pixel (90, 120, 150) with pure red
     * gives 118.8 + 255, clamped to 255, for red and 118.8 for green and blue.
     */
    public void setColor(int color) {
        image.getDrawable().setColorFilter(null);
        image.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]{
                0.33f, 0.33f, 0.33f, 0f, Color.red(color),
                0.33f, 0.33f, 0.33f, 0f, Color.green(color),
                0.33f, 0.33f, 0.33f, 0f, Color.blue(color),
                0f, 0f, 0f, 1f, 0f}));

        image.setTag(color);//adding tag color with image
        layGroup.performLongClick();
    }

    /**
     * Only the first call, or the first after resetImage, adopts the argument and builds its
     * shadow; later calls reuse the cached pair. This is why showShadow and adjustOpacity can pass
     * originalBitmap back in.
     */
    public void setImage(Bitmap bitmap) {
        if (originalBitmap == null) {
            this.originalBitmap = bitmap;
            shadowBitmap = shadowImage(originalBitmap);
        }
        if (isShadow) {
            image.setImageBitmap(shadowBitmap);
        } else {
            image.setImageBitmap(originalBitmap);
            // Only the plain path clears the background; the shadow path leaves it as it is.
            image.setBackgroundResource(0);
        }
        image.setAlpha(opacity);

        //after setting image, we need apply color...
        setColor((Integer) image.getTag());//taking tag as color...

        layGroup.performLongClick();
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    public void showShadow(boolean enable) {
        this.isShadow = enable;
        setImage(originalBitmap);
        layGroup.performLongClick();
    }

    /**
     * extractAlpha keeps only the alpha mask, and drawing it with an opaque grey paint turns every
     * visible pixel dark grey while transparent pixels stay clear. The drawing is placed at the
     * offset extractAlpha reports, on a canvas the size of the source.
     */
    public Bitmap shadowImage(Bitmap bitmap) {
        Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);

        int[] offset = new int[2];
        Bitmap alphaBitmap = bitmap.extractAlpha(new Paint(), offset);
        Paint paint = new Paint();
        paint.setColor(0xFF555555);
        canvas.drawBitmap(Bitmap.createScaledBitmap(alphaBitmap, alphaBitmap.getWidth(), alphaBitmap.getHeight(), false), offset[0], offset[1], paint);
        alphaBitmap.recycle();
        return target;
    }

    /**
     * Stores the new alpha and redraws through setImage, which applies it along with the current
     * shadow choice and tint.
     */
    public void adjustOpacity(float opacity) {
        this.opacity = opacity;
        setImage(originalBitmap);
    }

    /**
     * Drops the cached bitmap so the next setImage adopts a new one; the shadow is rebuilt then.
     */
    public void resetImage() {
        this.originalBitmap = null;
        layGroup.performLongClick();
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }

    /**
     * Loads a new picture with the same display options; the cached originalBitmap is left as it
     * is.
     */
    public void changeImageView(String img) {
        ImageLoader.getInstance().displayImage(img, image, options);
    }

    public void setOnDoubleTapListener(DoubleTapListener l) {
        doubleTaplistener = l;
    }

    /**
     * Reads the alpha from the image rather than the field; after setImage the two are the same.
     */
    public float getOpacity() {
        return this.image.getAlpha();
    }
}
