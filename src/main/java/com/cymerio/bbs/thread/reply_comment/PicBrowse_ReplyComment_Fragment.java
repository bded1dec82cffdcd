/*
 * Shows a swipeable pager of the images attached to forum replies and comments, with an info panel
 * for the post that owns the current image. dealJsonData turns the JSON list into one
 * ReplyOrCommentIndexAndRealPairs per image, and initAdapterItems binds those pairs to the pager
 * once the views exist. On each page change the pair's post is fetched once through
 * ForumApi.getPostDetail and parsed into element groups; updateUIState then fills the praise
 * count, the reply label, the one-line folded summary with avatar and the expandable full list.
 * mShowPage, mShowEllipsizeState and mAlpha are shared by the scroll, click and dialog paths, and
 * updateBottomInfosViewShowState turns them into visibility. Long-press saves the image after a
 * storage permission check, and the reply dialog posts comments, optionally with one picked image.
 */
package com.cymerio.bbs.thread.reply_comment;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.common.reflect.TypeToken;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.browse.BrowsePagerAdapter;
import com.cymerio.bbs.browse.BrowserPicItem;
import com.cymerio.bbs.browse.DownloadImageTask;
import com.cymerio.bbs.browse.ImageTarget;
import com.cymerio.bbs.browse.ZoomImageTargetCompat;
import com.cymerio.bbs.browse.ZoomImageTarget;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ReplyPrefixBuilder;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.thread.UrlTextBuilder;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UriResolver;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.cymerio.bbs.widgets.MoreTextViewContainer;
import com.cymerio.bbs.widgets.ThreadActionControllerView;
import com.cymerio.bbs.widgets.WithBgRecyclerView;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;
import com.leaf.widgets.ZoomImageView;
import com.leaf.widgets.pager.SafeViewPager;

import toast.ToastUtils;
import density.DensityUtils;
import app.res.AppContext;
import app.span.style.IntClickableSpan;
import app.click.ClickForwarder;
import app.click.LongClickForwarder;
import app.thread.holder.CommentFootHolder;
import app.thread.holder.ReplyCommentHolder;
import app.thread.holder.ReplyHeadHolder;
import app.thread.holder.ReplyItemHolder;
import app.thread.holder.ThreadReplyAdapter;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import image.ImageLoader;
import app.dialog.ReplyDialog;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.SdkVersionUtils;
import app.listener.ReplyListener;
import app.listener.ThreadCallbacks;
import app.ui.ViewUtils;
import okhttp3.Response;
import bundle.BundleUtils;
import app.thread.dialog.ReplySortOrder;
import app.thread.dialog.SpanFactory;
import app.filter.ImageLoadListener;
import app.drawable.color.ColorResources;
import app.api.JsonUtils;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.ui.listener.DrawableImageSpan;
import app.remind.BaseDialog;
import app.remind.MessageDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import permission.PermissionRationaleHandler;
import app.http.HttpResult;
import ui.selector.UploadRequest;
import app.upload.media.ImageUploadItem;
import app.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The fragment is its own page-change listener; initAdapterItems registers it on the pager after
 * setting the adapter.
 */
