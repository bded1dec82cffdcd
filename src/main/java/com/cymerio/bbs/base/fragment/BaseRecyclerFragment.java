/*
 * Builds a RecyclerView screen. initView finds the view by getRecyclerId, applies a layout
 * manager, gets an adapter from the subclass, wires its size and tag callbacks, and attaches it.
 * Parsing is skipped because dealJsonData returns null.
 */
package com.cymerio.bbs.base.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;

import com.cymerio.bbs.R;

public abstract class BaseRecyclerFragment<D, ID, A extends SimpleAdapter> extends IQOOBaseFragment<D> {

    private RecyclerView mRecycler;
    private A mAdapter;

    public RecyclerView getRecycler() {
        return mRecycler;
    }

    public A getAdapter() {
        return mAdapter;
    }

    public int getRecyclerId() {
        return R.id.rcy_iqoo;
    }

    @Override
    public D dealJsonData(String backMsg) {
        return null;
    }

    public int getFragmentLayoutId() {
        return R.layout.fragment_recycler;
    }

    @Override
    public void initView(View view) {
        initRecycler();
    }

    public void initAdapter(A mAdapter) {
        if (mAdapter != null) {
            mAdapter.setSizeCallback(getSizeCallback());
            mAdapter.setTagForUICallback(getTagForUICallback());
        }
    }

    /**
     * Each step is null-guarded, so a missing view or a null adapter leaves the fragment without a
     * bound adapter instead of crashing.
     */
    private void initRecycler() {
        mRecycler = (RecyclerView) $(getRecyclerId());
        if (mRecycler != null) initRecycler(mRecycler);
        mAdapter = initAdapter();
        if (mAdapter != null) initAdapter(mAdapter);
        if (mRecycler != null && mAdapter != null) mRecycler.setAdapter(mAdapter);
    }

    public abstract A initAdapter();

    /**
     * The default is a vertical, non-reversed LinearLayoutManager; overriding this changes the
     * layout for every subclass that does not override it again.
     */
    public void initRecycler(RecyclerView mRecycler) {
        getContext();
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void scrollToFirst(boolean top) {
        RecyclerView mRecycler = getRecycler();
        if (mRecycler == null) return;
        mRecycler.scrollToPosition(0);
    }
}
