/*
 * Shows one folder's pictures as a grid of cells and marks the ones that ImagePickerActivityold
 * reports as picked. Cell height is a third of the screen width, worked out once in the
 * constructor. Each bind loads the picture and asks the activity whether its Uri is picked. Taps
 * go to the listener from setListner with the row's current position.
 */
package com.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evmeto.goblin.sword.ImagePickerActivityold;
import com.goblin.sward.photoeditor.R;

import java.util.List;

/**
 * The pictures of one folder as square cells, a third of the screen wide; a picked one shows its
 * check mark.
 */
public class ImageGalleryRecyclerViewAdapterold extends RecyclerView.Adapter<ImageGalleryRecyclerViewAdapterold.ViewHolder> {
    private final Context context;
    private final ImagePickerActivityold activity;
    private final List<Uri> images;
    private final int size;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onImageClick(int position);
    }

    public ImageGalleryRecyclerViewAdapterold(Context context, ImagePickerActivityold activity, List<Uri> images) {
        this.context = context;
        this.activity = activity;
        this.images = images;
        // Integer division drops the remainder: a screen 1080 pixels wide gives 360, and so does
        // one 1081 wide.
        this.size = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void setListner(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_image, parent, false);
        // Only the height is set here; the cell's width comes from the layout and the grid's
        // layout manager.
        view.getLayoutParams().height = size;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Uri uri = images.get(position);
        Glide.with(context).load(uri).centerCrop().placeholder(R.drawable.mask_4).error(R.drawable.mask_4).into(holder.image);
        // The mark is read only while binding, so after a pick changes, the row must be rebound
        // (for example by notifyItemChanged) before its check mark follows.
        holder.check.setVisibility(activity.containsImage(uri) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, taps are ignored.
            if (listener != null) {
                listener.onImageClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image, check;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gallery_image);
            check = itemView.findViewById(R.id.gallery_check);
        }
    }
}
