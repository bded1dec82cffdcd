package com.cymerio.bbs.base.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;

import refresh.OnRefreshLoadMoreListener;

import dormedor.RefreshLoadForwarder;

/**
 * Recycler fragment with a refresh layout and a no-data placeholder.
 */
public abstract class BaseRefreshRecyclerFragment<D, ID, A extends SimpleAdapter> extends BaseRecyclerFragment<D, ID, A> {

    private IqooSmartRefreshLayout mSmartLayout;
    private LinearLayout noDataLayout;
    private ImageView noDataImageView;
    private TextView noDataText;
    private TextView noDataTextMessage;
    private RecyclerView recy;
    /**
     * Created up front so the refresh layout can register it in initView even though the delegate
     * is set in onCreate.
     */
    private RefreshLoadForwarder mRefreshAndLoadmoreAgent = new RefreshLoadForwarder();

    public abstract OnRefreshLoadMoreListener initRefreshAndLoadmoreListener();

    public void initRefresher(IqooSmartRefreshLayout mSmartLayout) {
        mSmartLayout.finishRefresh();
        if (mSmartLayout.getRefreshHeader() != null) {
            ViewGroup.LayoutParams layoutParams = mSmartLayout.getRefreshHeader().getView().getLayoutParams();
            // A zero height keeps the refresh header from taking visible space.
            layoutParams.height = 0;
        }
        mSmartLayout.finishLoadMore();
        mSmartLayout.setEnableLoadMore(true);
        mSmartLayout.setEnableRefresh(true);
        mSmartLayout.setOnRefreshLoadMoreListener(mRefreshAndLoadmoreAgent);
    }

    public void setRecyViewBg(Drawable background) {
        recy.setBackground(background);
    }

    public LinearLayout getNoDataLayout() {
        // Lazily binds views; returns null if the layout has no layout_no_data.
        if (noDataLayout == null) {
            initNoDataLayout();
        }
        return noDataLayout;
    }

    public RefreshLoadForwarder getRefreshAndLoadmoreAgent() {
        return mRefreshAndLoadmoreAgent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The forwarder decouples the listener; clearing it in onDestroy drops the fragment's
        // listener reference.
        mRefreshAndLoadmoreAgent.delegate = initRefreshAndLoadmoreListener();
    }

    @Override
    public void onDestroy() {
        mRefreshAndLoadmoreAgent.delegate = null;

        super.onDestroy();
    }

    public RecyclerView getRecy() {
        return recy;
    }

    public int getRefreshId() {
        return R.id.refresh_layout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initRefresher();
        initNoDataLayout();
    }

    private void initNoDataLayout() {
        noDataLayout = (LinearLayout) $(R.id.layout_no_data);
        noDataImageView = (ImageView) $(R.id.iv_no_data);
        noDataText = (TextView) $(R.id.tv_no_data);
        recy = (RecyclerView) $(R.id.rcy_iqoo);
        noDataTextMessage = (TextView) $(R.id.tv_no_data_message);
        // Texts and image are set only when all three views exist.
        if (noDataImageView != null && noDataText != null && noDataTextMessage != null) {
            noDataImageView.setImageResource(noDataImageResource());
            noDataText.setText(noDataText());
            noDataTextMessage.setText(noDataTextMessage());
        }
    }

    public String noDataTextMessage() {
        return "快点击下方按钮创建吧";
    }

    public String noDataText() {
        return "还没有收货信息哦~";
    }

    public int noDataImageResource() {
        return R.mipmap.ic_new_no_data;
    }

    private void initRefresher() {
        mSmartLayout = (IqooSmartRefreshLayout) $(getRefreshId());
        if (mSmartLayout != null) initRefresher(mSmartLayout);
    }

    public int getFragmentLayoutId() {
        return R.layout.fragment_refresh_recycler;
    }

    public IqooSmartRefreshLayout getSmartLayout() {
        // Retries lookup, so this can still return null if the refresh id is absent.
        if (mSmartLayout == null) initRefresher();
        return mSmartLayout;
    }

    public final void stopSmart() {
        if (mSmartLayout != null) {
            mSmartLayout.finishRefresh();
            mSmartLayout.finishLoadMore();
        }
        showLoading(false);
    }

    public void showLoading(boolean is) {
    }

    public TextView getNoDataTextMessage() {
        // Returns null when the image view is missing, even if the message view exists.
        return noDataImageView != null ? noDataTextMessage : null;
    }
}
