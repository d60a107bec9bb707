/*
 * Gives each item of a spanCount-column grid left and right insets that add up the same in every
 * column, so columns stay equally wide while neighbours sit spacing pixels apart.
 */
package com.dalvetra.utility;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing, in pixels, between the items of a list or grid of spanCount columns; with
 * includeEdge the outer edges get the same spacing.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    private boolean includeEdge;

    public SpacingItemDecoration(int spacing, int spanCount, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // Spacing 30, spanCount 3: columns 0, 1, 2 get left/right 30/10, 20/20, 10/30, so
            // inner gaps are 10+20 = 30 and outer edges 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Same numbers without edges: 0/20, 10/10, 20/0, so inner gaps are still 30 and outer
            // edges 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
