/*
 * Shows pictures full screen. It parses a JSON list of pictures, builds a PicBrowseAdapter on the
 * pager once the views exist, opens at the page stored in the chosen item, and keeps an "n/total"
 * label in step with page changes. A long press offers to save the current picture; toSaveImage
 * runs the storage permission agent, whose grant path downloads that picture in a background task.
 * onDestroy detaches the forwarded callbacks and releases every image load.
 */
package com.cymerio.bbs.browse;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.leaf.net.response.beans.Image;
import com.leaf.widgets.ZoomImageView;
import com.leaf.widgets.pager.SafeViewPager;

import java.util.List;

import app.res.AppContext;
import screen.ScreenUtils;
import app.click.ClickForwarder;
import app.click.LongClickForwarder;
import app.text.CollectionUtils;
import app.text.StringUtils;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.SdkVersionUtils;
import app.ui.ViewUtils;
import lifecycle.ActivityUtils;
import bundle.BundleUtils;
import app.api.JsonUtils;
import app.remind.MessageDialog;
import app.callback.PermissionCallback;

/**
 * 图片预览
 */
public class PicBrowseFragment extends IQOOBaseFragment<List<BrowserPicImpl>> implements ViewPager.OnPageChangeListener {

    /**
     * Shared by the permission request and both result callbacks, each of which routes it back to
     * toSaveImage(false).
     */
    private static final int REQUEST_CODE_PIC_BROWSER_STORAGE = 12031;

    /**
     * Holds the page from the last onPageSelected call, which the state listener serves to the
     * adapter and targets. It is distinct from mAdapter.currentItem, which setPrimaryItem sets.
     */
    public BrowsePagerAdapter.PageItem mCurrentPageItem;
    private SafeViewPager mPicBrowserViewPager;
    private TextView tv_page_index;
    private PicBrowseAdapter mAdapter;
    /**
     * 浏览游标
     */
    private int mIndex = 0;
    /**
     * 初始化点位
     */
    private BrowserPicItem mInitSelectedItem;
    private View noedit_break;

    /**
     * Keeps initAdapterItems from building and attaching a second adapter.
     */
    private boolean isInited = false;

    private final LongClickForwarder mLongClick;

    private final PermissionHelper.PermissionAgent mStoragePermissionAgent;

    private ZoomImageView.SingleClickForwarder mZoomClick;

    private BrowsePagerAdapter.BrowseStateListener mOriginalBrowserStateChangeListener;

