package com.elneren.player.video.StatitcDataUtils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives each cell half the space on every side, so two neighbours are one space apart. The list's
 * own padding supplies the other half at the edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * An odd space loses a pixel: 9 gives 4 on each side, so neighbours are 8 apart.
     */
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