public class PicBrowse_ReplyComment_Fragment extends IQOOBaseFragment<String> implements ViewPager.OnPageChangeListener {
    private       MoreTextViewContainer                       v_reply_infos_ellipsized;
    private       View                                        l_reply_infos_all;
    private       WithBgRecyclerView                          rcv_reply_infos_all;
    private       ThreadReplyAdapter                          mInfoAdapter;
    private       boolean                                     isScrolling;
    private       TextView                                    tv_page_index;
    private       View                                        noedit_break;
    private ReplyPagerAdapter mImageAdapter;
    private SafeViewPager mPicBrowserViewPager;
    private View view_details_bottom;
    /**
     * One entry per browsable image, indexed by pager position; stays null until dealJsonData
     * parses a non-null list, and the same list backs the pager adapter.
     */
    private List<ReplyOrCommentIndexAndRealPairs> mReplyCommentImagePairs;
    private int mid;
    private int threadType;
    private BrowserPicItem mInitSelectedItem;
    /**
     * Start index from the "browse_index" argument; initAdapterItems resets it to 0 when it falls
     * outside the list.
     */
    private int mIndexStart = 0;
    /**
     * Page whose post info is shown; set by onPageSelected and by onPageScrolled once a swipe
     * passes the midpoint, and read by getCurrentReplyImagePair.
     */
    private int mShowPage = 0;
    /**
     * True shows the one-line folded summary, false shows the full recycler list; every page
     * change resets it to true.
     */
    private boolean mShowEllipsizeState = true;
    /**
     * Set only at the end of a successful initAdapterItems, so the adapter and listeners are
     * installed once.
     */
    private boolean isInited            = false;
    /**
     * Throttled, so rapid repeat taps are dropped; the target is chosen by comparing the clicked
     * view's identity with the three views initView registers.
     */
    private ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(
            new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (v == noedit_break) {
                        onToolBarClick(v);
                    } else if (v == v_to_ellipsize) {
                        toShowEllipsize();

                    } else if (v == v_reply_infos_ellipsized.moreText) {
                        toUnShowEllipsize();

                    }
                }
            }
    );
    private ThreadActionControllerView mControllerView;
    private View view_infos;
    private View v_to_ellipsize;

    /**
     * Goes through updateUIState rather than only toggling visibility, because the recycler
     * receives the pair's data only while mShowEllipsizeState is false.
     */
    private void toUnShowEllipsize() {
        if (!mShowEllipsizeState) {
            return;
        }

        mShowEllipsizeState = false;
        updateUIState(getCurrentReplyImagePair());

    }

    /**
     * Only visibility changes here; the recycler keeps whatever data it had until the next
     * updateUIState clears it.
     */
    private void toShowEllipsize() {
        if (mShowEllipsizeState) {
            return;
        }

        mShowEllipsizeState = true;
        updateBottomInfosViewShowState();

    }

    /**
     * Forwarding callback handed to the controller view in initView; its delegate is installed in
     * onCreate by initReplyActionCallback.
     */
    private final ThreadActionControllerView.ForwardingReplyActionCallback mReplyAgent = new ThreadActionControllerView.ForwardingReplyActionCallback();
    /**
     * Given to the info adapter as threadInfo, so list events reach the replyListener set by
     * initThreadDetailsListener(true).
     */
    private final ThreadCallbacks.Delegate mThreadActionListenerAgent               = new ThreadCallbacks.Delegate();

    /**
     * Created lazily on the first showReplyDialog call and reused afterwards; null before that.
     */
    private       ReplyDialog         mReplyActionsDialog;

    private final LongClickForwarder mLongClick = new LongClickForwarder();
    private final PermissionHelper.PermissionHelperAgent mStoragePermissionAgent = new PermissionHelper.PermissionHelperAgent<>();

    private final PermissionHelper.PermissionHelperAgent mPicStorageCallbackAgent = new PermissionHelper.PermissionHelperAgent<>();

    /**
     * All delegates are installed before any view exists; each handler reads the fragment's fields
     * when the event fires, not when it is created.
     */
    public PicBrowse_ReplyComment_Fragment() {
        mLongClick.delegate = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PicBrowse_ReplyComment_Fragment fragment = PicBrowse_ReplyComment_Fragment.this;
                BrowsePagerAdapter.PageItem pageItem = fragment.mImageAdapter.currentItem;
                // With no current page item the URL check is skipped and the save dialog is still
                // shown.
                if (pageItem != null) {
                    BrowserPicItem pic         = pageItem.data;
                    int            browseState = pageItem.state;
                    // Use the original image only when it has been fully loaded, otherwise the thumbnail
                    String url = StringUtils.isEmptyString(pic.getOriginalUrl())
                            || browseState != 3 && browseState != 6 && browseState != 7
                            ? pic.getThumbUrl() : pic.getOriginalUrl();
                    // An empty URL consumes the long press without showing the dialog.
                    if (StringUtils.isEmptyString(url)) {
                        return true;
                    }
                }
                // Returning true consumes the long press, so the view does not also treat it as a
                // click.
                MessageDialog.create(fragment.getActivity(), R.string.btn_to_save_image, android.R.string.ok,
                        new SaveImageCallback(fragment)).show();
                return true;
            }
        };
        // Handler for saving the current image; request code 12031 also comes back through
        // onRequestPermissionsResult and onDealActivityResult, which both call toSaveImage(false).
        mStoragePermissionAgent.handler = new PermissionRationaleHandler() {
            @Override
            public int getRequestCode() {
                return 12031;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_store_image;
            }

            @Override
            public void requestPermissions(String... perms) {
                PermissionHelper.request(getLauncherHelper(), 12031, perms);
            }

            @Override
            public void onGranted() {
                // Reads the current page when permission is granted, which can differ from the
                // page that was long-pressed if the user swiped in between.
                BrowsePagerAdapter.PageItem pageItem = mImageAdapter.currentItem;
                if (pageItem != null) {
                    BrowserPicItem pic         = pageItem.data;
                    int            browseState = pageItem.state;
                    ContextWrapper activity = PicBrowse_ReplyComment_Fragment.this.getActivity();
                    Application    app      = (Application) AppContext.appContext;
                    // Falls back to the application context when the fragment is detached and
                    // getActivity() returns null.
                    ContextWrapper context  = activity == null ? app : activity;
                    DownloadImageTask imageSaveTask = new DownloadImageTask(pic, browseState, context, app);
                    // Runs on AsyncTask's thread pool, so several saves can run at once instead of
                    // queuing on the serial executor.
                    imageSaveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        };
        // Handler for picking a reply picture; request code 12002 is matched in
        // onActivityPermissionResult, which retries openPicSelectorByCheckPermission(false).
        mPicStorageCallbackAgent.handler = new PermissionRationaleHandler() {
            @Override
            public int getRequestCode() {
                return 12002;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }

            @Override
            public void requestPermissions(String... perms) {
                PermissionHelper.request(getLauncherHelper(), 12002, perms);
            }

            @Override
            public void onGranted() {
                // Opens the picker for one image with request code 11002; the result arrives in
                // onDealActivityResult.
                PageNavigator.openImagePicker(getActivity(), 1, 11002);
            }

            @Override
            public void onDenied() {

            }
        };
    }

    /**
     * Stores the ints under the keys dealArgments reads back; the JSON is stored encoded under
     * "extra_json_data", which dealArgments does not read.
     */
    public static PicBrowse_ReplyComment_Fragment createFragment(int type, int mid, int firstClickIndex, String jsonData) {
        PicBrowse_ReplyComment_Fragment fragment = new PicBrowse_ReplyComment_Fragment();
        FragmentArgs.putInt(type, fragment, "thread_type");
        FragmentArgs.putInt(mid, fragment, "thread_id");
        FragmentArgs.putInt(firstClickIndex, fragment, "browse_index");
        FragmentArgs.putString(fragment, "extra_json_data", JsonUtils.encode(jsonData, false));
        return fragment;
    }
    /**
     * Flattens the pair's element groups, in order, into one spannable: mentions become clickable
     * spans carrying the user id, text has its line breaks replaced, URLs go through
     * UrlTextBuilder, and emoji become text or an image span. An empty or null group list yields
     * an empty builder.
     */
    private SpannableStringBuilder getReplyOrCommentText(ReplyOrCommentIndexAndRealPairs replyImagePairInfos) {

        List<IQOOElementGroup> iqooElementGroups = replyImagePairInfos.getElementGroups();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!CollectionUtils.isEmptyCollection(iqooElementGroups)) {
            int size = CollectionUtils.sizeOf(iqooElementGroups);

            for (int j = 0; j < size; ++j) {
                List<IQOOElement> iqooElements = iqooElementGroups.get(j).elements;
                int               elementCount = CollectionUtils.sizeOf(iqooElements);

                for (int p = 0; p < elementCount; ++p) {
                    IQOOElement iqooElement = iqooElements.get(p);
                    String      type        = iqooElement.elementType;
                    int         typeCode;
                    // Maps the element type string to a code for the second switch; any unknown
                    // type maps to -1 and takes the default branch.
                    switch (type) {
                        case "type_user":
                            typeCode = 0;
                            break;
                        case "type_text":
                            typeCode = 1;
                            break;
                        case "type_url":
                            typeCode = 2;
                            break;
                        case "type_emoji_default":
                            typeCode = 3;
                            break;
                        case "type_emoji_iqoo":
                            typeCode = 4;
                            break;
                        case "type_tag_others":
                            typeCode = 5;
                            break;
                        default:
                            typeCode = -1;
                            break;
                    }
                    CharSequence part;
                    SpannableString spannableString;
                    SpannableString mentionText;
                    switch (typeCode) {

                        case 0:
                            IQOOElement.AtUser user = iqooElement.data.user;
                            mentionText = SpanFactory.elementMentionSpan(iqooElement);
                            part = mentionText;
                            IntClickableSpan mUserClickableSpan = new IntClickableSpan();
                            mUserClickableSpan.setData(user.userid);
                            // SPAN_EXCLUSIVE_EXCLUSIVE, the same flag the other spans here
                            // use.
                            mentionText.setSpan(mUserClickableSpan, 0, mentionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        case 1:
                            // "\r\n" is replaced before "\n" so a Windows line break becomes one
                            // space, not two: "a\r\nb\nc" becomes "a b c".
                            part = iqooElement.data.text.replace("\r\n", " ").replace("\n", " ");
                            break;
                        case 2:
                            part = UrlTextBuilder.buildUrlText(iqooElement.data.url);
                            break;
                        case 3:
                            IQOOElement.Emoji emoji = iqooElement.data.emoji;
                            EmojiDatasUtil.getEmojiItem(emoji.emojiContent);
                            // Default emoji are appended as their raw content text, with no image
                            // span.
                            part = emoji.emojiContent;
                            break;
                        case 4:
                            EmojiDatasUtil.getEmojiItem(iqooElement.data.emoji.emojiContent);
                            // The image span covers indices 1 through 5, the five characters after
                            // the opening bracket; the rest of the placeholder stays plain text.
                            part = spannableString = new SpannableString("[emojiiQOO\u8868\u60c5]");
                            DrawableImageSpan imageSpan  = new DrawableImageSpan((Application) AppContext.appContext);
                            int               flag       = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                            spannableString.setSpan(imageSpan, 1, 6, flag);
                            break;
                        default:
                            // Both the type_tag_others code and unknown types land here; an empty
                            // or null text skips the element via continue, so nothing is appended
                            // for it.
                            String text = iqooElement.data.text;
                            part = text;
                            if (StringUtils.isEmptyString(text)) {
                                continue;
                            }
                    }

                    spannableStringBuilder.append(part);
                }
            }

        }
        return spannableStringBuilder;
    }
    /**
     * Current alpha of the bottom panel, recomputed from the swipe offset in onPageScrolled; 1.0
     * means fully opaque.
     */
    float mAlpha = 1.0f;
    /**
     * Swipe fraction past which the next page counts as the shown page.
     */
    float center = 0.5f;

    /**
     * Width of the fade band at each end of a swipe; with 0.4 the panel is fully hidden between
     * offsets 0.4 and 0.6.
     */
    float offset = 0.4f;

    /**
     * Runs once, and only after both the views and the parsed data exist. An out-of-range start
     * index is reset to 0. The page is chosen from the selected pair's own position, capped at the
     * last index.
     */
    private void initAdapterItems() {
        if (this.isInited) {
            return;
        }
        int startIndex;
        List<ReplyOrCommentIndexAndRealPairs> pics = this.mReplyCommentImagePairs;
        // Returns without setting isInited when no pairs were parsed, so the pager stays empty.
        if (CollectionUtils.isEmptyCollection(pics)) {
            return;
        }
        if (this.mIndexStart >= 0 && this.mIndexStart < CollectionUtils.sizeOf(pics)) {
            startIndex = this.mIndexStart;
        } else {
            startIndex = 0;
        }
        this.mIndexStart = startIndex;

        mInitSelectedItem = pics.get(this.mIndexStart);

        // The page comes from the pair's own position, capped at the last index: with 5 pairs and
        // a position of 7 the pager opens at index 4.
        int index = Math.min(pics.size() - 1, mInitSelectedItem.getPosition());
        mImageAdapter = new ReplyPagerAdapter(pics, this.mZoomClick);
        // Every scale step refreshes the bottom panel, which hides itself once the image's scale
        // exceeds 1; returning false leaves the gesture to the zoom view.
        mImageAdapter.scaleListener.listener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return false;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                updateBottomInfosViewShowState();
                return false;
            }
        };

        // Must be set before setAdapter, because createPhotoView reads longClickListener only when
        // each page view is created.
        mImageAdapter.longClickListener = this.mLongClick;

        mImageAdapter.loaderProvider = getTagForUICallback();
        mPicBrowserViewPager.setAdapter(mImageAdapter);
        mPicBrowserViewPager.addOnPageChangeListener(this);
        // onPageSelected is also called directly so the page counter and the info fetch start
        // right away; it may run again if the pager reports the selection itself.
        mPicBrowserViewPager.setCurrentItem(index, true);
        onPageSelected(index);
        this.isInited = true;
    }

    /**
     * Wraps the no-op zoom listener; onDestroy clears its clickListener.
     */
    private ZoomImageView.SingleClickForwarder mZoomClick = new ZoomImageView.SingleClickForwarder(new NoOpZoomListener());

    /**
     * True installs a reply listener whose only active callback is
     * updateReplyOrCommentDetailsState; false unbinds the delegate in onDestroy.
     */
    private void initThreadDetailsListener(boolean flag) {
        if (flag) {
            this.mThreadActionListenerAgent.replyListener = new ReplyListener() {
                @Override
                public boolean isSinkedRemindClosed() {
                    return false;
                }

                @Override
                public boolean isShowingSinkedReply() {
                    return false;
                }

                @Override
                public boolean hideReplyActionItem() {
                    return false;
                }

                @Override
                public boolean hideReplyTag() {
                    return false;
                }

                @Override
                public void onReplyItemLongClick(ThreadReplyItemData threadReplyItemData, CommentItemData model) {

                }

                @Override
                public void onReplyAvatarClick(User user) {

                }

                @Override
                public void onReplyCommentAvatarClick(CommentItemData.UserOfComment user) {

                }

                @Override
                public void updateReplyOrCommentDetailsState(boolean flag) {
                    // Any details-state change from the list collapses the panel back to the
                    // folded summary, whatever the flag says.
                    mShowEllipsizeState = true;
                    updateBottomInfosViewShowState();
                }

                @Override
                public void updateShowingSinkedReply(boolean flag) {

                }

                @Override
                public void onReplyMoreCommentClick(CommentFootHolder threadReplyCommentFootHolder, ThreadReplyItemData threadReplyItemData1) {

                }

                @Override
                public void onCommentLikeClick(ReplyCommentHolder threadReplyCommentHolder, CommentItemData model) {

                }

                @Override
                public void onReplyLikeClick(ReplyHeadHolder threadReplyHeadHolder, ThreadReplyItemData addReplyItemMark) {

                }

                @Override
                public void onReplyOrderChangeStep(ReplySortOrder order) {

                }

                @Override
                public void toShowSinkedReply(ReplyItemHolder threadReplyItemHolder) {

                }

                @Override
                public void updateSinkedRemindClosed(boolean flag) {

                }

                @Override
                public void onReplyItemClick(ThreadReplyItemData threadReplyItemData, CommentItemData model, int position) {

                }
            };
        } else {
            this.mThreadActionListenerAgent.bind(null);
        }
    }
    /**
     * Hides the panel when there is no adapter, the shown page is past the adapter count, the
     * current image is zoomed in or the reply dialog is showing. Otherwise it applies mAlpha and
     * shows either the full list or the folded summary.
     */
    private void updateBottomInfosViewShowState() {
        int index = this.mShowPage;
        BrowsePagerAdapter mImageAdapter = this.mImageAdapter;
        if (mImageAdapter == null || index >= mImageAdapter.getCount()) {
            ViewUtils.setVisibilityState(view_details_bottom, false, false);
            return;
        }
        // Views that are not ZoomImageView count as scale 1, so the panel stays visible for them.
        ImageView imageView = this.mImageAdapter.items.get(index).image;
        float scale = (imageView instanceof ZoomImageView) ? ((ZoomImageView) imageView).getScale() : 1;

        int bl = 1;
        // Only a scale above 1 hides the panel: scale 1.0 keeps it, scale 1.5 hides it.
        if (scale > 1) {
            bl = 0;
        }


        ViewUtils.setVisibilityState(view_details_bottom, bl != 0 && !DialogUtils.isDialogShowing(mReplyActionsDialog), false);
        view_details_bottom.setAlpha(mAlpha);

        boolean ellipsized = mShowEllipsizeState;
        ViewUtils.setVisibilityState(l_reply_infos_all, !ellipsized, false);
        ViewUtils.setVisibilityState(v_reply_infos_ellipsized, ellipsized, false);
    }


    /**
     * Renders the summary twice: at once with the default avatar, then again when the avatar load
     * succeeds or fails. Both passes go through the three-argument overload, which drops results
     * for a pair that is no longer current.
     */
    private void updateEllipsizedInfo(ReplyOrCommentIndexAndRealPairs replyImagePairInfos) {
        SpannableStringBuilder spannableStringBuilder;
        ReplyOrCommentImageItemIndexInfo index = replyImagePairInfos.indexInfo;
        boolean isReply = index.replyOrComment;
        ThreadReplyItemData replyItemData = replyImagePairInfos.replyItemData;
        CommentItemData commentItemData = replyImagePairInfos.commentItemData;
        spannableStringBuilder = ReplyPrefixBuilder.buildReplyPrefix(replyItemData, commentItemData);

        SpannableStringBuilder ed = getReplyOrCommentText(replyImagePairInfos);
        spannableStringBuilder.append(ed);

        updateEllipsizedInfo(replyImagePairInfos, spannableStringBuilder, AppContext.getDrawable2(R.mipmap.ic_avatar_default));

        // Replies take the avatar from the user's getAvatarUrl(), comments from the comment user's
        // avatar field.
        String headUrl = isReply ? replyItemData.user.getAvatarUrl() : commentItemData.user.avatar;
        ImageLoader.load(
                getActivity(),
                headUrl,
                R.mipmap.ic_avatar_default,
                R.mipmap.ic_avatar_default, 0, 0,
                new ImageLoadListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, target.ImageTarget target, source.ImageDataSource dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;
                        updateEllipsizedInfo(replyImagePairInfos, spannableStringBuilder, drawable);
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(engine.ImageLoadException loadException) {
                        Drawable drawable = AppContext.getDrawable2(R.mipmap.ic_avatar_default);
                        updateEllipsizedInfo(replyImagePairInfos, spannableStringBuilder, drawable);
                        return true;
                    }
                },
                null,
                new com.bumptech.glide.load.resource.bitmap.CircleCrop()
        );
    }

    /**
     * Ignores any pair that is not the current one, so a fetch that finishes after the user swiped
     * away does not repaint the panel.
     */
    private void updateUIState(ReplyOrCommentIndexAndRealPairs replyImagePairInfos) {
        ReplyOrCommentIndexAndRealPairs current = getCurrentReplyImagePair();
        if (replyImagePairInfos != current) {
            return;
        }
        if (replyImagePairInfos != null) {
            int likeCount = replyImagePairInfos.getLikeCount();
            boolean likeState = replyImagePairInfos.getLikedState();
            this.mControllerView.updatePraise(likeCount, likeState);
            ReplyOrCommentImageItemIndexInfo index = replyImagePairInfos.indexInfo;
            if (index
                    != null && index.replyOrComment && replyImagePairInfos.replyItemData != null) {
                // The reply button label gets the author's nickname appended; without post data it
                // shows the bare prefix.
                this.mControllerView.replyTextView.setText("回复" + replyImagePairInfos.replyItemData.user.nickname);
            } else if (index != null && !index.replyOrComment && replyImagePairInfos.commentItemData != null) {
                this.mControllerView.replyTextView.setText("回复" + replyImagePairInfos.commentItemData.user.nickname);
            } else {
                this.mControllerView.replyTextView.setText("回复");
            }
            // While the pair is not yet fetched, the whole info area is hidden rather than showing
            // stale data from another page.
            if (replyImagePairInfos.inited) {
                if (this.mShowEllipsizeState) {
                    // In folded mode the recycler is cleared; only expanded mode receives the
                    // pair.
                    this.mInfoAdapter.setData(null, true, null);
                } else {
                    this.mInfoAdapter.setData(replyImagePairInfos, true, null);
                }

                updateBottomInfosViewShowState();

                updateEllipsizedInfo(replyImagePairInfos);

                ViewUtils.setVisibilityState(view_infos, true, false);
            } else {
                ViewUtils.setVisibilityState(view_infos, false, false);
            }

        }
    }

    /**
     * Installs the delegate that the controller view calls through the forwarding agent; only
     * praise and reply actions do anything here.
     */
    public void initReplyActionCallback(ThreadActionControllerView.ForwardingReplyActionCallback agent) {
        agent.delegate = new ThreadActionControllerView.ReplyActionCallback() {

            @Override
            public void toSwitchReplyTag() {

            }

            @Override
            public void toStartPraiseAnimal(View praiseImage, ImageView mPraiseImageView,
                                            ImageView mPraiseTipImageView) {
                if (!checkLogin()) {
                    return;
                }
                // Uses the pager's current item rather than mShowPage, which can differ in the
                // middle of a swipe.
                int pos = mPicBrowserViewPager.getCurrentItem();
                if (pos < CollectionUtils.sizeOf(mReplyCommentImagePairs)) {
                    ReplyOrCommentIndexAndRealPairs replyOrCommentIndexAndRealPairs = mReplyCommentImagePairs.get(pos);
                    int drawableIdFrom;
                    int drawableIdTo;
                    boolean replyOrComment = replyOrCommentIndexAndRealPairs.indexInfo.replyOrComment;
                    // The animation direction comes from the liked state before the click: a liked
                    // post animates from the selected to the unselected icon. The stored state
                    // changes only in toClickPraise after the server answers.
                    boolean isLiked = replyOrComment ?
                            replyOrCommentIndexAndRealPairs.replyItemData.isLiked
                            : replyOrCommentIndexAndRealPairs.commentItemData.isLiked;

                    drawableIdFrom = isLiked ?
                            R.mipmap.icon_new_praise_for_detials_s
                            : R.mipmap.icon_new_praise_for_detials_uns;

                    drawableIdTo = isLiked ?
                            R.mipmap.icon_new_praise_for_detials_uns
                            : R.mipmap.icon_new_praise_for_detials_s;

                    AnimatorUtil.playSwapAnimation(mPraiseImageView, mPraiseTipImageView,
                            drawableIdFrom,
                            drawableIdTo);
                }

            }

            @Override
            public void toStartFavoritAnimal(View collection_button, ImageView mFavoritImageView, ImageView mFavoritTipImageView) {

            }

            @Override
            public void toShareStep() {
            }

            @Override
            public void toClickPraise(View imageView, ImageView mPraiseImageView,
                                      ImageView mPraiseTipImageView) {
                int pos = mPicBrowserViewPager.getCurrentItem();
                if (pos < CollectionUtils.sizeOf(mReplyCommentImagePairs)) {
                    ReplyOrCommentIndexAndRealPairs replyOrCommentIndexAndRealPairs = mReplyCommentImagePairs.get(pos);
                    boolean replyOrComment = replyOrCommentIndexAndRealPairs.indexInfo.replyOrComment;
                    if (replyOrComment) {
                        ThreadReplyItemData replyItem =
                                replyOrCommentIndexAndRealPairs.replyItemData;
                        // The requested state is the inverse of the current one; local state and
                        // count change only when the server code is 0, so a failed request leaves
                        // both as they were.
                        boolean liked = !replyItem.isLiked;
                        ResponseCallback<ResponsBean> bindable = new ResponseCallback<ResponsBean>() {
                            @Override
                            public void onFinish(boolean success) {
                                if (!success) {
                                    ToastUtils.show(R.string.msg_request_failed);
                                }
                            }

                            @Override
                            public void onSuccess(HttpResult<ResponsBean> result) {
                                // In the reply branch a nonzero code changes nothing and shows no
                                // message; the comment branch below shows the server message.
                                if (ResponseUtils.getCode(result.value) == 0) {
                                    replyItem.isLiked = liked;
                                    // Count moves by exactly one in the direction of the new
                                    // state: 10 likes becomes 11 on like, 9 on unlike.
                                    replyItem.likeCount += liked ? 1 : -1;
                                    mControllerView.updatePraise(replyItem.likeCount, liked);
                                }
                            }
                        };
                        ForumApi.likePost(replyItem.id, bindable,
                                this, liked);

                    } else {
                        CommentItemData commentItemData = replyOrCommentIndexAndRealPairs.commentItemData;
                        boolean liked = !commentItemData.isLiked;
                        ResponseCallback<ResponsBean> bindable = new ResponseCallback<ResponsBean>() {
                            @Override
                            public void onFinish(boolean success) {
                                if (!success) {
                                    ToastUtils.show(R.string.msg_request_failed);
                                }
                            }

                            @Override
                            public void onSuccess(HttpResult<ResponsBean> result) {
                                ResponsBean value = result.value;
                                if (ResponseUtils.getCode(value) == 0) {
                                    commentItemData.isLiked = liked;
                                    commentItemData.likeCount += liked ? 1 : -1;
                                    mControllerView.updatePraise(commentItemData.likeCount, liked);
                                } else {
                                    ToastUtils.showMessage(ResponseUtils.getMessage(value));
                                }
                            }
                        };
                        ForumApi.likePost(commentItemData.id, bindable,
                                this, liked);

                    }
                }
            }

            @Override
            public void toReplyStep() {
                showReplyDialog();
            }

            @Override
            public void toClickFavorite(View collection, ImageView mFavoritImageView, ImageView mFavoritTipImageView_Inner) {
            }
        };
    }

    /**
     * Finds and configures the views, then calls initAdapterItems last, because it needs the pager
     * and tv_page_index, which onPageSelected writes.
     */
    @Override
    public void initView(View v_root) {
        v_to_ellipsize = $(R.id.v_to_ellipsize);
        
        l_reply_infos_all = $(R.id.l_reply_infos_all);
        rcv_reply_infos_all = (WithBgRecyclerView) $(R.id.rcv_reply_infos_all);
        rcv_reply_infos_all.setUnScrollable(false);
        rcv_reply_infos_all.setCanvasHelperColor(new ColorResources.TransparentBorderDrawable(getContext()));
        rcv_reply_infos_all.setLayoutManager(new LinearLayoutManager(getContext()));
        mInfoAdapter      = new ThreadReplyAdapter();
        // Routes list events to mThreadActionListenerAgent and so to the reply listener installed
        // in onCreate.
        mInfoAdapter.threadInfo = mThreadActionListenerAgent;

        mInfoAdapter.setSizeCallback(this.getSizeCallback());
        mInfoAdapter.setTagForUICallback(getTagForUICallback());
        rcv_reply_infos_all.setAdapter(mInfoAdapter);

        v_reply_infos_ellipsized = (MoreTextViewContainer) $(R.id.v_reply_infos_ellipsized);

        // Applies a combining-character filter and an emoji filter to the folded text view.
        EmojiFilters.setFilterIfNotEmpty(v_reply_infos_ellipsized.folderText,
                new EmojiFilters.CombiningCharFilter(),
                EmojiFilters.newEmojiFilter(v_reply_infos_ellipsized.folderText, EmojiDatasUtil.noopListener)
        );
        mPicBrowserViewPager = (SafeViewPager) this.$(R.id.pic_browser);
        view_infos = this.$(R.id.view_infos);
        mControllerView = (ThreadActionControllerView) this.$(R.id.reply_controller_view);
        view_details_bottom = $(R.id.view_details_bottom);
        if (this.mControllerView != null) {
            this.mControllerView.setReplyActionCallback(this.mReplyAgent);
        }


        // mImageAdapter is still null here, so this call hides the bottom panel until the pager is
        // set up.
        this.updateBottomInfosViewShowState();

        tv_page_index = (TextView) $(R.id.tv_page_index);
        noedit_break = $(R.id.noedit_break);
        
        
        ViewUtils.setClickListenerClearTag(v_reply_infos_ellipsized.moreText, mClick);
        ViewUtils.setClickListenerClearTag(v_to_ellipsize, mClick);
        ViewUtils.setClickListenerClearTag(noedit_break, mClick);

        initAdapterItems();

    }

    /**
     * Clears delegates and adapter listeners so pending callbacks cannot reach the destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        this.mStoragePermissionAgent.handler = null;
        this.mLongClick.delegate = null;
        if (this.mImageAdapter != null) {
            this.mImageAdapter.release();

        }
        this.mZoomClick.clickListener = null;
        this.initThreadDetailsListener(false);
        super.onDestroy();
    }

    private ReplyOrCommentIndexAndRealPairs getCurrentReplyImagePair() {

        return getReplyImagePairInfosByIndex(mShowPage);
    }
    /**
     * An index at or past the list size returns null, which callers treat as "no info to show".
     */
    private ReplyOrCommentIndexAndRealPairs getReplyImagePairInfosByIndex(int index) {


        return index < CollectionUtils.sizeOf(mReplyCommentImagePairs) ?
                mReplyCommentImagePairs.get(index) : null;

    }

    /**
     * Posts a comment on the thread. Missing target reply or comment ids are sent as 0, and a
     * pending image that was not uploaded is sent as an empty id. On success only a toast is shown
     * and the dialog is reset; the returned comment is not added to the panel.
     */
    public void sendCommentContent(String content, ImageUploadItem pendingImage,
                                    ThreadReplyItemData replyData, CommentItemData commentData) {
        if (!checkLogin()) {
            return;
        }
        int reply = 0;
        int reply_replyed = 0;

        if (replyData != null) {
            reply = replyData.id;
        }
        if (commentData != null) {
            reply_replyed = commentData.id;
        }


        String imgId = "";
        if (pendingImage != null && pendingImage.image != null) {
            imgId = pendingImage.image.id;
        }

        ForumApi.createReply(this, this.mid, this.threadType, reply, reply_replyed, content, imgId, new ResponseCallback<ResponsBean<CommentItemData>>() {
            @Override
            public void onFinish(boolean success) {
            }

            @Override
            public void onSuccess(HttpResult<ResponsBean<CommentItemData>> result) {
                ResponsBean<CommentItemData> value = result.value;
                if (ResponseUtils.getCode(value) == 0) {
                    ToastUtils.show(R.string.msg_comment_success);
                    CommentItemData data = ResponseUtils.getData(value);
                    if (mReplyActionsDialog != null) {
                        mReplyActionsDialog.reset();
                    }
                } else {
                    ToastUtils.showMessage(ResponseUtils.getMessage(value));
                }


            }
        });
    }

    @Override
    public void dealArgments(Bundle arg) {
        super.dealArgments(arg);
        this.threadType = BundleUtils.getInt(arg, "thread_type", 0);
        this.mid = BundleUtils.getInt(arg, "thread_id", 0);
        this.mIndexStart = BundleUtils.getInt(arg, "browse_index", 0);
    }

    /**
     * Parses the JSON into index infos and pairs them up; empty input returns null, and a null
     * parse leaves mReplyCommentImagePairs unchanged, which makes initAdapterItems return early if
     * it is still null.
     */
    @Override
    public String dealJsonData(String jsonData) {
        if (StringUtils.isEmptyString(jsonData)) {
            return null;
        }
        List<ReplyOrCommentImageItemIndexInfo> pictureType = JsonUtils.fromJson(jsonData, new TypeToken<List<ReplyOrCommentImageItemIndexInfo>>() {
        }.getType());
        if (pictureType != null) {
            this.mReplyCommentImagePairs = ReplyOrCommentIndexAndRealPairs.translateToPairs(pictureType);
        }
        return jsonData;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_reply_and_comment_pic_browse;
    }

    public ThreadActionControllerView.ForwardingReplyActionCallback getReplyAgent() {
        return mReplyAgent;
    }

    /**
     * Starts the fetch or render for the current pair; nothing happens when no pairs were parsed.
     */
    @Override
    public void initData() {

        this.updateUIState();

    }

    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult result, Map<String, Boolean> resultMap) {
        super.onActivityPermissionResult(result, resultMap);
        // 12002 is the picker handler's request code; the picker is reopened without the rationale
        // prompt.
        if (result.requestCode == 12002) {
            openPicSelectorByCheckPermission(false);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the reply listener and the praise or reply action delegate that the views wired
        // in initView forward to.
        this.initThreadDetailsListener(true);
        initReplyActionCallback(this.mReplyAgent);
    }

    /**
     * Routes results by request code: 11001 carries one image URI, 11002 is the picker result and
     * may carry several URIs in ClipData, and 12031 retries the image save. Any other code goes to
     * the superclass. A resultCode of -1 is Activity.RESULT_OK; non-OK results are still reported
     * as handled.
     */
    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 11001) {
            if (requestCode != 11002) {
                if (requestCode != 12031) {
                    return super.onDealActivityResult(requestCode, resultCode, data);
                }
                this.toSaveImage(false);
                return true;
            }
            if (resultCode == -1) {
                if (data == null) {
                    return true;
                }
                // ClipData is present for multi-selection; URIs that are null, have an empty path
                // or cannot be resolved are skipped, and onPicsSelected then uses only the first
                // image.
                ClipData clipData = data.getClipData();
                List<ImageUploadItem> pendingImages;
                if (clipData != null) {
                    pendingImages = new ArrayList<ImageUploadItem>();
                    for (int index = 0; index < clipData.getItemCount(); index++) {
                        ClipData.Item item = clipData.getItemAt(index);
                        Uri uri = item.getUri();
                        if (uri != null && !StringUtils.isEmptyString(uri.getPath())) {
                            UploadRequest request = UriResolver.resolve(uri);
                            if (request != null) {
                                ImageUploadItem pendingImage = new ImageUploadItem(request.path);
                                pendingImages.add(pendingImage);
                            }
                        }

                    }
                } else {
                    Uri uri = data.getData();
                    if (uri == null || StringUtils.isEmptyString(uri.getPath())) {
                        ToastUtils.show(R.string.msg_toast_picture_selector_failed_remind);
                        SpManager.getInstance().reset();
                        return true;
                    }
                    UploadRequest request = UriResolver.resolve(uri);
                    if (request == null) {
                        return true;
                    }
                    pendingImages = new ArrayList<ImageUploadItem>();
                    ImageUploadItem pendingImage = new ImageUploadItem(request.path);
                    pendingImages.add(pendingImage);
                }
                onPicsSelected(pendingImages);
            }
        } else if (resultCode == -1) {
            if (data == null) {
                return true;
            }
            Uri targetUri = data.getData();
            if (targetUri == null || StringUtils.isEmptyString(targetUri.getPath())) {
                return true;
            }
            UploadRequest request = UriResolver.resolve(targetUri);
            if (request == null) {
                return true;
            }
            List<ImageUploadItem> pendingImages = new ArrayList<>();
            ImageUploadItem pendingImage = new ImageUploadItem(request.path);
            pendingImages.add(pendingImage);
            onPicsSelected(pendingImages);
        }

        return true;
    }

    @Override
    public void onPageScrollStateChanged(int v1) {
    }

    /**
     * Page shown as of the last onPageScrolled call, used to detect when a swipe crosses the
     * midpoint.
     */
    int lastShowPage = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int curShowPage = position;
        float alpha;
        // Past the middle of the swipe the next page counts as shown; the bottom bar fades out around it
        if (positionOffset > center) {
            curShowPage++;
            alpha = (positionOffset - (1 - offset)) / offset;
        } else {
            alpha = (offset - positionOffset) / offset;
        }
        alpha = Math.max(0f, Math.min(1f, alpha));
        boolean isPageChanged = curShowPage != lastShowPage;
        // Crossing the midpoint resets the folded state and repaints from the new pair's cached
        // data; fetching is left to onPageSelected.
        if (isPageChanged) {
            lastShowPage = curShowPage;
            mShowEllipsizeState = true;
            mShowPage = curShowPage;
            updateUIState(getCurrentReplyImagePair());

        }
        // Skips the refresh when alpha has not changed, for example while it stays clamped at 0
        // across the middle band.
        if (alpha != mAlpha) {
            mAlpha = alpha;
            updateBottomInfosViewShowState();
        }
    }

    @Override
    public void onPageSelected(int position) {
        mShowPage = position;
        // The counter is 1-based: position 2 of 5 pages shows "3/5".
        tv_page_index.setText((position + 1) + "/" + mImageAdapter.getCount());

        mShowEllipsizeState = true;
        // The no-argument form fetches the pair's post if needed, otherwise renders it.
        updateUIState();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 12031 retries toSaveImage(false) whatever the grant results are, so the
        // permission check runs again.
        if (requestCode == 12031) {
            toSaveImage(false);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void openPicSelectorByCheckPermission(boolean showRemind) {
        PermissionHelper.PermissionHelperAgent agent = mPicStorageCallbackAgent;
        // On APIs where isMediaPermissionApi is true, no permission is requested and the picker
        // opens directly.
        if (SdkVersionUtils.isMediaPermissionApi()) {
            agent.onGranted();
        } else {
            int requestCode = PermissionHelper.getRequestCode("android.permission.WRITE_EXTERNAL_STORAGE");
            PermissionHelper.requestPermission(getActivity(), showRemind, agent, requestCode);
        }
    }

    /**
     * Only the first selected image is used. It requires mReplyActionsDialog to exist; the picker
     * is normally opened from that dialog's button.
     */
    private void onPicsSelected(List<ImageUploadItem> items) {
        if (CollectionUtils.isEmptyCollection(items)) {
            return;
        }
        mReplyActionsDialog.setImage(items.get(0));
        mReplyActionsDialog.uploadImage();
    }

    /**
     * Fetches a comment's post by commentId; both the reply id and the comment id must be
     * positive. isRequesting prevents duplicate fetches while the user swipes back and forth, and
     * onFinally clears it. parseResponse stores the parsed groups on the pair before onSuccess
     * repaints.
     */
    private void requestCommentItemData(ReplyOrCommentIndexAndRealPairs replyImagePairs) {
        ReplyOrCommentImageItemIndexInfo pairInfo = replyImagePairs.indexInfo;
        int replyId = pairInfo.replyId;
        int commentId = pairInfo.commentId;
        if (replyId <= 0) {
            return;
        }
        if (commentId <= 0) {
            return;
        }

        if (replyImagePairs.isRequesting) {
            return;
        }
        replyImagePairs.isRequesting = true;


        ForumApi.getPostDetail(commentId, new ResponseCallback<ResponsBean<CommentItemData>>() {
            @Override
            public Object parseResponse(Response input) throws JSONException {
                ResponsBean<CommentItemData> result = (ResponsBean) super.parseResponse(input);
                if (ResponseUtils.getCode(result) == 0) {
                    CommentItemData threadReplyItemData = ResponseUtils.getData(result);
                    String comment = threadReplyItemData.content;
                    ArrayList iqooElementGroups = IQOOHtmlParser.parseIndexedGroups(new ReplyEmojiFilter(), comment);
                    replyImagePairs.setC_iqooElementGroups_hasImage(threadReplyItemData, iqooElementGroups);
                }
                return result;
            }

            @Override
            public void onFinally() {
                replyImagePairs.isRequesting = false;
            }

            @Override
            public void onFinish(boolean success) {
                if (!success) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }

            @Override
            public void onSuccess(HttpResult result) {
                SimpleResponse value = (SimpleResponse) result.value;
                if (ResponseUtils.getCode(value) == 0) {
                    // updateUIState drops the repaint if the user has swiped away; the pair keeps
                    // its data, so returning to it later renders without fetching.
                    updateUIState(replyImagePairs);
                } else {
                    ToastUtils.showMessage(ResponseUtils.getMessage(value));
                }

            }
        }, this);
    }

    /**
     * Same flow as requestCommentItemData but keyed only on replyId; a nonzero server code shows
     * no message here.
     */
    private void requestReplyItemData(ReplyOrCommentIndexAndRealPairs replyImagePairs) {
        int replyId = replyImagePairs.indexInfo.replyId;
        if (replyId <= 0) {
            return;
        }
        if (replyImagePairs.isRequesting) {
            return;
        }
        replyImagePairs.isRequesting = true;


        ForumApi.getPostDetail(replyId, new ResponseCallback<ResponsBean<ThreadReplyItemData>>() {
            @Override
            public Object parseResponse(Response input) throws JSONException {
                ResponsBean result = (ResponsBean) super.parseResponse(input);
                if (ResponseUtils.getCode(result) == 0) {
                    ThreadReplyItemData threadReplyItemData = (ThreadReplyItemData) result.Data;
                    String comment = threadReplyItemData.content;
                    ArrayList iqooElementGroups = IQOOHtmlParser.parseIndexedGroups(new CommentEmojiFilter(), comment);
                    replyImagePairs.setC_iqooElementGroups_hasImage(threadReplyItemData, iqooElementGroups);
                }
                return result;
            }

            @Override
            public void onFinally() {
                replyImagePairs.isRequesting = false;
            }

            @Override
            public void onFinish(boolean success) {
                if (!success) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }

            @Override
            public void onSuccess(HttpResult result) {
                SimpleResponse value = (SimpleResponse) result.value;
                if (ResponseUtils.getCode(value) == 0) {
                    updateUIState(replyImagePairs);
                }

            }
        }, this);
    }

    /**
     * On APIs where isMediaPermissionApi is true, the save runs at once; otherwise
     * PermissionHelper asks first and calls the agent's onGranted on success.
     */
    final void toSaveImage(boolean showRemind) {
        if (SdkVersionUtils.isMediaPermissionApi()) {
            mStoragePermissionAgent.onGranted();
        } else {
            PermissionHelper.requestPermission(getActivity(),
                    showRemind, mStoragePermissionAgent,
                    PermissionHelper.getRequestCode(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
    }

    /**
     * The dialog is built once and rebound to the new target on each call. Its show and dismiss
     * callbacks refresh the bottom panel, which stays hidden while the dialog is showing.
     */
    public final void showReplyDialog(ThreadReplyItemData replyData, CommentItemData commentData,
                                       boolean expand) {
        if (!checkLogin()) {
            return;
        }
        if (mReplyActionsDialog == null) {
            mReplyActionsDialog = ReplyDialog.create(getActivity(), true,
                    this.getSizeCallback(),
                    getTagForUICallback(),
                    new DialogListener.SimpleDialogListener<ReplyDialog, String>() {
                        @Override
                        public void onShow(BaseDialog baseDialog) {
                            updateBottomInfosViewShowState();
                        }

                        @Override
                        public void onDismiss(BaseDialog baseDialog) {
                            updateBottomInfosViewShowState();
                        }

                        @Override
                        public void onResult(BaseDialog baseDialog, Object obj, int buttonType) {
                            ReplyDialog dialog = (ReplyDialog) baseDialog;
                            String content = (String) obj;
                            switch (buttonType) {
                                case 1: // submit
                                    // Reads the target back from the dialog because the dialog is
                                    // reused; the arguments of the first showReplyDialog call
                                    // would be stale.
                                    ThreadReplyItemData replyData = dialog.replyData;
                                    CommentItemData commentData = dialog.commentData;
                                    sendCommentContent(content, dialog.pendingImage, replyData, commentData);
                                   
                                    break;
                                // Button type 2 opens the picker, whose result ends in
                                // onPicsSelected attaching the image to this dialog.
                                case 2: // pick a picture

                                    openPicSelectorByCheckPermission(true);
                                    break;
                            }
                        }
                    });
        }


        mReplyActionsDialog.bind(replyData, commentData, expand, false);

    }

    /**
     * Replies to the post of the pager's current image; the adapter count check also bounds the
     * index into mReplyCommentImagePairs, since both use the same list.
     */
    public final void showReplyDialog() {

        int pos = mPicBrowserViewPager.getCurrentItem();
        BrowsePagerAdapter mImageAdapter = this.mImageAdapter;
        if (mImageAdapter == null || pos >= mImageAdapter.getCount()) {
            return;
        }
        ReplyOrCommentIndexAndRealPairs infos = mReplyCommentImagePairs.get(pos);
        showReplyDialog(infos.replyItemData, infos.commentItemData, false);
    }

    private void updateEllipsizedInfo(ReplyOrCommentIndexAndRealPairs replyImagePairs, SpannableStringBuilder spb, Drawable drawable) {
        // Posted to the view's queue so it runs on the UI thread, including when called from the
        // image load callback; the current-pair check runs at execution time, after any swipe.
        this.v_reply_infos_ellipsized.post(new Runnable() {
            @Override
            public void run() {
                if (replyImagePairs == null) {
                    return;
                }
                if (replyImagePairs != getCurrentReplyImagePair()) {
                    return;
                }
                SpannableStringBuilder foldedContent = new SpannableStringBuilder();

                // The avatar is drawn as a 15dp square over the placeholder text, followed by a
                // space and the post text.
                int width = DensityUtils.dp2px(15);
                int height = DensityUtils.dp2px(15);
                drawable.setBounds(0, 0, width, height);
                SpannableString headSpanText = new SpannableString("头像 ");
                headSpanText.setSpan(
                        new DrawableImageSpan(
                                2,
                                (Application) AppContext.appContext,
                                drawable),
                        0,
                        headSpanText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                foldedContent.append(headSpanText);
                foldedContent.append(" ");
                foldedContent.append(spb);
                v_reply_infos_ellipsized.setMoreRemind("全部");
                v_reply_infos_ellipsized.setFoldedContent(1, foldedContent);
            }
        });

    }

    /**
     * Dispatches on whether the current pair has been fetched: unfetched pairs start a reply or
     * comment request, and fetched ones render at once.
     */
    private void updateUIState() {
        ReplyOrCommentIndexAndRealPairs replyImagePairInfos = getCurrentReplyImagePair();
        if (replyImagePairInfos == null) {
            return;
        }
        if (!replyImagePairInfos.inited) {
            // replyOrComment true means the image belongs to a reply, so the reply id is used;
            // false means a comment.
            if (replyImagePairInfos.indexInfo.replyOrComment) {
                requestReplyItemData(replyImagePairInfos);
            } else {
                requestCommentItemData(replyImagePairInfos);
            }
        } else {
            updateUIState(replyImagePairInfos);
        }

    }

    /**
     * Pager adapter over the pairs; each page is a LivePhotoView whose ZoomImageView shares one
     * scale forwarder, one click forwarder and one long-click listener, all read at page creation.
     */
    public static final class ReplyPagerAdapter extends BrowsePagerAdapter<ZoomImageView, ReplyOrCommentIndexAndRealPairs> {
        /**
         * One forwarder for all pages; its listener is set by the fragment and cleared in release.
         */
        public final ZoomImageView.ScaleGestureForwarder scaleListener = new ZoomImageView.ScaleGestureForwarder();

        public View.OnLongClickListener longClickListener;

        public final ZoomImageView.SingleClickForwarder singleClickListener;

        public ReplyPagerAdapter(List<ReplyOrCommentIndexAndRealPairs> pictureType,
                                 ZoomImageView.SingleClickForwarder clickForwarder) {
            super(pictureType);
            singleClickListener = clickForwarder;
        }

        @Override
        public final ImageTarget createThumbTarget(BrowsePagerAdapter.PageItem pageItem) {
            // Thumbnails load into ZoomImageTargetCompat; originals use ReplyZoomTarget, which
            // also updates the page state.
            return new ZoomImageTargetCompat(pageItem);
        }

        @Override
        public final ImageTarget createOriginalTarget(BrowsePagerAdapter.PageItem pageItem) {
            return new ReplyZoomTarget(pageItem);
        }

        @Override
        public final void onItemsLoaded() {

        }

        @Override
        public final void loadItem(ViewGroup container, BrowsePagerAdapter.PageItem pageItem) {
            super.loadItem(container, pageItem);

        }

        @Override
        public final ZoomImageView bindImageView(BrowsePagerAdapter.PageItem pageItem, View itemView) {
            LivePhotoView container = (LivePhotoView) itemView;
            Image image = ((ReplyOrCommentIndexAndRealPairs) pageItem.data).getImage();
            // The live badge shows only for images flagged isLive; a pair with no image hides it.
            if (image != null && image.isLive) {
                ViewUtils.setVisibilityState(container.liveFlag, true, false);
            } else {
                ViewUtils.setVisibilityState(container.liveFlag, false, false);
            }

            return (ZoomImageView) container.liveImage;
        }

        @Override
        public final LivePhotoView createPhotoView(ViewGroup container) {
            LivePhotoView mLivePhotoView = new LivePhotoView(container.getContext(), null, R.layout.view_live_photo_player_for_reply_comment_browser);
            ZoomImageView imageView = (ZoomImageView) mLivePhotoView.liveImage;

            imageView.setOnScaleGestureListener(scaleListener);


            imageView.setOnSingleClickCallback(singleClickListener);
            imageView.setOnLongClickListener(longClickListener);

            // Each view is configured once here, so listeners assigned to the adapter after a page
            // exists do not reach that page.
            imageView.setJumpClick(true);
            return mLivePhotoView;
        }

        @Override
        public final void release() {
            super.release();

            scaleListener.listener = null;

        }

        public final class ReplyZoomTarget extends ZoomImageTarget {
            public final BrowsePagerAdapter.PageItem<ZoomImageView, ReplyOrCommentIndexAndRealPairs> pageItem;

            public ReplyZoomTarget(BrowsePagerAdapter.PageItem<ZoomImageView, ReplyOrCommentIndexAndRealPairs> pageItem) {
                super(pageItem.image);
                this.pageItem = pageItem;
            }

            @Override
            public final boolean onLoadFailed(engine.ImageLoadException exception) {
                BrowsePagerAdapter.PageItem<ZoomImageView, ReplyOrCommentIndexAndRealPairs> item = pageItem;
                if (item != null) {
                    // Marks the page item with state 2 on failure and consumes the error, so the
                    // target does not handle it further.
                    item.setState(2);
                    if (ReplyPagerAdapter.this.stateListener != null) {
                        ReplyPagerAdapter.this.stateListener.getCurrentPageItem();
                    }
                }
                return true;
            }

            @Override
            public final boolean onResourceReady(Object resource, Object model,
                                              target.ImageTarget target, source.ImageDataSource dataSource,
                                              boolean isFirstResource) {
                Drawable drawable = (Drawable) resource;

                // Stops a still-running earlier request stored under the tag_id_for_zoom tag
                // before this drawable is shown.
                target.ImageTarget oldLoad = (target.ImageTarget) this.imageView.getTag(R.string.tag_id_for_zoom);
                com.bumptech.glide.request.target.Target gifTarget = oldLoad == null ? null : oldLoad.target;
                if (gifTarget != null) {
                    if (gifTarget.getRequest() != null
                            && gifTarget.getRequest().isRunning()) {
                        gifTarget.getRequest().clear();
                    }
                }
                if (pageItem != null && ReplyPagerAdapter.this.stateListener != null) {
                    ReplyPagerAdapter.this.stateListener.getCurrentPageItem();
                }
                super.showDrawable(drawable);
                return true;
            }
        }
    }
}
