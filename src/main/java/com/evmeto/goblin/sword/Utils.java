/*
 * Static fields share values between screens; MyimageActivity opens its pager at position.
 */
package com.evmeto.goblin.sword;

import android.graphics.Bitmap;
import android.net.Uri;

public class Utils {
    public static int id;
    public static Bitmap bit11, bits,finalbmp;
    public static boolean gallery  = false;
    public static int position;
    public static Uri uri;

}