    /**
     * Creates the long-press delegate, storage permission agent, zoom click forwarder and state
     * listener once per fragment. initAdapterItems hands them to the adapter, and onDestroy clears
     * the delegates.
     */
    public PicBrowseFragment() {
        LongClickForwarder longClick = new LongClickForwarder();
        longClick.delegate = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BrowsePagerAdapter.PageItem currentItem = mAdapter.currentItem;
                if (currentItem != null) {
                    // 解析当前浏览图片的状态
                    BrowserPicItem data = currentItem.data;
                    int state = currentItem.state;

                    // && binds before ||, so the thumbnail is chosen when the original URL is
                    // empty or when the state is none of FAIL, FINISH and 7; otherwise the
                    // original is chosen. For example, a page still in LOADING_ANIM with both URLs
                    // picks the thumbnail, while a FINISH page picks the original.
                    String needSavedUrl = StringUtils.isEmptyString(data.getOriginalUrl())
                            || state != BrowsePagerAdapter.DOWNLOAD_STATE_FAIL
                            && state != BrowsePagerAdapter.DOWNLOAD_STATE_FINISH
                            && state != 7
                            ? data.getThumbUrl()
                            : data.getOriginalUrl();
                    if (StringUtils.isEmptyString(needSavedUrl)) {
                        // With no URL to save, the press is consumed and no dialog opens.
                        return true;
                    }
                }
                MessageDialog.create(getActivity(),
                        R.string.btn_to_save_image,
                        android.R.string.ok,
                        new SaveImageCallback(PicBrowseFragment.this)).show();
                return true;
            }
        };
        mLongClick = longClick;

        PermissionHelper.PermissionAgent permissionAgent = new PermissionHelper.PermissionAgent<>();
        permissionAgent.callback = new PermissionCallback() {
            @Override
            public final void onGranted() {
                // Data and state are read when the grant arrives, so the picture saved is the page
                // that is primary at that moment.
                BrowsePagerAdapter.PageItem currentItem = mAdapter.currentItem;
                if (currentItem != null) {
                    BrowserPicItem data = currentItem.data;
                    int state = currentItem.state;
                    ContextWrapper activity = PicBrowseFragment.this.getActivity();
                    Application application = (Application) AppContext.context;
                    // getActivity can return null, so the application context is the fallback.
                    ContextWrapper context = activity == null ? application : activity;
                    // THREAD_POOL_EXECUTOR lets the download run alongside other AsyncTasks
                    // instead of queuing on the serial default executor.
                    new DownloadImageTask(data, state, context, application)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }

            @Override
            public final void requestPermissions(String... permissions) {
                PermissionHelper.requestPermissions(PicBrowseFragment.this.getLauncherHelper(),
                        REQUEST_CODE_PIC_BROWSER_STORAGE, permissions);
            }

            @Override
            public final int getRequestCode() {
                return REQUEST_CODE_PIC_BROWSER_STORAGE;
            }

            @Override
            public final int getTipResId() {
                return R.string.msg_of_storage_permission_for_store_image;
            }
        };
        mStoragePermissionAgent = permissionAgent;

        mZoomClick = new ZoomImageView.SingleClickForwarder(new NoOpZoomListener());

        // Lets the adapter and its targets ask the fragment which page is current.
        mOriginalBrowserStateChangeListener = new BrowsePagerAdapter.BrowseStateListener() {
            @Override
            public BrowsePagerAdapter.PageItem getCurrentPageItem() {
                return mCurrentPageItem;
            }
        };
    }

    /**
     * Each page is a LivePhotoView with a ZoomImageView inside; thumbnails load through
     * ZoomImageTargetCompat and originals through PicBrowseTarget. longClickListener must be set
     * before the pager creates pages, because createPhotoView reads it for each page.
     */
    public static final class PicBrowseAdapter extends BrowsePagerAdapter<ZoomImageView, BrowserPicImpl> {

        public View.OnLongClickListener longClickListener;

        public final ZoomImageView.SingleClickForwarder zoomClickListener;

        public PicBrowseAdapter(List<BrowserPicImpl> data, ZoomImageView.SingleClickForwarder listener) {
            super(data);
            zoomClickListener = listener;
        }

        @Override
        public final ZoomImageView bindImageView(PageItem item, View view) {
            LivePhotoView liveView = (LivePhotoView) view;
            Image image = item.data.getImage();
            boolean liveCase = image != null && image.isLive;
            ViewUtils.setVisibilityState(liveView.liveFlag, liveCase, false);
            if (liveCase) {
                ((ZoomImageView)liveView.liveImage).setIsZoomEnabled(false);
                liveView.setImageForVideo(item.data.getImage());
            }
            return (ZoomImageView) liveView.liveImage;
        }

        @Override
        public final ImageTarget createThumbTarget(PageItem item) {
            return new ZoomImageTargetCompat(item);
        }

        @Override
        public final ImageTarget createOriginalTarget(PageItem item) {
            return new PicBrowseTarget(this, item);
        }

        @Override
        public final void onItemsLoaded() {

        }

        @Override
        public final LivePhotoView createPhotoView(ViewGroup container) {
            // Each page gets a new view from the browser layout, with sound on and this adapter's
            // click and long-click listeners on its image.
            LivePhotoView view = new LivePhotoView(container.getContext(),null, R.layout.view_live_photo_player_for_browser);
            view.setEnableVoice(true);
            ZoomImageView imageView = (ZoomImageView) view.liveImage;
            imageView.setOnSingleClickCallback(zoomClickListener);
            imageView.setOnLongClickListener(longClickListener);
            imageView.setJumpClick(true);
            return view;
        }

        @Override
        public final void loadItem(ViewGroup container, PageItem item) {
            ZoomImageView img = (ZoomImageView) item.image;
            Image image = item.data.getImage();
            if (img != null && null != container) {
                if (image != null && image.isLive) {
                    img.setIsZoomEnabled(false);
                    int imgWidth = image.width;
                    int imgHeight = image.height;
                    int parentWidth = container.getMeasuredWidth();
                    if (parentWidth <= 0) {
                        parentWidth = ScreenUtils.getScreenWidth();
                    }
                    int parentHeight = container.getMeasuredHeight();
                    if (parentHeight <= 0) {
                        parentHeight = ScreenUtils.getScreenHeight();
                    }
                    int width = -1;
                    int height = -1;
                    float parentRatio = parentWidth * 1.0f / parentHeight;
                    if (imgWidth > 0 && imgHeight > 0) {
                        float imgRatio = imgWidth * 1.0f / imgHeight;
                        if (imgRatio > parentRatio) {
                            width = parentWidth;
                            height = Math.round(parentWidth / imgRatio);
                        } else {
                            width = Math.round(parentHeight * imgRatio);
                            height = parentHeight;
                        }
                    }
                    img.getLayoutParams().width = width;
                    img.getLayoutParams().height = height;
                } else {
                    img.setIsZoomEnabled(true);
                    img.getLayoutParams().width = -1;
                    img.getLayoutParams().height = -1;
                }
            }
            super.loadItem(container, item);
        }
    }

    /**
     * Returns before setting isInited when there is no data. Listeners and the loader provider are
     * attached before setAdapter, so the first pages the pager creates already carry them.
     */
    private void initAdapterItems() {
        if (isInited) {
            return;
        }
        List<BrowserPicImpl> list = (List) getUIData();
        if (CollectionUtils.isEmptyCollection(list)) {
            return;
        }
        if (CollectionUtils.isEmptyCollection(list)) {
            return;
        }
        if (mIndex < 0 || mIndex >= CollectionUtils.sizeOf(list)) {
            mIndex = 0;
        }

        mInitSelectedItem = list.get(mIndex);
        // The item's own position picks the start page, and mIndex only picks which item to read
        // it from. Clamping to size() - 1 keeps it at or before the last page.
        int initPosition = Math.min(list.size() - 1, mInitSelectedItem.getPosition());

        mAdapter = new PicBrowseAdapter(list, mZoomClick);
        mAdapter.longClickListener = mLongClick;
        mAdapter.loaderProvider = getTagForUICallback();
        mAdapter.stateListener = mOriginalBrowserStateChangeListener;

        mPicBrowserViewPager
                .setAdapter(mAdapter);
        mPicBrowserViewPager.addOnPageChangeListener(this);

        // Example: with three pictures and an item whose position is 5, the pager opens at page 2.
        // onPageSelected is called directly because setCurrentItem does not report a page that is
        // already current, such as position 0.
        mPicBrowserViewPager.setCurrentItem(initPosition, true);
        onPageSelected(initPosition);
        mCurrentPageItem = mAdapter.items.get(initPosition);
        isInited = true;
    }

    @Override
    public void onDestroy() {
        mStoragePermissionAgent.callback = null;
        mLongClick.delegate = null;
        if (mAdapter != null) {
            mAdapter.release();
        }

        mZoomClick.clickListener = null;
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPageItem = mAdapter.items.get(position);
        tv_page_index.setText((position + 1) + "/" + mAdapter.getCount());
    }

    /**
     * Where the SDK level needs no storage permission, the grant path runs at once. Otherwise
     * checkAndRequest receives the write-storage permission and the agent, with permissionChanged
     * passed through.
     */
    final void toSaveImage(boolean permissionChanged) {
        if (SdkVersionUtils.noStoragePermissionNeeded()) {
            mStoragePermissionAgent.onGranted();
        } else {
            PermissionHelper.checkAndRequest(getActivity(), permissionChanged, mStoragePermissionAgent,
                    PermissionHelper.permissions("android.permission.WRITE_EXTERNAL_STORAGE"));
        }
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        // 获取上一步传递的数据
        mIndex = BundleUtils.getInt(bundle, "browse_index", 0);
    }

    @Override
    public List<BrowserPicImpl> dealJsonData(String json) {
        if (StringUtils.isEmptyString(json)) {
            return null;
        }
        List<BrowserPicImpl> list = (List) JsonUtils.fromJson(json,
                new TypeToken<List<BrowserPicImpl>>() {
                }.getType());
        return list;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_pic_browse;
    }

    @Override
    public void initView(View rootView) {
        mPicBrowserViewPager = (SafeViewPager) $(R.id.pic_browser);
        tv_page_index = (TextView) $(R.id.tv_page_index);
        noedit_break = $(R.id.noedit_break);
        noedit_break.setOnClickListener(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View v) {
                ActivityUtils.closeActivity(PicBrowseFragment.this.getActivity());
            }
        });
        initAdapterItems();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handle = false;
        switch (requestCode) {
            case REQUEST_CODE_PIC_BROWSER_STORAGE:
                toSaveImage(false);
                handle = true;
                break;
            default:
                handle = super.onDealActivityResult(requestCode, resultCode, data);
                break;
        }
        return handle;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PIC_BROWSER_STORAGE:
                toSaveImage(false);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }
}
