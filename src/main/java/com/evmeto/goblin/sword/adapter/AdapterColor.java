/*
 * Shows each int color of a palette as a square swatch whose side is the parent's height, with a
 * selector view of the same size. Each swatch's tag holds its color as a decimal string.
 */
package com.evmeto.goblin.sword.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.goblin.sward.photoeditor.R;

public class AdapterColor extends BaseAdapter {
    Activity context;
    private int[] items;
    private LayoutInflater inflater;

    public AdapterColor(Activity context, int[] colors) {
        this.context = context;
        this.items = colors;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; no holder is kept, so both views are looked up on every
        // call.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.custom_color_view, null);
        }
        ImageView imageView = convertView.findViewById(R.id.itmcolor);
        ImageView selector = convertView.findViewById(R.id.itmcolorselector);
        // setBackground exists only from API 16, so older devices only get the color set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackgroundColor(this.items[position]);
        } else {
            imageView.setBackground(null);
            imageView.setBackgroundColor(this.items[position]);
        }
        // For example, 0xFFFF0000 becomes the tag "-65536".
        imageView.setTag("" + this.items[position]);
        // Both views share one params object. If sizing throws, the error is logged and the views
        // keep their earlier params.
        try {
            int lHeight = parent.getHeight();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lHeight, lHeight);
            imageView.setLayoutParams(layoutParams);
            selector.setLayoutParams(layoutParams);
        } catch (Exception e) {
            Log.e("COLOR ERROR", e.toString());
        }
        return convertView;
    }

    public int getCount() {
        return this.items.length;
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }
}
