package com.evmeto.goblin.sword.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.goblin.sward.photoeditor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class Adapter2 extends BaseAdapter {

    /**
     * Static, so each new Adapter2 overwrites it with its own activity.
     */
    static Activity context;
    private String[] items;
    /**
     * Clears a recycled view before loading, caches in memory and on disk, and follows EXIF
     * orientation. It decodes at a power-of-two subsample in ARGB_4444, which uses 2 bytes per
     * pixel.
     */
    DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_4444).build();
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private String folderName;

    @SuppressLint("WrongConstant")
    public Adapter2(Activity context, String[] items, String folderName) {
        Adapter2.context = context;
        this.items = items;
        this.folderName = folderName;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * Index of the highlighted cell; starts at 0, so the first item is marked until setSelection
     * changes it.
     */
    private int position = 0;
    public void setSelection(int position)
    {
        this.position = position;
    }

    public int getCount() {
        return this.items.length;
    }

    /**
     * getItem is always null and getItemId always 0, so items are told apart by position and by
     * the image tag.
     */
    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflate and store a holder only when no recycled view is given; a recycled view already
        // carries its holder as a tag.
        if (vi == null) {
            vi = this.inflater.inflate(R.layout.custom_data_view_1, null);
            final Adapter2.ViewHolder viewHolder = new Adapter2.ViewHolder();
            viewHolder.rl_item = vi.findViewById(R.id.rl_item);
            viewHolder.image = vi.findViewById(R.id.ivImage);
            viewHolder.background = vi.findViewById(R.id.ivBackground);
            vi.setTag(viewHolder);
        }
        Adapter2.ViewHolder holder = (Adapter2.ViewHolder) vi.getTag();

        imageLoader.displayImage("assets://" + this.folderName + "/" + this.items[position], holder.image, options);

        if(this.position==position)
        {
            holder.background.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.background.setVisibility(View.GONE);
        }
        // Tags the image view with the item name so code holding the view can tell which asset it
        // shows.
        holder.image.setTag(this.items[position]);
        // Cells are square with a side equal to the parent's height. A 150 px tall parent gives
        // 150 by 150 cells, and a parent not yet laid out reports 0.
        int lHeight = parent.getHeight();
        holder.rl_item.setLayoutParams(new RelativeLayout.LayoutParams(lHeight, lHeight));
        return vi;
    }

    static class ViewHolder {
        public Button btn_unFav;
        public ImageView image;
        public ImageView background;
        public RelativeLayout rl_item;
        private int position=0;

        ViewHolder() {
        }
    }
}
