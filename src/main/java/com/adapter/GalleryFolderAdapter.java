/*
 * Lists picture folders from a name-to-Uris map, one row each. A row shows the folder's first
 * picture as its cover, the folder's name and its picture count. Row order is the map's insertion
 * order, fixed when the adapter is built, and getItem turns a row back into that folder's list. A
 * tap reports the row to the listener set with setListner.
 */
package com.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evmeto.goblin.sword.ImagePickerActivityold;
import com.goblin.sward.photoeditor.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One row a folder: its first picture, its name and how many pictures it holds.
 */
public class GalleryFolderAdapter extends RecyclerView.Adapter<GalleryFolderAdapter.ViewHolder> {
    private final Context context;
    private final LinkedHashMap<String, List<Uri>> folders;
    /**
     * The keys are copied once here, so folders put into the map later get no row, and a key
     * removed later makes getItem return null for its row.
     */
    private final List<String> names;
    /**
     * Null until setListner is called; taps before that do nothing.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onImageClick(int position);
    }

    public GalleryFolderAdapter(Context context, LinkedHashMap<String, List<Uri>> folders, ImagePickerActivityold activity) {
        this.context = context;
        this.folders = folders;
        this.names = new ArrayList<>(folders.keySet());
    }

    public void setListner(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<Uri> getItem(int position) {
        // Returns null when the row's name maps to null or is no longer in the map.
        return folders.get(names.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        List<Uri> images = getItem(position);
        holder.name.setText(String.valueOf(names.get(position)));
        // The map may hold a folder with a null list: it shows as empty.
        holder.count.setText(String.valueOf(images == null ? 0 : images.size()));
        if (images != null && !images.isEmpty()) {
            // Only the first Uri is loaded as the cover, so a folder of 12 pictures shows the
            // count 12 and its first picture.
            Glide.with(context).load(images.get(0)).centerCrop().placeholder(R.drawable.mask_4).error(R.drawable.mask_4).into(holder.image);
        } else {
            // Set explicitly because a recycled holder may still show another folder's cover.
            holder.image.setImageResource(R.drawable.mask_4);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Reads the position at click time rather than capturing position, so a row that
                // has moved since binding reports where it is now.
                listener.onImageClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, count;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.folder_image);
            name = itemView.findViewById(R.id.folder_name);
            count = itemView.findViewById(R.id.folder_count);
        }
    }
}
