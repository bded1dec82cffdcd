/*
 * Binds one blog-style thread row in a list: the author header with follow and message actions,
 * the title with search-keyword highlighting and folding, an optional topic tag, and either a
 * single cover cell or a small image grid. bind is the entry point; it stores the item, listener
 * and flags in fields, then calls bindUserActions and, only when the item reference changed,
 * bindTitle, and both read the stored item rather than an argument. Media goes one of two ways: a
 * cover present fills a lazily created ImageCoverItemHolder sized from the screen width, otherwise
 * a fresh ImageGridAdapter builds up to three cells, or every image for type 7 threads, in a
 * non-scrolling three-column grid. Taps on the row's views go through one shared clickListener
 * that dispatches by view identity to the ThreadItemListener.
 */
package thread.item.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.click.ClickForwarder;
import decoration.GridSpacingDecoration;
import delegate.AdapterDelegate;
import density.DensityUtils;
import viewholder.BaseViewHolder;
import app.api.WhiteHostManager;
import image.ImageConfig;
import image.ImageLoader;
import convert.BoolUtils;
import app.bbs.viewholder.ImageCoverItemHolder;
import app.bbs.viewholder.BlogImageClickListener;
import app.bbs.viewholder.MediaGridHolder;
import app.item.model.ItemViewTypeData;
import dormedor.ThreadItemListener;
import app.span.style.StyleSpan;
import target.ImageViewTarget;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.image.transform.RoundedFitTransformation;
import transformation.ImageTransformation;
import ui.holder.BaseFragmentHolder;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.corel.IQOOGridLayoutManager;
import com.cymerio.bbs.thread.MotionPhotoXmpUtil;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.widgets.FolderTextView;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.cymerio.bbs.widgets.MoreTextViewContainer;
import com.leaf.net.response.beans.Cover;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.SimpleUser2;
import com.leaf.net.response.beans.SimpleUser3;
import com.leaf.net.response.beans.SimpleUserGroup;
import com.leaf.net.response.beans.Topic;

import java.util.ArrayList;
import java.util.List;

public class BlogThreadViewHolder extends BaseFragmentHolder {

    /**
     * Current thread item, replaced on every bind; it may be null, in which case the media and
     * topic sections are hidden and most click branches do nothing.
     */
    public IListThreadItem item;
    /**
     * Listener and flags as passed to the latest bind; bindUserActions is handed the same flag
     * values as arguments.
     */
    public ThreadItemListener listener;
    public boolean showFlagIcon;
    public boolean showUserActions;

    public final ImageView avatarView;
    public final ImageView officeView;
    public final TextView nicknameView;
    public final TextView userExtraView;
    public final TextView timeSourceView;
    public final ImageView flagIconView;
    public final View userActionsView;
    public final TextView privateMsgView;
    public final TextView followView;
    public final MoreTextViewContainer moreTextContainer;
    public final TextView topicView;
    public final View topicLayout;
    public final TextView followedView;

    public final ViewGroup coverLayout;
    /**
     * Created on the first bind that has a cover and reused afterwards, so its view is added to
     * coverLayout once per holder.
     */
    public ImageCoverItemHolder coverView;

    public final ViewGroup imagesLayout;
    public final RecyclerView imagesRecycler;
    /**
     * Replaced with a new instance on every bind that shows the grid.
     */
    public ImageGridAdapter imageAdapter;

