/*
 * Decodes a picture from a content Uri reduced by the largest power of two that keeps both sides
 * at or above a requested size. It first reads only the bounds, then decodes the pixels.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class ImageUtils {

    /**
     * Decodes the picture behind uri at about reqWidth x reqHeight (a power-of-two sample of it).
     * Returns null when it cannot be read or does not decode.
     */
    public static Bitmap checkIsImageValid(Context context, Uri uri, float reqWidth, float reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds-only pass fills outWidth and outHeight without allocating pixels. It uses
            // up the stream, so the second pass opens a fresh one.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Non-positive sizes mean the data is not an image BitmapFactory can read, such as a
            // text file.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            // Doubles the sample while the next halving still meets both requests: a 4000x3000
            // picture asked for 1080x1080 stops at 2 (2000x1500), because a sample of 4 would give
            // only 1000 wide.
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
