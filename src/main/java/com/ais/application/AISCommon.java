/*
 * Reads the activity's default display metrics and returns the width and height in pixels as a
 * two-element array, width first. Crop2Activity sizes its square frame from the width.
 */
package com.ais.application;

import android.app.Activity;
import android.util.DisplayMetrics;

public class AISCommon {
    private final Activity activity;

    public AISCommon(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return {width, height} of the screen in pixels
     */
    public int[] getScreenSizeInPixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