    /**
     * One forwarder is shared by every clickable view in the row; onThrottledClick tells them
     * apart by comparing the clicked view by identity with the holder's fields, then calls the
     * matching listener method with the current item.
     */
    public final ClickForwarder.ThrottledClickForwarder clickListener = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View v) {
            // A tap on the row itself opens the thread; like most branches it ignores the tap when
            // no item is bound.
            if (v == itemView) {
                if (item == null) {
                    return;
                }
                if (listener != null) {
                    listener.onBlogItemClick(item);
                }

            } else if (v == avatarView || v == nicknameView||v == userExtraView) {
                if (item == null) {
                    return;
                }
                if (listener != null) {
                    listener.onBlogItemAvatarClick(item);
                }

            } else if (v == followView) {
                if (item == null) {
                    return;
                }
                // The holder is passed along with the item, giving the listener access to this
                // row's followView and followedView.
                if (listener != null) {
                    listener.onBlogItemToFollowUser(BlogThreadViewHolder.this, item);
                }

            } else if (v == privateMsgView) {
                if (listener != null) {
                    listener.onBlogItemToMsgUser(item);
                }

            } else if (v == followedView) {
                if (item == null) {
                    return;
                }
                if (listener != null) {
                    listener.onBlogItemToCancleFollowUser(BlogThreadViewHolder.this, item);
                }

            } else if (v == topicView) {
                if (item == null) {
                    return;
                }
                if (listener != null) {
                    listener.onBlogItemTopicClick(item);
                }

            } else if (v == moreTextContainer) {
                // Tapping the folded text container opens the thread like a row tap; only the more
                // button inside it expands the text.
                if (listener != null) {
                    listener.onBlogItemClick(item);
                }

            } else if (v == moreTextContainer.moreText) {
                // expand the folded title text and hide the "more" button
                FolderTextView folderTextView = moreTextContainer.folderText;
                // Both fold flags are reset before the full text is set, and invalidate forces a
                // redraw with the new state.
                folderTextView.folded = false;
                folderTextView.foldChecked = false;
                folderTextView.setText(folderTextView.fullText);
                folderTextView.invalidate();
                ViewUtils.setVisibilityState(moreTextContainer.moreText, false, false);
            }
        }
    });

    /**
     * Looks up every view once and wires them to the shared clickListener. The grid's layout
     * manager and spacing decoration are added here, once per holder, so rebinding never stacks a
     * second decoration.
     */
    public BlogThreadViewHolder(ViewGroup parent, int viewType) {
        super(parent, viewType);

        //user
        avatarView = findView(R.id.iv_avatar);
        officeView = findView(R.id.iv_office);
        findView(R.id.ll_user_infos);
        nicknameView = findView(R.id.tv_nickname);
        userExtraView = findView(R.id.tv_user_extra_show);
        timeSourceView = findView(R.id.tv_time_source);
        flagIconView = findView(R.id.iv_icon_flag);
        userActionsView = findView(R.id.ll_user_actions);
        privateMsgView = findView(R.id.tv_to_private_msg);
        followView = findView(R.id.tv_to_follow);
        moreTextContainer = findView(R.id.more_text_container);

        //topic
        topicView = findView(R.id.tv_thread_topic);
        topicLayout = findView(R.id.l_thread_topic);
        followedView = findView(R.id.tv_followed);

        //images
        coverLayout = findView(R.id.l_img_cover);
        imagesLayout = findView(R.id.l_imgs);
        imagesRecycler = findView(R.id.recy_imgs);


        parent.getContext();
        RecyclerView.LayoutManager layoutManager = new NonScrollGridLayoutManager();

        DensityUtils.init(4);
        imagesRecycler.setLayoutManager(layoutManager);
        // A 4dp gap between grid cells, the same gap the cover sizing in bind subtracts between
        // its three columns.
        int spacingInPixels = DensityUtils.dpToPx(4f, getActivity());
        // Three matches the column count used in ImageGridAdapter.buildItems.
        imagesRecycler.addItemDecoration(new GridSpacingDecoration(3, spacingInPixels));

        // itemView gets the listener too, which is how taps outside the individual controls open
        // the thread.
        ViewUtils.setClickListenerClearTag(itemView, clickListener);
        ViewUtils.setClickListenerClearTag(avatarView, clickListener);
        ViewUtils.setClickListenerClearTag(nicknameView, clickListener);
        ViewUtils.setClickListenerClearTag(userExtraView, clickListener);

        ViewUtils.setClickListenerClearTag(privateMsgView, clickListener);
        ViewUtils.setClickListenerClearTag(followView, clickListener);
        ViewUtils.setClickListenerClearTag(followedView, clickListener);

        ViewUtils.setClickListenerClearTag(topicView, clickListener);

        ViewUtils.setClickListenerClearTag(moreTextContainer, clickListener);
        ViewUtils.setClickListenerClearTag(moreTextContainer.moreText, clickListener);

    }

    /**
     * Binds one item and its listener. Media and topic are rebuilt on every call, while the title
     * is rebuilt only when the item object differs from the previous one. A null item hides cover,
     * grid and topic, hides the flag icon and action bar, and leaves the title text as it was,
     * because bindTitle returns early.
     */
    public void bind(IListThreadItem item, int index, boolean showFlagIcon, boolean showUserActions, ThreadItemListener listener) {
        // Exposure is reported on every bind, before the fields change, including binds with a
        // null item.
        PageTracker.trackThreadExposure(this, TrackRecord.create(TrackEvent.Event_PostExpose, getReportPage()), item);

        this.listener = listener;
        // The previous item is kept so a real change of item can be detected by reference.
        IListThreadItem itemOld = this.item;
        this.item = item;
        this.showFlagIcon = showFlagIcon;
        this.showUserActions = showUserActions;

        {
            // Must run after the fields are set, because bindUserActions reads this.item rather
            // than an argument.
            bindUserActions(showFlagIcon, showUserActions);
        }

        if (item == null) {
            ViewUtils.setVisibilityState(coverLayout, false, false);
            ViewUtils.setVisibilityState(imagesLayout, false, false);
        } else {
            List<Image> images = item.getImages();
            Cover cover = item.getCover();

            // Only type 2 items with a video object count as video; this keeps an item with
            // neither images nor cover visible and decides the play icon on a cover.
            boolean hasVideo = item.getType() == 2 && item.getVideo() != null;

            // Three outcomes: nothing to show hides both layouts, a cover takes precedence over
            // images and video, and otherwise the image grid is used.
            if (CollectionUtils.isEmptyCollection(images) && cover == null && !hasVideo) {
                ViewUtils.setVisibilityState(coverLayout, false, false);
                ViewUtils.setVisibilityState(imagesLayout, false, false);

            } else if (cover != null) {
                ViewUtils.setVisibilityState(coverLayout, true, false);
                ViewUtils.setVisibilityState(imagesLayout, false, false);

                if (coverView == null) {
                    coverView = new ImageCoverItemHolder(coverLayout);
                    coverLayout.addView(coverView.itemView);
                }
                coverView.sizeCallback = sizeCallback;
                coverView.tagForUICallback = tagForUICallback;

                // The cover cell carries the total image count, for example 6 when the thread has
                // six images behind its cover.
                int itemCount = CollectionUtils.sizeOf(images);
                MediaGridHolder.MediaItem mediaItem = new MediaGridHolder.MediaItem(1);
                mediaItem.leftTop = true;
                mediaItem.rightTop = true;
                mediaItem.rightBottom = true;
                mediaItem.leftBottom = true;
                mediaItem.count = itemCount;
                // Cover URL with the file's real dimensions, which drive the sizing below.
                Image image = Image.create(cover.url,0,0);
                image.width = cover.fileWidth;
                image.height = cover.fileHeight;
                mediaItem.itemData = image;

                LivePhotoView livePhotoView = coverView.livePhotoView;
                ViewUtils.setVisibilityState(livePhotoView, true, false);
                ViewUtils.setVisibilityState(coverView.playIcon, hasVideo, false);
                ViewUtils.setVisibilityState(coverView.moreCountText, false, false);
                coverView.bindCountText(mediaItem, false);
                coverView.delegate = mediaItem;

                // the cover cell is at least one column of a three-column grid wide and high
                int itemWidth = coverView.getScreenWidth();
                // Example: on a 1080 px screen where 20dp is 60 px and 4dp is 12 px, contentWidth
                // is 1080 - 120 = 960 and cellSize is round((960 - 24) / 3) = 312, so the largest
                // bound is 960 wide and 624 high.
                int horizontalMargin = DensityUtils.dp2px(coverView.getContext(), 20f);
                int spacing = DensityUtils.dp2px(coverView.getContext(), 4f);
                int contentWidth = itemWidth - horizontalMargin * 2;
                int cellSize = Math.round((contentWidth - spacing * 2) / 3f);
                livePhotoView.setMinimumWidth(cellSize);
                livePhotoView.setMinimumHeight(cellSize);
                Image coverImage = coverView.delegate.itemData;
                if (coverImage != null) {
                    int width = coverImage.width;
                    ImageView liveImage = livePhotoView.liveImage;
                    int height;
                    // With known dimensions, calculateSize gets the same bounds the fallback sets
                    // on its transformation: cellSize as both minima, contentWidth and twice
                    // cellSize as maxima. Slots 0 and 1 give the view size and slots 2 and 3 the
                    // size passed to getResizedUrl. Any zero or negative dimension, or a
                    // non-positive cell, takes the fallback.
                    if (width > 0 && (height = coverImage.height) > 0 && cellSize > 0) {
                        int[] size = RoundedFitTransformation.calculateSize(width, height, cellSize, cellSize, contentWidth, cellSize * 2);
                        int viewWidth = size[0];
                        int viewHeight = size[1];
                        int requestWidth = size[2];
                        int requestHeight = size[3];
                        String url = WhiteHostManager.getResizedUrl(coverImage.url, requestWidth, requestHeight, true);
                        // Layout params are changed in place, fixing the view's exact size before
                        // the load starts.
                        liveImage.getLayoutParams().width = viewWidth;
                        liveImage.getLayoutParams().height = viewHeight;
                        ImageLoadUtils.loadPlain(coverView.getActivity(), url, liveImage);
                    } else {
                        // size unknown: let the transformation fit the image between the cell bounds
                        liveImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        liveImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        Context context = coverView.getActivity();
                        String coverUrl = mediaItem.itemData.url;
                        // Recomputes the same bounds from the activity context; requestWidth is
                        // capped at 1080, so with maxWidth 960 it stays 960 and on a wider layout
                        // it would be 1080.
                        int margin = DensityUtils.dp2px(context, 20f);
                        int gap = DensityUtils.dp2px(context, 4f);
                        int maxWidth = itemWidth - margin * 2;
                        int minSize = Math.round((maxWidth - gap * 2) / 3f);
                        int requestWidth = Math.min(1080, maxWidth);
                        int maxHeight = minSize * 2;
                        String url = WhiteHostManager.getResizedUrl(coverUrl, requestWidth, maxHeight, false);
                        int defaultPlaceholder = ImageConfig.placeholder;
                        // FIT_CENTER target; the transformation receives the minimum and maximum
                        // bounds computed just above.
                        ImageViewTarget imageTarget = new ImageViewTarget(liveImage, 0, 0);
                        imageTarget.scaleType = ImageView.ScaleType.FIT_CENTER;
                        ImageTransformation[] transformations = new ImageTransformation[1];
                        context.getApplicationContext();
                        RoundedFitTransformation transformation = new RoundedFitTransformation();
                        transformation.minWidth = minSize;
                        transformation.maxWidth = maxWidth;
                        transformation.minHeight = minSize;
                        transformation.maxHeight = maxHeight;
                        transformation.roundDp = 0;
                        transformations[0] = transformation;
                        ImageLoader.load(context, url, R.mipmap.ic_default_video_cover,
                                R.mipmap.ic_default_video_cover, Integer.MIN_VALUE, Integer.MIN_VALUE,
                                null, imageTarget, transformations);
                    }
                }
                // Runs for both sizing branches, after the image load has been started.
                livePhotoView.setVideo(null);

            } else {
                ViewUtils.setVisibilityState(coverLayout, false, false);
                ViewUtils.setVisibilityState(imagesLayout, true, false);

                // A new adapter is made on every bind, so no grid items survive from the previous
                // item. The listener and page callbacks must be set before setAdapter and updateItems
                // so the first bound cells see them.
                imageAdapter = new ImageGridAdapter();
                imageAdapter.listener = listener;
                imageAdapter.setSizeCallback(sizeCallback);
                imageAdapter.setTagForUICallback(tagForUICallback);
                imagesRecycler.setAdapter(imageAdapter);
                imageAdapter.setData(item, true, null);
            }
        }

        // this.item is the same object as the argument here; a null item or one without a topic
        // hides the whole topic layout.
        if (this.item != null && this.item.getThreadTopic() != null) {
            Topic topic = this.item.getThreadTopic();
            ViewUtils.setVisibilityState(topicLayout, true, false);
            topicView.setText(topic.content);
        } else {
            ViewUtils.setVisibilityState(topicLayout, false, false);
        }

        // Reference comparison: rebinding the same item object skips bindTitle, so a title the
        // user expanded with the more button stays expanded.
        if (item != itemOld) {
            bindTitle(itemOld);
        }
    }

    /**
     * Alternate header for a SimpleUser2 without thread context: fills avatar, nickname and extra
     * line, then hides flag, actions and follow state, blanks the time text and detaches the
     * listener from four views, which bindUserActions reattaches. A null user leaves the header
     * unchanged.
     */
    public final void bindUser(SimpleUser2 user) {
        if (user == null) {
            return;
        }
        String avatarUrl = user.avatar;
        ImageLoadUtils.loadAvatar(getContext(), avatarUrl, avatarView);

        String title = user.nickname;
        nicknameView.setText(title);

        String extra = user.titleName;

        SimpleUserGroup group = user.group;
        // Only the group flag decides the official icon here, unlike bindUserActions, which also
        // checks the user's own flag.
        boolean showOfficialIcon = group != null && group.isDisplayOfficial;
        UiUtils.bindText(userExtraView,officeView,extra,showOfficialIcon);

        ViewUtils.setVisibilityState(flagIconView, false, false);
        ViewUtils.setVisibilityState(userActionsView, false, false);
        ViewUtils.setVisibilityState(followedView, false, false);
        ViewUtils.setVisibilityState(followView, false, false);
        timeSourceView.setText("");

        ViewUtils.setClickListenerClearTag(userExtraView, null);
        ViewUtils.setClickListenerClearTag(nicknameView, null);
        ViewUtils.setClickListenerClearTag(followView, null);
        ViewUtils.setClickListenerClearTag(privateMsgView, null);
    }

    /**
     * Header for the bound item's SimpleUser3. A null item hides only the flag icon and action
     * bar; an item without a user returns before touching any view.
     */
    public final void bindUserActions(boolean showFlagIcon, boolean showUserActions) {
        if (item == null) {
            ViewUtils.setVisibilityState(flagIconView, false, false);
            ViewUtils.setVisibilityState(userActionsView, false, false);
            return;
        }

        SimpleUser3 user = item.getUser();
        if (user == null) {
            return;
        }
        String avatarUrl = user.avatar;
        ImageLoadUtils.loadAvatar(getContext(), avatarUrl, avatarView);

        String title = user.nickname;
        nicknameView.setText(title);

        String extra = user.titleName;
        // The official icon shows when the user's own flag is true according to isTrue, or when
        // the user's group flag is set.
        boolean showOfficialIcon = BoolUtils.isTrue(user.isDisplayOfficial) || (user.group != null && user.group.isDisplayOfficial);
        UiUtils.bindText(userExtraView,officeView,extra,showOfficialIcon);

        ViewUtils.setVisibilityState(flagIconView, showFlagIcon, false);
        ViewUtils.setVisibilityState(userActionsView, showUserActions, false);
        // Exactly one of followedView and followView is visible, chosen by isFollow.
        ViewUtils.setVisibilityState(followedView, item.isFollow(), false);
        ViewUtils.setVisibilityState(followView, !item.isFollow(), false);
        {
            String source = item.getSource();
            // Creation time text followed directly by whatever buildFromSource returns for the
            // source; no separator is added here.
            String text = item.getCreatedAtShow() + MotionPhotoXmpUtil.buildFromSource(source, true, true);
            timeSourceView.setText(text);
        }

        // Restores the listener on the four views that bindUser detaches.
        ViewUtils.setClickListenerClearTag(userExtraView, clickListener);
        ViewUtils.setClickListenerClearTag(nicknameView, clickListener);
        ViewUtils.setClickListenerClearTag(followView, clickListener);
        ViewUtils.setClickListenerClearTag(privateMsgView, clickListener);
    }

    /**
     * Sets the flag icon and title text from this.item; itemOld only decides whether the folded
     * text is replaced. With a null item nothing changes.
     */
    public void bindTitle(IListThreadItem itemOld) {
        if (item == null) {
            return;
        }
        boolean isDeleted = item.isHidden();
        // Sticky value 2 always counts as top, any other positive sticky value counts only when a
        // listener returns false from needShowTopCheckShowIndex, and isShowIndex counts on its
        // own. Example: sticky 1 with that method returning true is top only if isShowIndex is
        // true.
        boolean isTop = item.isShowIndex() || item.getIsSticky() == 2 || (listener != null && !listener.needShowTopCheckShowIndex() && item.getIsSticky() > 0);
        boolean enssence = item.isEssence();
        boolean isOfficial = item.isSite();
        boolean isHot = item.isHot();

        // The drawable comes from flagIcon with the five booleans; its visibility is set
        // separately in bindUserActions.
        flagIconView.setImageResource(androidx.savedstate.ThreadTitleTags.flagIcon(isDeleted, isTop, enssence, isOfficial, isHot));

        String title;
        // Type 7 shows the title alone; other types append two spaces and the description, passed
        // through toStringSafe.
        if (item.getType() == 7) {
            title = item.getTitle();
        } else {
            title = item.getTitle() + "  " + StringUtils.toStringSafe(item.getDesc());
        }
        String searchKey = listener != null ? listener.getSearchKeyword() : null;
        SpannableString titleSp = new SpannableString(title);
        // Opaque ARGB colour; setSpanAt gets the whole title, start offset 0, the listener's
        // search keyword (null without a listener) and this span.
        StyleSpan highlightSpan = new StyleSpan(Color.parseColor("#FFFE7752"), true, true);
        UiUtils.setSpanAt(titleSp, title, 0, searchKey, highlightSpan);// 关键词高亮

        // Folded content is reset only for a different item, so calling bindTitle with the current
        // item refreshes the flag icon without refolding the text.
        if (item != itemOld) {
            moreTextContainer.setFoldedContent(3, titleSp);
        }
    }

    /**
     * Adapter for the thread's image grid. buildItems turns the item into MediaItem cells whose
     * type picks the binding in onBindViewHolder and whose four corner flags and count are read by
     * the cell holder.
     */
    public static final class ImageGridAdapter extends SimpleAdapter {

        /**
         * Set by onDataSet; read when binding type 2 cells to build their click listeners.
         */
        public IListThreadItem item;
        public ThreadItemListener listener;

        @Override
        public final List buildItems(Object dataObj) {
            // Types produced here: 2 for image cells, bound with bindLivePhoto and made clickable,
            // 3 for video cells bound with bindVideo, and 5 for the cover cell.
            IListThreadItem data = (IListThreadItem) dataObj;
            List<ItemViewTypeData> payload = new ArrayList<>();

            List<Image> srcImages = data.getImages();
            boolean hasVideo = data.getType() == 2 && data.getVideo() != null;
            boolean showsAllImages = data.getType() == 7;
            // Empty string when there is no cover, which the video branch treats as having no
            // cover.
            String coverUrl = data.getCover() == null ? "" : data.getCover().url;
            int columns = 3;

            // Type 7 shows every image in rows of three with corners from setGridEdges. Example: 5
            // images give rows = (5 + 2) / 3 = 2; the second row holds min(5, 6) - 3 = 2 cells, so
            // image 2 gets rightTop, image 3 leftBottom and image 4 rightBottom. Zero images give
            // an empty list.
            if (showsAllImages) {

                int count = CollectionUtils.sizeOf(srcImages);
                int rows = (count + columns - 1) / columns;
                for (int i = 0; i < count; i++) {
                    MediaGridHolder.MediaItem item = new MediaGridHolder.MediaItem(2);
                    item.itemData = srcImages.get(i);

                    int row = i / columns;
                    int rowCapacity = Math.min(count, (row + 1) * columns) - row * columns;
                    setGridEdges(item, rows, row, rowCapacity, i % columns);
                    payload.add(item);
                }
            } else if (hasVideo) {
                int imageCount = CollectionUtils.sizeOf(srcImages);
                boolean hasCover = !StringUtils.isEmptyString(coverUrl);
                // A single video cell is used when there are no images or a cover URL exists; it
                // gets all four corner flags and, with at least one image, the image count.
                if (imageCount <= 0 || hasCover) {

                    MediaGridHolder.MediaItem item = new MediaGridHolder.MediaItem(3);
                    if (hasCover) {
                        item.itemData = Image.create(coverUrl, 0, 0);
                    }
                    item.leftTop = true;
                    item.rightTop = true;
                    item.rightBottom = true;
                    item.leftBottom = true;
                    if (imageCount >= 1) {
                        item.count = imageCount;
                    }
                    payload.add(item);

                } else {
                    //图集+视频，显示图集
                    int imageAdded = 3;
                    // Otherwise up to three image cells, the last typed as video. Example: 5
                    // images give cells 0 and 1 of type 2 and cell 2 of type 3 with count 5; 1
                    // image gives one type 3 cell with all four corner flags.
                    imageAdded = Math.min(imageAdded, imageCount);
                    for (int i = 0; i < imageAdded; i++) {

                        MediaGridHolder.MediaItem item = new MediaGridHolder.MediaItem(i == imageAdded - 1 ? 3 : 2);
                        item.itemData = srcImages.get(i);

                        //1行的情况
                        item.leftTop = i == 0;
                        item.leftBottom = i == 0;

                        // The column check marks the right edge when the row is full; the next
                        // check also marks it on a shorter last cell.
                        if (i + 1 == columns) {
                            item.rightTop = true;
                            item.rightBottom = true;
                        }

                        if (i + 1 == imageAdded) {
                            // count is set only when some images are left out of the cells.
                            if (imageCount > imageAdded) {
                                item.count = imageCount;
                            }
                            item.rightTop = true;
                            item.rightBottom = true;
                        }

                        payload.add(item);
                    }
                }

            } else if (data.getCover() != null) {
                //封面增加包含图集
                int imageCount = CollectionUtils.sizeOf(srcImages);
                // One cover cell of type 5 with all corners flagged and the image count when there
                // are images.
                MediaGridHolder.MediaItem item = new MediaGridHolder.MediaItem(5);
                item.itemData = Image.create(data.getCover().url, 0, 0);
                item.leftTop = true;
                item.rightTop = true;
                item.rightBottom = true;
                item.leftBottom = true;
                if (imageCount > 0) {
                    item.count = imageCount;
                }
                payload.add(item);

            } else {
                int imageCount = CollectionUtils.sizeOf(srcImages);
                // Plain images: at most the first three, in one row, with the total count on the
                // last cell when more exist. Example: 2 images give two cells, the second with
                // right corners and no count; 4 images give three cells, the last with count 4.
                int imageAdded = columns;
                imageAdded = Math.min(imageAdded, CollectionUtils.sizeOf(srcImages));
                for (int i = 0; i < imageAdded; i++) {

                    MediaGridHolder.MediaItem item = new MediaGridHolder.MediaItem(2);
                    item.itemData = srcImages.get(i);

                    //1行的情况
                    item.leftTop = i == 0;
                    item.leftBottom = i == 0;

                    if (i + 1 == columns) {
                        item.rightTop = true;
                        item.rightBottom = true;
                    }

                    if (i + 1 == imageAdded) {
                        if (imageCount > imageAdded) {
                            item.count = imageCount;
                        }
                        item.rightTop = true;
                        item.rightBottom = true;
                    }

                    payload.add(item);
                }
            }
            return payload;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All four handled types use the same MediaGridHolder layout; type 4 is handled
            // although buildItems never produces it, and any other type leaves holder null.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 3:
                    holder = new MediaGridHolder(parent, R.layout.item_view_thread_list_image_item);
                    break;
                case 5:
                    holder = new MediaGridHolder(parent, R.layout.item_view_thread_list_image_item);
                    break;
                case 2:
                    holder = new MediaGridHolder(parent, R.layout.item_view_thread_list_image_item);
                    break;
                case 4:
                    holder = new MediaGridHolder(parent, R.layout.item_view_thread_list_image_item);
                    break;
            }
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The casts rely on every cell being a MediaItem and every holder a MediaGridHolder,
            // which buildItems and onCreateViewHolder provide.
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            ItemViewTypeData itemEntry = (ItemViewTypeData) getItem(position);
            MediaGridHolder.MediaItem mediaItem = (MediaGridHolder.MediaItem) itemEntry;
            MediaGridHolder mediaGridHolder = ((MediaGridHolder) baseViewHolder);
            // Callbacks are copied on each bind because holders are recycled between positions.
            mediaGridHolder.sizeCallback = sizeCallback;
            mediaGridHolder.tagForUICallback = tagForUICallback;
            int itemType = mediaItem.itemType;
            switch (itemType) {
                case 3:
                    mediaGridHolder.bindVideo(mediaItem);
                    break;
                case 5:
                    // Type 5 cover cell: sized first, live photo shown, play icon and extra count
                    // hidden before bindCountText, then the images are loaded and set for the
                    // video view.
                    mediaGridHolder.applyItemSize();
                    ViewUtils.setVisibilityState(mediaGridHolder.livePhotoView, true, false);
                    ViewUtils.setVisibilityState(mediaGridHolder.playIcon, false, false);
                    ViewUtils.setVisibilityState(mediaGridHolder.moreCountText, false, false);
                    mediaGridHolder.bindCountText(mediaItem, false);
                    mediaGridHolder.loadImages(mediaItem);
                    mediaGridHolder.livePhotoView.setImageForVideo(mediaItem.itemData);
                    break;
                case 2:
                    mediaGridHolder.bindLivePhoto(mediaItem);

                    // Only image cells get a tap handler, and only when both a listener and an
                    // item are present; the handler is built with the cell's position.
                    IListThreadItem item = this.item;
                    ThreadItemListener listener = this.listener;
                    if (listener != null && item != null) {
                        BlogImageClickListener clickListener = new BlogImageClickListener(listener, item, mediaItem, position);
                        ViewUtils.setClickListenerClearTag(mediaGridHolder.livePhotoView.liveImage, clickListener);
                    }
                    break;
                case 4:
                    mediaGridHolder.bindLivePhoto(mediaItem);
                    break;
            }
        }

        @Override
        public final void onDataSet(Object data, boolean refresh) {
            // Keeps the bound thread for the click listeners built in onBindViewHolder.
            item = (IListThreadItem) data;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            // The adapter acts as its own delegate.
            return this;
        }
    }

    /**
     * Flags a cell's corners from its place in the grid: first row and first column give leftTop,
     * first row and last cell of that row give rightTop, and the last row gives the bottom flags.
     * rowCapacity is the cell count of this row, so a short last row ends at its own last cell.
     * Flags are only set, never cleared.
     */
    public static void setGridEdges(MediaGridHolder.MediaItem item, int rows, int row, int rowCapacity, int itemIndex) {
        if (row == 0 && itemIndex == 0) {
            item.leftTop = true;
        }
        if (row == 0 && itemIndex == rowCapacity - 1) {
            item.rightTop = true;
        }
        if (row == rows - 1 && itemIndex == rowCapacity - 1) {
            item.rightBottom = true;
        }
        if (row == rows - 1 && itemIndex == 0) {
            item.leftBottom = true;
        }
    }

    /**
     * Grid layout manager with scrolling turned off on both axes, so the image grid stays fixed
     * inside its row.
     */
    public static final class NonScrollGridLayoutManager extends IQOOGridLayoutManager {

        @Override
        public final boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public final boolean canScrollVertically() {
            return false;
        }
    }
}
