/*
 * Gives every RecyclerView item the same spacing, fixed at construction, on all four sides.
 */
package com.dalvetra.utility;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecorationRecyclerview extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecorationRecyclerview(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets are in pixels; neighbouring items end up 2 × space apart, while items at the
        // list edges get space.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = space;
    }
}
