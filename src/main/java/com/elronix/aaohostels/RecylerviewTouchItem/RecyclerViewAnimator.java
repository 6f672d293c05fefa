package com.elronix.aaohostels.RecylerviewTouchItem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Slides each new row up into place the first time it is bound; a row already in place is left
 * alone on later binds.
 */
public class RecyclerViewAnimator {

    private RecyclerView mRecyclerView;

    public RecyclerViewAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void onCreateViewHolder(View item) {
        item.setTranslationY(mRecyclerView.getHeight());
    }

    public void onBindViewHolder(View item, int position) {
        if (item.getTranslationY() != 0) {
            item.animate().translationY(0).setStartDelay(Math.min(position, 10) * 40L)
                    .setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        }
    }
}
