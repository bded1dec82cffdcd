/*
 * Runs the cup sign-up page: the user picks an image source (their forum avatar, their AI card, or
 * a new photo from the camera or gallery), submits a sign-up, and then sees a result card they can
 * share, save or restart. initData fetches any existing record for the cup type; if one comes
 * back, the result card replaces the selector, and either way the user and AI card info are then
 * loaded. A horizontal list holds three fixed items whose views live in avatarPart, cardPart and
 * uploadPart and are moved into whichever holder binds them. mSelectedType and mPictureMode are
 * the shared selection state; updateSelectedState mirrors them on screen and on the join button.
 * Camera and gallery requests go through permission agents whose request codes route back through
 * onDealActivityResult and onActivityPermissionResult into UploadPart.addPictures.
 */
package com.cymerio.bbs.new_2024.cup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.api.FileUploader;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import viewholder.BaseViewHolder;
import bitmap.BitmapSaver;
import app.net.ResponseCallback;
import camera.CameraFileHelper;
import app.click.ClickForwarder;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.browse.GalleryHelper;
import com.cymerio.bbs.new_2024.six_year.clip.ZoomClipImageView;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.utils.UriResolver;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.IQOOCupOfMine;
import com.leaf.net.response.beans.UploadSixthAnnverCardInfo;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import lifecycle.ActivityUtils;
import bundle.BundleUtils;
import ui.holder.CustomLayoutHolder;
import delegate.AdapterDelegate;
import density.DensityUtils;
import app.dialog3.SelectPicsDialog;
import app.thread.holder.EmptyItemsHolder;
import app.filter.RejectAllFilter;
import app.http.HttpResult;
import image.ImageConfig;
import image.ImageLoader;
import app.item.model.ItemViewTypeData;
import app.api.JsonUtils;
import imageload.ImageLoadOptions;
import app.upload.media.ImageUploadItem;
import app.upload.media.LocalImageUploadItem;
import permission.PermissionRationaleHandler;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.SdkVersionUtils;
import source.ImageDataSource;
import target.ImageTarget;
import toast.ToastUtils;
import app.tracking.TrackEvent;
import app.image.transform.CropRectTransform;
import app.image.transform.UnitSizeTransform;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import ui.selector.UploadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CupJoinCreateFragment extends IQOOBaseFragment<Void> {

    /**
     * These values double as list positions (buildItems puts types 0, 1 and 2 at positions 0, 1
     * and 2), so scrollToPosition(mSelectedType) lands on the chosen item; AVATAR and CARD are
     * also passed to submitSignUp as the sign-up type.
     */
    public static final int SELECTED_TYPE_AVATAR = 0;
    public static final int SELECTED_TYPE_CARD = 1;
    public static final int SELECTED_TYPE_NEW_IMG = 2;
    /**
     * Nothing chosen: updateSelectedState treats this as no selection, so the join button stays
     * disabled.
     */
    public static final int SELECTED_TYPE_DEFAULT = -1;
    private View l_toolbar;
    private Toolbar toolbar;
    private ImageView v_page_bg;
    private ImageView iv_background;
    private ImageView iv_forground;
    private View v_avatar_selector;
    private TextView tv_join;
    RecyclerView rcy_opt;
    /**
     * Side length in pixels for every list item, taken from the list's height; it is 0 until the
     * first layout with a positive height.
     */
    private int rcyHeight = 0;
    /**
     * Created on first bind of position 0 or 1 and kept for reuse, so every updater must tolerate
     * null before the list has bound.
     */
    private ItemPart avatarPart;
    private ItemPart cardPart;
    private OptionAdapter mOptAdapter;
    /**
     * Read by updateSelectedState and toCreateJoinCard and written by the click handlers and
     * addPictures.
     */
    int mSelectedType = SELECTED_TYPE_DEFAULT;

    /**
     * The picture chosen through camera or gallery; it is set by addPictures, cleared by
     * resetStep, and its presence controls the tick on the upload item.
     */
    private LocalImageUploadItem mPictureMode;
    private View l_result_card_container;

    private final CreatingCardPart creatingPart = new CreatingCardPart();

    /**
     * Made on the first bind of position 2; picture results that arrive while it is still null are
     * dropped.
     */
    private UploadPart uploadPart;
    /**
     * The user's sign-up record from the server; when non-null the result card is shown and its
     * url feeds the card avatar.
     */
    private IQOOCupOfMine mIqooCupOfMine;
    private UserOfMine mUserOfMine;
    /**
     * Result of getIdCardDetail; it decides whether the card item is visible and whether a CARD
     * selection can enable the join button.
     */
    private UploadSixthAnnverCardInfo mCardInfo;
    /**
     * Only one animator is held; startScaleAnimal cancels the previous one first.
     */
    private ObjectAnimator mAnimator;//缩放动画
    /**
     * Clamped to 0 or 1 in dealArgments; it picks the artwork for every image and is sent as the
     * cup type on fetch and sign-up.
     */
    private int mIQOOCupTypeId;

    private final PermissionHelper.PermissionAgent mCammeraCallbackAgent;
    /**
     * Target file for the camera capture, created when camera permission is granted and read back
     * when the 11005 result arrives.
     */
    private File mCammeraOutfile;

    private final PermissionHelper.PermissionAgent mPicStorageCallbackForCammeraAgent;
    private final PermissionHelper.PermissionAgent mPicStorageCallbackAgent;

    /**
     * Builds three permission agents, each pairing a request code used to launch the request with
     * the same code recognised by the result handlers. The camera path is chained: storage (12022)
     * is checked first, its grant triggers the camera check (12021), and that grant opens the
     * capture. The gallery path uses 12002 alone.
     */
    public CupJoinCreateFragment() {
        PermissionHelper.PermissionAgent cameraAgent = new PermissionHelper.PermissionAgent<>();
        cameraAgent.handler = new PermissionRationaleHandler() {
            @Override
            public void onGranted() {
                mCammeraOutfile = CameraFileHelper.createCameraFile();
                // If no capture file could be made, the camera is not opened.
                if (mCammeraOutfile == null) {
                    return;
                }
                PageNavigator.openCameraCapture(getActivity(), mCammeraOutfile);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void requestPermissions(String... permissions) {
                PermissionHelper.launchRequest(getLauncherHelper(), 12021, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12021;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        mCammeraCallbackAgent = cameraAgent;

        PermissionHelper.PermissionAgent storageForCameraAgent = new PermissionHelper.PermissionAgent<>();
        storageForCameraAgent.handler = new PermissionRationaleHandler() {
            @Override
            public void onGranted() {
                // Storage is granted, so the chain continues to the camera permission as a
                // user-started request.
                toOpenCameraByCheckPermission(true);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void requestPermissions(String... permissions) {
                PermissionHelper.launchRequest(getLauncherHelper(), 12022, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12022;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        mPicStorageCallbackForCammeraAgent = storageForCameraAgent;

        PermissionHelper.PermissionAgent storageAgent = new PermissionHelper.PermissionAgent<>();
        storageAgent.handler = new PermissionRationaleHandler() {
            @Override
            public void onGranted() {
                // 11002 matches the gallery branch of onDealActivityResult, which turns the
                // returned Uris into upload items.
                PageNavigator.openImagePicker(getActivity(), 1, 11002);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void requestPermissions(String... permissions) {
                PermissionHelper.launchRequest(getLauncherHelper(), 12002, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12002;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        mPicStorageCallbackAgent = storageAgent;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_iqoo_cup_join;
    }

    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);
        mIQOOCupTypeId = BundleUtils.getInt(args, "iqoo_cup_id", 0);
        if (mIQOOCupTypeId != 0 && mIQOOCupTypeId != 1){
            mIQOOCupTypeId = 0;
        }
    }

    @Override
    public Void dealJsonData(String json) {
        return null;//IGNORED
    }

    @Override
    public void initData() {
        if (!checkLogin(false)) {
            return;
        }

        FragmentActivity activity = getActivity();
        int cupTypeId = mIQOOCupTypeId;
        ResponseCallback callback = new ResponseCallback<ResponsBean<IQOOCupOfMine>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<IQOOCupOfMine>> responBean) {
                if (ResponseUtils.getCode(responBean.value) == 0) {
                    mIqooCupOfMine = ResponseUtils.getData(responBean.value);
                    if (mIqooCupOfMine != null) {
                        ViewUtils.setVisibilityState(l_result_card_container, true, false);
                        ViewUtils.setVisibilityState(v_avatar_selector, false, false);
                        startScaleAnimal();
                        updateCardUser();
                    }
                }
            }

            @Override
            public void onComplete() {
                initSelectorItemOfMine();
                initSelectorItemOfAICard();
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", cupTypeId);
        // The user id goes into the path and the cup type goes in as the "type" query parameter.
        ForumApi.requestGet(activity, WhiteHostManager.buildUrl(5, "iQOO-cup/cards/" + SpManager.getUserInfo().getUserId(), params), callback);
    }

    @Override
    public void initView(View rootView) {
        initToolbar();
        v_page_bg = (ImageView) $(R.id.v_page_bg);
        iv_background = (ImageView) $(R.id.iv_background);
        iv_forground = (ImageView) $(R.id.iv_forground);
        v_avatar_selector = $(R.id.v_avatar_selector);
        tv_join = (TextView) $(R.id.tv_join);

        rcy_opt = (RecyclerView) $(R.id.rcy_opt);
        mOptAdapter = new OptionAdapter();
        mOptAdapter.setTagForUICallback(getTagForUICallback());
        mOptAdapter.setSizeCallback(getSizeCallback());
        rcy_opt.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rcy_opt.setAdapter(mOptAdapter);
        // buildItems ignores its argument, so a null still yields the three fixed items.
        mOptAdapter.setData(null, true, null);
        rcy_opt.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Items are sized square to the list height. When a layout pass changes the
                // height, they are rebound so attachView can resize them. A height of 0 is
                // ignored, which happens before the first layout. The rebind is posted: a layout
                // asked for from inside the list's own layout pass is dropped.
                int height = Math.abs(top - bottom);
                if (height > 0 && rcyHeight != height) {
                    rcyHeight = height;
                    rcy_opt.post(mOptAdapter::notifyDataSetChanged);
                }
            }
        });
        l_result_card_container = $(R.id.l_result_card_container);
        // Binds the result card views and their click handlers; initSelectorItemOfMine and
        // updateCardUser later write into these views.
        creatingPart.init(rootView);
        ViewUtils.setClickListenerClearTag(tv_join, mClick);

        // Both cup types use the same page background; only the selector artwork differs.
        v_page_bg.setImageResource(mIQOOCupTypeId == 0 ? R.mipmap.ic_bg_iqoo_cup_page : (mIQOOCupTypeId == 1 ? R.mipmap.ic_bg_iqoo_cup_page : 0));
        iv_background.setImageResource(mIQOOCupTypeId == 0 ? R.mipmap.ic_iqoo_cup_selector_bg_honor : (mIQOOCupTypeId == 1 ? R.mipmap.ic_iqoo_cup_selector_bg_yongjie : 0));
        iv_forground.setImageResource(mIQOOCupTypeId == 0 ? R.mipmap.ic_iqoo_cup_selector_bound_fg_honor : (mIQOOCupTypeId == 1 ? R.mipmap.ic_iqoo_cup_selector_bound_fg_yongjie : 0));
        // The parts are still null at this point, so in effect this shows the selector and
        // disables the join button until a source is chosen.
        resetStep();
        updateUI();
    }

    private void initToolbar() {
        // Pads the toolbar container by the status bar height so the toolbar sits below the status
        // bar.
        l_toolbar = $(R.id.l_toolbar);
        toolbar = (Toolbar) $(R.id.toolbar);
        int statusBarHeight = WindowUtils.getStatusBarHeight(getActivity());
        l_toolbar.setPadding(0, statusBarHeight, 0, 0);
        toolbar.setNavigationOnClickListener(getActionBarClick());
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11005: {
                if (resultCode == Activity.RESULT_OK) {
                    if (null != mCammeraOutfile) {
                        // A media scan broadcast is sent for the new capture file before it is
                        // used.
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        scanIntent.setData(Uri.fromFile(mCammeraOutfile));
                        getActivity().sendBroadcast(scanIntent);
                        String path = mCammeraOutfile.getPath();
                        ImageUploadItem uploadItem = new ImageUploadItem(path);
                        ArrayList<ImageUploadItem> list = new ArrayList<ImageUploadItem>();
                        list.add(uploadItem);
                        if (uploadPart != null) {
                            uploadPart.addPictures(list);
                        }
                    }
                }
                return true;
            }

            case 12002: {
                // Coming back from the permission screen, the gallery request is checked again
                // without counting as a user-started request.
                openPicSelectorByCheckPermission(false);
                return true;
            }

            case 12021: {
                toOpenCameraByCheckPermission(false);
                break;
            }

            case 12022: {
                toOpenCameraByCheckStoragePermission(false);
                break;
            }

            case 11000: {
                // Without an Intent there is no extra to parse, so the code is reported as
                // unhandled.
                if (data == null) {
                    return false;
                }

                String sList = data.getStringExtra("PictureMode_Local");
                // The extra holds a JSON array of upload items, parsed with the Gson type token so
                // the list elements are ImageUploadItem.
                List<ImageUploadItem> list = (List<ImageUploadItem>) JsonUtils.fromJson(sList, new ImageUploadItemListType().getType());
                if (uploadPart != null) {
                    uploadPart.addPictures(list);
                }
                return true;
            }
            case 11001: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return true;
                    }
                    Uri sourceUri = data.getData();
                    if (sourceUri != null && !StringUtils.isEmptyString(sourceUri.getPath())) {
                        UploadRequest request = UriResolver.resolve(sourceUri);
                        if (request != null) {
                            List<ImageUploadItem> list = new ArrayList<>();
                            list.add(new ImageUploadItem(request.path));
                            if (uploadPart != null) {
                                uploadPart.addPictures(list);
                            }
                        }
                    }
                }
                return true;
            }
            case 11002: {
                if (resultCode != Activity.RESULT_OK) {
                    return true;
                }
                if (data == null) {
                    return true;
                }
                List<ImageUploadItem> list;
                // A multi-select pick arrives as ClipData; Uris with an empty path or that
                // UriResolver cannot resolve are skipped, so the list may end up empty, and
                // addPictures then ignores it.
                ClipData clip = data.getClipData();
                if (clip != null) {
                    list = new ArrayList<>();
                    for (int index = 0; index < clip.getItemCount(); index++) {
                        ClipData.Item item = clip.getItemAt(index);
                        Uri sourceUri = item.getUri();
                        if (sourceUri != null && !StringUtils.isEmptyString(sourceUri.getPath())) {
                            UploadRequest request = UriResolver.resolve(sourceUri);
                            if (request != null) {
                                ImageUploadItem imageUploadItem = new ImageUploadItem(request.path);
                                list.add(imageUploadItem);
                            }
                        }
                    }
                } else {
                    Uri sourceUri = data.getData();
                    if (sourceUri == null || StringUtils.isEmptyString(sourceUri.getPath())) {
                        // A single pick with no usable path shows a failure toast and clears the
                        // stored picture selection setting.
                        ToastUtils.showToast(R.string.msg_toast_picture_selector_failed_remind);
                        SpManager.getSystemSettings().clearPictureSelection();
                        return true;
                    }
                    UploadRequest request = UriResolver.resolve(sourceUri);
                    if (request == null) {
                        return true;
                    }
                    list = new ArrayList<>();
                    ImageUploadItem imageUploadItem = new ImageUploadItem(request.path);
                    list.add(imageUploadItem);
                }

                if (uploadPart == null) {
                    return true;
                }
                uploadPart.addPictures(list);
                return true;
            }
        }
        return super.onDealActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult result, Map<String, Boolean> grantResultMap) {
        super.onActivityPermissionResult(result, grantResultMap);
        int requestCode = result.requestCode;
        switch (requestCode) {
            case 12002:
                openPicSelectorByCheckPermission(false);
                break;
            case 12021:
                toOpenCameraByCheckPermission(false);
                break;
            case 12022:
                toOpenCameraByCheckStoragePermission(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the endlessly repeating card animation before the fragment goes away.
        releaseScaleAnimal();
        super.onDestroy();
    }

    // update selected item

    private void resetStep() {
        ViewUtils.setVisibilityState(l_result_card_container, false, false);
        ViewUtils.setVisibilityState(v_avatar_selector, true, false);
        mSelectedType = SELECTED_TYPE_DEFAULT;
        mPictureMode = null;
        if (uploadPart != null) {
            uploadPart.resetView();
        }
        updateSelectedState();
        releaseScaleAnimal();
    }

    /**
     * Shared by the avatar item, the card item and the join button. Item clicks need login, then
     * mark that source selected and scroll to its position. The join button submits the current
     * selection, and any other view is ignored.
     */
    private ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int selectedType;
            if (avatarPart != null && avatarPart.itemView == v) {
                if (!checkLogin()) {
                    return;
                }
                selectedType = SELECTED_TYPE_AVATAR;
            } else if (cardPart != null && cardPart.itemView == v) {
                if (!checkLogin()) {
                    return;
                }
                selectedType = SELECTED_TYPE_CARD;
            } else {
                if (v == tv_join) {
                    toCreateJoinCard(mPictureMode);
                }
                return;
            }

            mSelectedType = selectedType;
            updateSelectedState();
            rcy_opt.scrollToPosition(selectedType);
        }
    });

    final void updateSelectedState() {
        // Item views show the selected state and the tick only for the current type; the upload
        // tick appears whenever a picture exists, but is marked selected only for NEW_IMG.
        if (avatarPart != null) {
            ViewUtils.setViewSelected(avatarPart.itemView, mSelectedType == SELECTED_TYPE_AVATAR);
            ViewUtils.setVisibilityState(avatarPart.selectableView, mSelectedType == SELECTED_TYPE_AVATAR, false);
        }
        if (cardPart != null) {
            ViewUtils.setViewSelected(cardPart.itemView, mSelectedType == SELECTED_TYPE_CARD);
            ViewUtils.setVisibilityState(cardPart.selectableView, mSelectedType == SELECTED_TYPE_CARD, false);
        }

        if (uploadPart != null) {
            ViewUtils.setVisibilityState(uploadPart.selectableImage, mPictureMode != null, false);
            ViewUtils.setViewSelected(uploadPart.selectableImage, mSelectedType == SELECTED_TYPE_NEW_IMG);
        }

        // check selected item present or not
        boolean hasSelection = true;
        if (mSelectedType == SELECTED_TYPE_AVATAR) {
            // IGNORED
        } else if (mSelectedType == SELECTED_TYPE_CARD
                && mCardInfo != null && !StringUtils.isEmptyString(mCardInfo.aiUrl)) {
            // IGNORED
        } else if (mSelectedType == SELECTED_TYPE_NEW_IMG && mPictureMode != null && !StringUtils.isEmptyString(mPictureMode.path)) {
            // IGNORED
        } else {
            hasSelection = false;
        }
        ViewUtils.setViewEnabled(tv_join, hasSelection);
    }

    // create record

    private void toCreateJoinCard(final LocalImageUploadItem pictureItem) {
        if (!checkLogin()) {
            return;
        }

        final ResponseCallback callback = new ResponseCallback<ResponsBean<IQOOCupOfMine>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<IQOOCupOfMine>> responBean) {
                if (ResponseUtils.getCode(responBean.value) == 0) {
                    mIqooCupOfMine = ResponseUtils.getData(responBean.value);
                    if (mIqooCupOfMine != null) {
                        ViewUtils.setVisibilityState(l_result_card_container, true, false);
                        ViewUtils.setVisibilityState(v_avatar_selector, false, false);
                        startScaleAnimal();
                        updateCardUser();
                    }
                } else {
                    ToastUtils.showToast(ResponseUtils.getMessage(responBean.value));
                }
            }
        };

        if (mSelectedType == SELECTED_TYPE_AVATAR || mSelectedType == SELECTED_TYPE_CARD) {
            FileUploader.submitSignUp(mIQOOCupTypeId, mSelectedType, callback, getActivity(), null);
        } else if (mSelectedType == SELECTED_TYPE_NEW_IMG) {
            // The note starts as the source path because it is the model the image loader fetches
            // below; it is then replaced by the cropped file.
            pictureItem.note = pictureItem.path;
            if (uploadPart.addImageView != null) {
                // The crop is the image's displayed rect inside the view plus the view's measured
                // size, so the transform can map what the user framed back onto the full image.
                RectF noteBound = uploadPart.addImageView.getDisplayRect();
                int unitWidth = uploadPart.addImageView.getMeasuredWidth();
                int unitHeight = uploadPart.addImageView.getMeasuredHeight();

                CropRectTransform transform = new CropRectTransform();
                transform.unitWidth = unitWidth;
                transform.unitHeight = unitHeight;
                transform.cropRect = noteBound;
                ImageLoader.load(getActivity(), pictureItem.note, 0, 0, 0, 0, true, new RejectAllFilter() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
                        Bitmap bitmap = (Bitmap) resource;
                        // The sign-up is sent only from this callback with a usable bitmap, so for
                        // NEW_IMG nothing is submitted until the cropped image has been saved.
                        if (!bitmap.isRecycled()) {
                            final String path = BitmapSaver.saveBitmap((Application) AppContext.appContext, bitmap);
                            if (pictureItem != null) {
                                pictureItem.note = path;
                            }
                            String note = pictureItem != null ? pictureItem.note : null;
                            FileUploader.submitSignUp(mIQOOCupTypeId, mSelectedType, callback, getActivity(), note);
                        }
                        return true;
                    }
                }, null, transform);
            }
        }
    }

    /**
     * pullByUser is true when the user started the action and false when rechecking after a
     * permission or settings result.
     */
    private void toOpenCameraByCheckPermission(boolean pullByUser) {
        PermissionHelper.requestPermission(getActivity(), pullByUser, mCammeraCallbackAgent, 3);
    }

    private void toOpenCameraByCheckStoragePermission(boolean pullByUser) {
        // Storage permission is not requested on scoped-storage versions; the agent proceeds
        // directly. Otherwise write storage is requested first.
        if (SdkVersionUtils.isScopedStorageVersion()) {
            mPicStorageCallbackForCammeraAgent.proceed();
        } else {
            int permissionType = PermissionHelper.getPermissionType("android.permission.WRITE_EXTERNAL_STORAGE");
            PermissionHelper.requestPermission(getActivity(), pullByUser, mPicStorageCallbackForCammeraAgent, permissionType);
        }
    }

    private void openPicSelectorByCheckPermission(boolean pullByUser) {
        // Same storage gate as the camera path, but a grant leads to the gallery picker instead.
        if (SdkVersionUtils.isScopedStorageVersion()) {
            mPicStorageCallbackAgent.proceed();
        } else {
            int permissionType = PermissionHelper.getPermissionType("android.permission.WRITE_EXTERNAL_STORAGE");
            PermissionHelper.requestPermission(getActivity(), pullByUser, mPicStorageCallbackAgent, permissionType);
        }
    }

    /**
     * The id is stored under "iqoo_cup_id", the key dealArgments reads.
     */
    public static CupJoinCreateFragment createFragment(int iqooCupId) {
        CupJoinCreateFragment fragment = new CupJoinCreateFragment();
        FragmentArgs.putInt(iqooCupId, fragment, "iqoo_cup_id");
        return fragment;
    }

    /**
     * Wraps one inflated selector item layout. itemView is the inner v_item view rather than the
     * inflated root, so attachView has to detach it from that root before placing it in a holder.
     */
    public final class ItemPart {
        public final View itemView;
        public final ImageView imageView;
        public final ImageView selectableView;

        public ItemPart(View itemView) {
            this.itemView = itemView.findViewById(R.id.v_item);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            this.selectableView = (ImageView) itemView.findViewById(R.id.iv_selectable);
        }
    }

    /**
     * Every holder is a plain container; the real content comes from the fragment's long-lived
     * parts, attached on bind.
     */
    public final class OptionAdapter extends SimpleAdapter {

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            switch (viewType) {
                case 0:
                case 1:
                    return new CustomLayoutHolder(parent);
                case 2:
                    return new CustomLayoutHolder(parent);
                default:
                    return new EmptyItemsHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            viewHolder.tagForUICallback = tagForUICallback;
            viewHolder.sizeCallback = sizeCallback;
            ItemPart part;
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0: {
                    CustomLayoutHolder viewHolder2 = (CustomLayoutHolder) viewHolder;
                    if (avatarPart == null) {
                        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_iqoo_cup_exist_holder, null);
                        avatarPart = new ItemPart(v);
                    }
                    attachView(viewHolder2, avatarPart.itemView, true);
                    // Refreshes content on each bind because avatarPart may have been null when
                    // the user data arrived.
                    updateAvatar();
                    part = avatarPart;
                    break;
                }
                case 1: {
                    CustomLayoutHolder viewHolder2 = (CustomLayoutHolder) viewHolder;
                    if (cardPart == null) {
                        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_iqoo_cup_exist_holder, null);
                        cardPart = new ItemPart(v);
                    }
                    attachView(viewHolder2, cardPart.itemView, true);
                    updateCardInfo();
                    part = cardPart;
                    break;
                }
                case 2: {
                    CustomLayoutHolder viewHolder2 = (CustomLayoutHolder) viewHolder;
                    // The UploadPart and its view are made once and kept, so a rebind keeps the
                    // shown picture.
                    if (uploadPart == null) {
                        uploadPart = new UploadPart();
                        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_iqoo_cup_add_img_holder, null);
                        uploadPart.init(v);
                    }
                    attachView(viewHolder2, uploadPart.addGroupView, false);
                    return;
                }
                default:
                    return;
            }

            ViewUtils.setClickListenerClearTag(part.itemView, mClick);
        }

        /**
         * Puts a shared item view into this holder at rcyHeight square. If the view sits in
         * another parent (the inflated root or an earlier holder), that parent is cleared first so
         * the view can be added again. If it is already in this holder, only its size is updated.
         * For example, a list 240 px tall makes the item 240 by 240, with an 8 dp right margin
         * when requireMargin is true and the params support margins.
         */
        public void attachView(CustomLayoutHolder holder, View itemView, boolean requireMargin) {
            int size = rcyHeight;
            final ViewGroup parent = (ViewGroup) itemView.getParent();
            if (parent != null) {
                if (parent != holder.rootContainer) {
                    // remove all
                    parent.removeAllViews();
                    holder.rootContainer.removeAllViews();
                    holder.rootContainer.addView(itemView, size, size);
                }
            } else {
                holder.rootContainer.removeAllViews();
                holder.rootContainer.addView(itemView, size, size);
            }

            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = lp.height = size;
            if (requireMargin && lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).rightMargin = DensityUtils.dipToPx(getContext(), 8F);
            }
        }

        @Override
        public AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public List buildItems(Object data) {
            List<ItemViewTypeData> items = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                int type;
                if (i == 0) {
                    type = 0;
                } else if (i == 1) {
                    type = 1;
                } else if (i == 2) {
                    type = 2;
                } else {
                    type = 3;
                }
                ItemViewTypeData itemWrapData = new ItemViewTypeData(type);
                items.add(itemWrapData);
            }
            return items;
        }
    }

    /**
     * Holds the result card views. Its click handler covers "upload again" (login, then
     * resetStep), the store link on both the ring image and the address text (only with a record),
     * sharing (login), and saving the card as an image.
     */
    public final class CreatingCardPart {

        public View cardView;
        public ImageView userAvatarImage;
        public TextView nicknameText;
        public TextView userIdText;
        public ImageView codeImage;
        public ImageView dividerImage;
        public ImageView foregroundImage;
        public View uploadAgainView;
        public View shareView;
        public View saveView;
        public TextView addressText;
        public ImageView quanImage;

        public final ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (v == uploadAgainView) {
                    // re-upload again
                    if (!checkLogin()) {
                        return;
                    }
                    resetStep();
                } else if (v == quanImage) {
                    // view iqoo cup store
                    if (mIqooCupOfMine != null) {
                        WebLinkOpener.openUrl(getActivity(), mIqooCupOfMine.storeListUrl);
                    } else {
                        return;
                    }
                } else if (v == addressText) {
                    // view iqoo cup store
                    if (mIqooCupOfMine != null) {
                        WebLinkOpener.openUrl(getActivity(), mIqooCupOfMine.storeListUrl);
                    } else {
                        return;
                    }
                } else if (v == shareView) {
                    if (!checkLogin()) {
                        return;
                    }
                    showShareDialog(mIqooCupOfMine);
                } else if (v == saveView) {
                    save(CreatingCardPart.this);
                }
            }
        });

        public CreatingCardPart() {
        }

        /**
         * Looks views up from the fragment root and sets the card's type-specific artwork; the
         * ring image is the same for both cup types.
         */
        private void init(View rootView) {
            View v_creating_root = rootView.findViewById(R.id.v_creating_root);
            cardView = rootView.findViewById(R.id.l_result_card);
            userAvatarImage = (ImageView) rootView.findViewById(R.id.iv_card_user);
            nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
            userIdText = (TextView) rootView.findViewById(R.id.tv_user_id);
            codeImage = (ImageView) rootView.findViewById(R.id.iv_code_of_iqoo_cup);
            dividerImage = (ImageView) rootView.findViewById(R.id.iv_card_divider);
            foregroundImage = (ImageView) rootView.findViewById(R.id.iv_card_foreground);
            uploadAgainView = rootView.findViewById(R.id.v_upload_again);
            TextView uploadAgainText = (TextView) rootView.findViewById(R.id.tv_upload_again);
            shareView = rootView.findViewById(R.id.v_share);
            TextView shareText = (TextView) rootView.findViewById(R.id.tv_share);
            saveView = rootView.findViewById(R.id.v_save);
            TextView saveText = (TextView) rootView.findViewById(R.id.tv_save);
            addressText = (TextView) rootView.findViewById(R.id.tv_selecte_address);
            quanImage = (ImageView) rootView.findViewById(R.id.iv_quan);

            ViewUtils.setClickListenerClearTag(addressText, clickAgent);
            ViewUtils.setClickListenerClearTag(uploadAgainView, clickAgent);
            ViewUtils.setClickListenerClearTag(shareView, clickAgent);
            ViewUtils.setClickListenerClearTag(saveView, clickAgent);
            ViewUtils.setClickListenerClearTag(quanImage, clickAgent);
            dividerImage.setImageResource(mIQOOCupTypeId == 0 ? R.mipmap.ic_iqoo_cup_divider_honor : (mIQOOCupTypeId == 1 ? R.mipmap.ic_iqoo_cup_divider_yongjie : 0));
            quanImage.setImageResource(mIQOOCupTypeId == 0 || mIQOOCupTypeId == 1 ? R.mipmap.ic_iqoo_quan_large : 0);
            codeImage.setImageResource(mIQOOCupTypeId == 0 ? R.mipmap.ic_iqoo_cup_code_honor : (mIQOOCupTypeId == 1 ? R.mipmap.ic_iqoo_cup_code_yongjie : 0));
            foregroundImage.setImageResource(mIQOOCupTypeId == 0 ? R.mipmap.ic_iqoo_cup_id_bound_honor : (mIQOOCupTypeId == 1 ? R.mipmap.ic_iqoo_cup_id_bound_yongjie : 0));
            cardView.setBackgroundResource(mIQOOCupTypeId == 0 ? R.mipmap.ic_iqoo_cup_id_bg_honor : (mIQOOCupTypeId == 1 ? R.mipmap.ic_iqoo_cup_id_bg_yongjie : 0));
        }
    }

    /**
     * Loads the user's AI card; a code of 0 stores the data and refreshes the card item, which
     * stays hidden if the data is null.
     */
    private void initSelectorItemOfAICard() {
        FragmentActivity activity = getActivity();
        ResponseCallback callback = new ResponseCallback<ResponsBean<UploadSixthAnnverCardInfo>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<UploadSixthAnnverCardInfo>> responBean) {
                if (ResponseUtils.getCode(responBean.value) == 0) {
                    mCardInfo = ResponseUtils.getData(responBean.value);
                    updateCardInfo();
                }
            }
        };
        ForumApi.getIdCardDetail(SpManager.getUserInfo().getUserId(), callback, activity);
    }

    private void updateCardInfo() {
        // Skips work until the card item exists; onBindViewHolder calls this again on bind, so
        // late data and late binding both end up shown.
        if (cardPart != null) {
            UploadSixthAnnverCardInfo cardInfo = mCardInfo;
            View child = cardPart.itemView;
            if (cardInfo != null) {
                ViewUtils.setVisibilityState(child, true, false);
                ImageLoadUtils.loadPlain(getActivity(), mCardInfo.aiUrl, cardPart.imageView);
            } else {
                ViewUtils.setVisibilityState(child, false, false);
            }
        }
    }

    private void initSelectorItemOfMine() {
        // Fills the avatar item and the result card's name and id from the current user; the id
        // gets a space before its last four digits, for example "12345678" becomes "1234 5678",
        // while ids of four characters or fewer stay unchanged.
        UserManager.requestCurrentUser(false, new UserManager.UserFetchCallback() {
            @Override
            public void onResult(ResponsBean<UserOfMine> responsBean, final UserOfMine user) {
                if (user != null) {
                    mUserOfMine = user;
                    updateAvatar();

                    String id = StringUtils.toStringSafe(mUserOfMine.getId());
                    int length = StringUtils.lengthOf(id);
                    if (length > 4) {
                        id = id.substring(0, length - 4) + " " + id.substring(length - 4);
                    }
                    creatingPart.userIdText.setText(id);
                    creatingPart.nicknameText.setText(mUserOfMine.getNickname());
                }
            }
        });
    }

    private void updateAvatar() {
        // Runs only when both the item and the user data exist; each of the two callers covers the
        // case where the other arrived first.
        if (avatarPart != null && mUserOfMine != null) {
            String avatarUrl = mUserOfMine.getAvatarUrl();
            // This exact URL is replaced with an empty one before loading, with the dark default
            // avatar given as placeholder and error image.
            if (StringUtils.equalsNullSafe(avatarUrl, "https://files.example/mini/WechatIMG8022.png")) {
                avatarUrl = "";
            }
            ImageLoadUtils.loadWithCallback(getActivity(), avatarUrl, R.mipmap.ic_avatar_default_dark, R.mipmap.ic_avatar_default_dark, new ImageLoadOptions(avatarPart.imageView, 0));
        }
    }

    /**
     * The result card avatar comes from the record's url, not the user profile. "Upload again" is
     * shown only while the record exists and is not closed.
     */
    private void updateCardUser() {

        if (creatingPart.userAvatarImage == null) {
            return;
        }
        String avatarUrl = mIqooCupOfMine != null ? mIqooCupOfMine.url : "";
        if (StringUtils.equalsNullSafe(avatarUrl, "https://files.example/mini/WechatIMG8022.png")) {
            avatarUrl = "";
        }
        ImageLoadUtils.loadWithCallback(getActivity(), avatarUrl, R.mipmap.ic_avatar_default_dark, R.mipmap.ic_avatar_default_dark, new ImageLoadOptions(creatingPart.userAvatarImage, 0));

        ViewUtils.setVisibilityState(creatingPart.uploadAgainView, mIqooCupOfMine != null && !mIqooCupOfMine.isClosed, false);
    }

    private void updateUI() {
        updateCardInfo();
        updateAvatar();
        updateSelectedState();
    }

    /**
     * Manages the third list item: an add placeholder, a zoomable, clippable preview of the picked
     * picture, an "add again" link, and the selection tick. It also exposes the fragment to the
     * clip and touch listeners.
     */
    public final class UploadPart {

        public final CupJoinCreateFragment fragment = CupJoinCreateFragment.this;

        public View addGroupView;
        public View addView;
        public ZoomClipImageView addImageView;
        public TextView addAgainText;
        public ImageView selectableImage;

        /**
         * Tapping the placeholder needs login and scrolls the slot into view, then opens the
         * source dialog; "add again" needs login and opens the dialog directly. Other views are
         * ignored.
         */
        public final ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (addView == v) {
                    if (!checkLogin()) {
                        return;
                    }

                    rcy_opt.scrollToPosition(SELECTED_TYPE_NEW_IMG);
                } else if (addAgainText == v) {
                    if (!checkLogin()) {
                        return;
                    }
                } else {
                    return;
                }

                // show selector dialog
                showSelectPicsDlg();
            }
        });

        public UploadPart() {
        }

        /**
         * Must run before addPictures or resetView, because both use these views.
         */
        private void init(View v) {
            addGroupView = v.findViewById(R.id.v_add_group);
            addView = v.findViewById(R.id.v_add);
            addImageView = (ZoomClipImageView) v.findViewById(R.id.iv_add);
            addAgainText = (TextView) v.findViewById(R.id.tv_add_again);
            selectableImage = (ImageView) v.findViewById(R.id.iv_add_selectable);
            addImageView.setOnSingleClickCallback(new ZoomClipImageView.SingleClickWrapper(new CupClipListener(this)));
            addImageView.setCustomOnTouchListener(new CupTouchListener(UploadPart.this));
            ViewUtils.setVisibilityState(addAgainText, false, false);
            resetView();
            ViewUtils.setClickListenerClearTag(addView, clickAgent);
            ViewUtils.setClickListenerClearTag(addAgainText, clickAgent);
        }

        /**
         * Shows the empty placeholder; the tick still follows mPictureMode, which resetStep clears
         * before calling this.
         */
        public void resetView() {
            ViewUtils.setVisibilityState(selectableImage, mPictureMode != null, false);
            ViewUtils.setVisibilityState(addAgainText, false, false);
            ViewUtils.setVisibilityState(addImageView, false, false);
            ViewUtils.setVisibilityState(addView, true, false);
        }

        /**
         * Uses only the first picture and copies it into a LocalImageUploadItem that becomes the
         * current selection. It then loads the picture centre-cropped into a square the size of
         * the preview's measured width; for example, a 300 px width gives a 300 by 300 load with
         * scale 1.0. The placeholder is swapped for the preview and the "add again" link. An empty
         * list changes nothing.
         */
        public void addPictures(List<ImageUploadItem> list) {
            if (CollectionUtils.isEmptyCollection(list)) {
                return;
            }
            ImageUploadItem net = list.get(0);
            String url = net.path;
            LocalImageUploadItem item = new LocalImageUploadItem(url);
            item.element = net.element;
            item.image = net.image;
            item.selected = net.selected;
            mPictureMode = item;
            mSelectedType = SELECTED_TYPE_NEW_IMG;
            updateSelectedState();

            int size = addImageView.getMeasuredWidth();

            UnitSizeTransform transform = new UnitSizeTransform();
            transform.unitWidth = size;
            transform.unitHeight = size;
            transform.scale = 1.f * size / size;
            ImageLoadOptions options = new ImageLoadOptions(addImageView);
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            ImageLoader.load(getActivity(),
                    url,
                    ImageConfig.placeholderRes,
                    ImageConfig.errorRes,
                    size, size,
                    false,
                    null,
                    options,
                    transform);
            ViewUtils.setVisibilityState(addImageView, true, false);
            ViewUtils.setVisibilityState(addView, false, true);
            ViewUtils.setVisibilityState(addAgainText, true, false);
        }
    }

    /**
     * Renders the result card into its drawing cache, then saves it on a worker thread and copies
     * it into the gallery's default folder. The media scan and the toast run back on the main
     * thread. The old cache is destroyed first so an earlier capture is not reused. If no bitmap
     * is produced, no toast is shown.
     */
    private void save(CreatingCardPart creatingPart) {
        final View rootView = creatingPart.cardView;
        if (rootView == null) {
            return;
        }
        rootView.destroyDrawingCache();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        final Bitmap drawingCache = rootView.getDrawingCache();
        WorkPost(new Runnable() {
            @Override
            public void run() {
                if (drawingCache != null && !drawingCache.isRecycled()) {
                    final String path = BitmapSaver.saveBitmap((Application) AppContext.appContext, drawingCache);
                    boolean b = false;
                    if (!StringUtils.isEmptyString(path)) {
                        b = GalleryHelper.saveToFile(GalleryHelper.getDefaultDir(), GalleryHelper.fileFor(path), path);
                    }

                    final boolean saved = b;
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            if (saved) {
                                GalleryHelper.scanFile(new File(path));
                                saveImgSuccessToast();
                            } else {
                                showToast(AppContext.getString2(R.string.save_pic_fail_no_data));
                            }
                        }
                    };
                    MainPost(r);
                }
            }
        });
    }

    /**
     * Shows the saved confirmation as a centred custom layout.
     */
    private void saveImgSuccessToast() {
        ToastUtils.ToastConfig config = new ToastUtils.ToastConfig();
        config.layout = R.layout.toast_view_img_saved;
        config.gravity = Gravity.CENTER;
        ToastUtils.show(config);
    }

    private void showShareDialog(IQOOCupOfMine cupOfMine) {
        // Needs a record with a user, since the share callback builds its share info from the
        // record's type and user id.
        if (cupOfMine == null || cupOfMine.user == null) {
            return;
        }
        ShareNewUtils.showShareDialog(getActivity(), createTechReportPoint(TrackEvent.Event_GeneralShare), null, new CupShareDialogCallback(cupOfMine));
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        IQOOEventReceiver receiver = new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event eventMessage) {
                if (eventMessage.getCode() == 65281) {
                    initData();
                }
            }
        };
        return receiver;
    }

    /**
     * Pulses the address text between 90% and 105% scale, 500 ms each way, reversing without end
     * (-1 is infinite repeat). When release cancels it, the end callback resets the scale to 1.
     */
    private void startScaleAnimal() {
        releaseScaleAnimal();
        TextView addressText = creatingPart.addressText;
        ObjectAnimator animator;
        if (addressText == null) {
            animator = null;
        } else {
            animator = ObjectAnimator.ofPropertyValuesHolder(addressText,
                    PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.05f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.05f)
            ).setDuration(500);
            animator.setRepeatCount(-1);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        mAnimator = animator;
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                creatingPart.addressText.setScaleX(1.0f);
                creatingPart.addressText.setScaleY(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimator.start();
    }

    private void releaseScaleAnimal() {
        // Only a running animator is cancelled and cleared.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Skipped when the activity is finished or the text is empty; otherwise it shows a centred
     * toast with no offset.
     */
    private void showToast(CharSequence text) {
        if (ActivityUtils.isActivityFinished(getActivity())) {
            return;
        }

        if (StringUtils.isEmptyText(text)) {
            return;
        }
        ToastUtils.ToastConfig config = new ToastUtils.ToastConfig();
        config.setLayout(R.layout.toast_view_center);
        config.textViewId = R.id.tv_msg;
        config.offset = 0;
        config.message = text;
        ToastUtils.show(config);
    }

    /**
     * Choice 1 starts the camera path (storage check first), and choice 2 starts the gallery path,
     * both as user-started requests.
     */
    private void showSelectPicsDlg() {
        if (!checkLogin()) {
            return;
        }
        DialogUtils.showSafely(SelectPicsDialog.create(getActivity(), true, new DialogListener.SimpleDialogListener<SelectPicsDialog, Object>() {
            @Override
            public void onResult(app.remind.BaseDialog dialog, Object data, int which) {
                switch (which) {
                    case 1:
                        toOpenCameraByCheckStoragePermission(true);
                        break;

                    case 2:
                        openPicSelectorByCheckPermission(true);
                        break;
                }
            }
        }));
    }
}
