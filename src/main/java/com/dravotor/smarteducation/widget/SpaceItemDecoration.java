/*
 * Spaces the items of a two-column list. Every item gets half the spacing on top and bottom; the
 * outer side gets the full spacing and the inner side half, so neighbouring halves add up to one
 * full gap.
 */
package com.dravotor.smarteducation.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration  extends RecyclerView.ItemDecoration{
    public int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing/2;
        outRect.top = spacing/2;
        outRect.right = spacing;

        // Even layout positions are treated as the left column: with spacing 20, an even item gets
        // left 20 and right 10, and an odd item gets left 10 and right 20.
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = spacing;
            outRect.right = spacing/2;
        } else {
            outRect.left = spacing/2;
            outRect.right = spacing;
        }

    }
}
