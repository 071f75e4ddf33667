/*
 * Adds a left inset of space pixels to each item whose adapter position is n or more. With n 1 and
 * space 10, item 0 starts flush and every later item sits 10 pixels after the one before it.
 */
package com.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal list: space pixels before every item but the first n.
 */
public class SpacesItemDecorationLinear extends RecyclerView.ItemDecoration {
    private final int space;
    private final int n;

    public SpacesItemDecorationLinear(int space, int n) {
        this.space = space;
        this.n = n;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position (-1) counts as below n when n is positive.
        outRect.left = parent.getChildAdapterPosition(view) < n ? 0 : space;
    }
}
