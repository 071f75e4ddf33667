/*
 * Backs a grid of image file paths, drawing each path as a square cell a third of the screen wide.
 * Glide loads each image, with mask_4 shown while loading and on error. Only the three-argument
 * constructor prepares an instance to draw cells.
 */
package com.evmeto.goblin.sword;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.goblin.sward.photoeditor.R;

import java.io.File;
import java.util.ArrayList;

public class imageAdapter extends BaseAdapter{


    Context context;
    ArrayList<String> files = new ArrayList<>();
    LayoutInflater inflater;
    int height;
    String applicationname;
    /**
     * This list is static. The three-argument constructor replaces it, and the one-argument
     * constructor takes it, so such an instance reports the size of the last list passed in.
     */
    static ArrayList<String> sharedFiles = new ArrayList<>();
    int position;
    File listFile[];
    int width;

    /**
     * This constructor leaves inflater unset and takes the last list passed in, so only getCount
     * works on an instance built this way.
     */
    public imageAdapter(Context c) {
        this.context = c;
        this.files = sharedFiles;

    }

    @SuppressLint("WrongConstant")
    public imageAdapter(Context context, ArrayList<String> files, int pos) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // The caller's list is stored, not copied, in both fields, so later changes to it show in
        // every instance that holds it.
        this.files = files;
        sharedFiles = files;
        this.position=pos;

        // For example, a 1080 px wide screen gives 360 by 360 px cells.
        this.width = context.getResources().getDisplayMetrics().widthPixels / 3;
        this.height = this.width;
    }

    @Override
    public int getCount() {
        return this.files.size();
    }


    /**
     * Returns the path at position; getItemId returns the position itself.
     */
    public String getItem(int position) {
        return this.files.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    final int THUMBSIZE = 128;

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder creation, sizing and scale type happen once per inflated view; recycled views get
        // them back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.custom_gallery_grid_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(this.width, this.height));
            holder.imageview = convertView.findViewById(R.id.grid_item);
            holder.imageview.setAdjustViewBounds(true);
            // FIT_XY scales width and height separately to fill the square cell.
            holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Runs on every bind, so a recycled cell shows the placeholder until its new path loads.
        Glide.with(this.context).load(this.files.get(position)).placeholder(R.drawable.mask_4).error(R.drawable.mask_4).into(holder.imageview);
        return convertView;
    }

    class ViewHolder {
        ImageView imageview;

        ViewHolder() {
        }
    }
}
