/*
 * Feeds a RecyclerView with one image cell per picked Uri and loads each cell through Glide. The
 * list starts empty. updateItems swaps in a caller's list and redraws every row, and a row's
 * position indexes that list directly.
 */
package com.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evmeto.goblin.sword.ImagePickerActivityold;
import com.goblin.sward.photoeditor.R;

import java.util.ArrayList;

/**
 * The strip of picked pictures.
 */
public class Adapter_SelectedPhotoold extends RecyclerView.Adapter<Adapter_SelectedPhotoold.ViewHolder> {
    private final ImagePickerActivityold activity;
    /**
     * Holds the list passed to updateItems itself, not a copy, so later changes to it reach the
     * screen only after another notify call.
     */
    private ArrayList<Uri> items = new ArrayList<>();

    public Adapter_SelectedPhotoold(ImagePickerActivityold activity) {
        this.activity = activity;
    }

    public void updateItems(ArrayList<Uri> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_selected_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mask_4 shows while the picture loads and stays if Glide cannot load it.
        Glide.with(activity).load(items.get(position)).centerCrop().placeholder(R.drawable.mask_4).error(R.drawable.mask_4).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast needs the root of item_selected_photo to be an ImageView; any other root
            // throws ClassCastException here.
            image = (ImageView) itemView;
        }
    }
}
