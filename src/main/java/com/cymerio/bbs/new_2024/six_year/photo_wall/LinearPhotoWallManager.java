/*
 * A vertical LinearLayoutManager built from a context; its layout pass is the parent's, unchanged,
 * and it adds no behaviour of its own.
 */
package com.cymerio.bbs.new_2024.six_year.photo_wall;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearPhotoWallManager extends LinearLayoutManager {

    public LinearPhotoWallManager(Context context){
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
