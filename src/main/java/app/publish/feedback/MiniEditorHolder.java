/*
 * Builds the mini-thread editor cell, which holds a body EditText, a topic row and a three-column
 * image grid that the user can reorder by dragging. renderContent turns parsed element groups into
 * styled text for the EditText. It also gathers server images into selectedImages, and
 * ImageAdapter.setData stores that list together with uploadedImages to build the grid cells.
 * Typing updates contentText through the text watcher and reports onContentEdited. A drag rewrites
 * each image's order from its new grid position and reports the same event when the item is
 * dropped. Focus, touch and click events on the child views are forwarded to listener.
 */
package app.publish.feedback;

import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.api.WhiteHostManager;
import app.callback.ActionCallback;
import app.click.ClickForwarder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.span.style.TextTagSpan;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.dialog.ImageItem;
import app.thread.dialog.SpanFactory;
import app.ui.ViewUtils;
import app.upload.media.ImageUploadItem;

import adapter.SimpleAdapter;

import builder.ElementGroupBuilder;

import decoration.GridSpacingItemDecoration;

import delegate.AdapterDelegate;

import density.DensityUtils;

import image.ImageConfig;

import logging.AppLogger;

import number.NumberUtils;

import screen.ScreenUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.html_parser.ElementHtmlUtils;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.SelectorTopicInfo;

import dormedor.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MiniEditorHolder extends PublishItemView {

    /**
     * Server images shown first in the grid. renderContent refills this list, and
     * ImageAdapter.setData stores this same list as its images field, so sorting it after a drag
     * changes the list the adapter builds rows from.
     */
    public final ArrayList<Image> selectedImages = new ArrayList<>();

    public final MiniEditorTextWatcher textWatcher = new MiniEditorTextWatcher();
    public final EditText contentEditText;

    /**
     * Local uploads, placed after selectedImages in the grid. An entry whose selected flag is set
     * counts for hasLivePhotos and shows a progress bar while it has no image.
     */
    public final ArrayList<ImageUploadItem> uploadedImages = new ArrayList<>();

    public ImageAdapter imageAdapter = new ImageAdapter();

    public final View topicLayout;
    public final TextView topicTextView;
    public final View topicDeleteView;

    public SelectorTopicInfo topicInfo;
    /**
     * Written by the watcher on every change and by renderContent before setText, because the
     * watcher is detached during that call.
     */
    public String contentText;
    public final View scroller;
    public final View imageRemindView;
    public final RecyclerView imageListView;

    public MiniEditorHolder(ViewGroup parent) {
        super(3, parent, R.layout.view_pubish_mini_editor);
        // Gaining focus reports onItemFocus with false as the flag, while TitleEditor passes true
        // for the same call.
        final View.OnFocusChangeListener editFocusChange = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (listener != null)
                        listener.onItemFocus(MiniEditorHolder.this, false);
                }
            }
        };
        // Reports the finger lift and returns false, so the touch is not consumed and the EditText
        // still handles it itself.
        final View.OnTouchListener editOnTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null)
                        listener.onItemTouch(MiniEditorHolder.this, v, false);
                }
                return false;
            }
        };
        // Drag handler for the grid. onMove reorders the adapter's backing list live, and the
        // order fields and the listener are updated only once the item is dropped.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Set by any successful move and cleared on every drop, so picking an image up and
            // letting go in place triggers no re-sort and no edit event.
            private boolean needRefresh;

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // item type 0 is the add button, which never moves
                if (source.getItemViewType() == 0
                        || target.getItemViewType() == 0) {
                    return false;
                }

                final ImageAdapter adapter = imageAdapter;
                final int fromPos = source.getAdapterPosition();
                final int toPos = target.getAdapterPosition();
                // The backing list is changed in place, and notifyItemMoved then animates the
                // change without rebuilding the rows.
                final ArrayList items = adapter.items.items;
                AppLogger.log(items.toString());
                // Adjacent swaps carry the dragged item to toPos and shift each item in between by
                // one. Moving from 0 to 2 on [A, B, C] swaps 0 and 1, then 1 and 2, which gives
                // [B, C, A].
                if (fromPos < toPos) {
                    for (int i = fromPos; i < toPos; i++) {
                        Collections.swap(items, i, i + 1);
                    }
                } else {
                    for (int i = fromPos; i > toPos; i--) {
                        Collections.swap(items, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPos, toPos);
                AppLogger.log(items.toString());
                needRefresh = true;
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int action) {
                // 0 is the idle state, any other state means an item was picked up
                if (action != 0) {
                    // Picking an item up calls onLoadMore, and clearView calls onRefresh, but only
                    // on holders that implement ActionCallback; other holders get neither call.
                    if (viewHolder instanceof ActionCallback) {
                        ((ActionCallback) viewHolder).onLoadMore();
                    }
                } else {
                    // On drop, each item's Image gets its grid index as order. That Image is the
                    // upload's server image when there is one, otherwise the item's own image.
                    // Items with neither are skipped but still use up an index.
                    if (needRefresh) {
                        final ArrayList items = imageAdapter.items.items;
                        final int size = CollectionUtils.sizeOf(items);
                        for (int i = 0; i < size; i++) {
                            final BaseItemViewTypeData itemViewTypeData = (ItemViewTypeData) items.get(i);
                            if (itemViewTypeData == null || itemViewTypeData.itemData == null)
                                continue;
                            final ImageItem imageItem = (ImageItem) itemViewTypeData.itemData;
                            Image image = null;
                            if (imageItem.info != null) {
                                image = imageItem.info.image;
                            }
                            if (image == null) {
                                image = imageItem.image;
                            }
                            if (image == null)
                                continue;
                            image.order = i;
                        }
                        // Collections.sort without a comparator uses Image's natural ordering, and
                        // it runs after every order field above has been rewritten; uploadedImages
                        // is not sorted here.
                        Collections.sort(selectedImages);
                        imageAdapter.notifyDataSetChanged();

                        if (listener != null) {
                            listener.onContentEdited();
                        }
                    }
                    needRefresh = false;
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (viewHolder instanceof ActionCallback) {
                    ((ActionCallback) viewHolder).onRefresh();
                }
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // listener must be set before any drag can start, since it is read here without a
                // null check. When isEditable() returns true, the cell gets no movement flags and
                // cannot be dragged.
                if (listener.isEditable()) {
                    return 0;
                }
                // drag in all four directions, no swipe
                return 983055;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // do nothing
            }
        });
        // One throttled listener serves both clickable views and tells them apart by identity: the
        // topic delete icon reports onMachineClick, and a tap on the reminder hides it.
        final ClickForwarder.ThrottledClickListener onClickListener = new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (topicDeleteView == v) {
                    if (listener != null)
                        listener.onMachineClick();
                } else if (imageRemindView == v) {
                    ViewUtils.setVisibilityState(imageRemindView, false, false);
                }
            }
        };
        findView(R.id.v_container);
        scroller = findView(R.id.scroller);
        imageRemindView = findView(R.id.v_image_opt_remind);
        contentEditText = (EditText) findView(R.id.edt_content);
        final RecyclerView recyclerView = imageListView = (RecyclerView) findView(R.id.recy_imgs);
        topicLayout = findView(R.id.rl_topic);
        topicTextView = (TextView) findView(R.id.tv_topic);
        topicDeleteView = findView(R.id.iv_topic_del);

        parent.getContext();
        // The decoration below is given the same column count of 3, along with a 4dp spacing.
        final GridLayoutManager layoutManager = new GridLayoutManager(parent.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        final int spacing = DensityUtils.dp2px(4F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacing));
        this.imageAdapter = new ImageAdapter();
        recyclerView.setAdapter(this.imageAdapter);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        contentEditText.addTextChangedListener(textWatcher);
        contentEditText.setOnFocusChangeListener(editFocusChange);
        contentEditText.setOnTouchListener(editOnTouch);
        // Each time the body's laid-out height changes to a new positive value, the scroller's
        // height is reset to WRAP_CONTENT. lastHeight skips layout passes where the height is
        // unchanged, and a height of zero is ignored.
        contentEditText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            int lastHeight = 0;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int
                    oldTop, int oldRight, int oldBottom) {
                int h = Math.abs(top - bottom);
                if (h > 0 && h != lastHeight) {
                    lastHeight = h;
                    scroller.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

            }
        });
        ViewUtils.setClickListenerClearTag(topicDeleteView, onClickListener);
        ViewUtils.setClickListenerClearTag(imageRemindView, onClickListener);
        // The reminder starts hidden, and within this class only updateImageRemind shows it.
        ViewUtils.setVisibilityState(imageRemindView, false, false);
    }

    /**
     * Returns true as soon as any upload item has selected set, the same flag that shows the
     * progress bar in the grid. An empty list gives false.
     */
    public boolean hasLivePhotos() {
        final ArrayList<ImageUploadItem> uploadedImages = this.uploadedImages;
        final int count = CollectionUtils.sizeOf(uploadedImages);
        for (int i = 0; i < count; i++) {
            if (uploadedImages.get(i).selected){
                return true;
            }
        }
        return false;
    }

    /**
     * Gathers the grid's Image objects in their current display order, which follows any drag. An
     * item with upload info yields only info.image, and is skipped while that is null. Other items
     * yield their own image, and entries without itemData are skipped.
     */
    public ArrayList<Image> collectImages() {
        final ArrayList items = this.imageAdapter.items.items;
        final ArrayList<Image> images = new ArrayList<>();
        final int size = CollectionUtils.sizeOf(items);
        for (int i = 0; i < size; i++) {
            final BaseItemViewTypeData itemViewTypeData = (ItemViewTypeData) items.get(i);
            if (itemViewTypeData == null)
                continue;
            if (itemViewTypeData.itemData == null)
                continue;
            ImageItem data = (ImageItem) itemViewTypeData.itemData;
            Image image = null;
            if (data.info != null) {
                image = data.info.image;
            } else {
                image = data.image;
            }
            if (image == null)
                continue;
            images.add(image);
        }
        return images;
    }

    @Override
    public String getContent() {
        final EditText contentEditText = this.contentEditText;
        return StringUtils.toStringSafe(contentEditText.getText());
    }

    @Override
    public String getSummary() {
        return StringUtils.toStringSafe(contentText);
    }

    /**
     * The hint shows only once, the first time there are three or more items, and never when any
     * upload is selected. The count from imageAdapter.getItemCount() includes the add slot, so two images
     * plus the add slot already reach 3. Once the hint is shown, the stored flag stops it from
     * ever showing again.
     */
    public void updateImageRemind() {
        final int imageCount = imageAdapter.getItemCount();
        if (imageCount >= 3) {
            if (hasLivePhotos()) {
                return;
            }
            final boolean hasRemind = SpManager.getIqooAgents().getBoolean("publish_mini_thread_images_reminded");

            if (hasRemind) {
                return;
            }
            ViewUtils.setVisibilityState(imageRemindView, true, false);
            SpManager.getIqooAgents().putBoolean("publish_mini_thread_images_reminded", true);
        } else {
            // Dropping below three cells hides the hint again.
            ViewUtils.setVisibilityState(imageRemindView, false, false);
        }
    }

    /**
     * Keeps contentText in step with the body and reports every change to the listener, deletions
     * included.
     */
    private final class MiniEditorTextWatcher extends SimpleTextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            contentText = StringUtils.toStringSafe(s);
            if (listener != null) {
                listener.onContentEdited();
            }
        }

    }

    /**
     * Rebuilds the text and image list from parsed groups. The watcher is detached first so that
     * setText does not fire onContentEdited for content that was loaded rather than typed.
     */
    public void renderContent(List<IQOOElementGroup> elementHolderGroups,
                              List<Image> images) {
        final EditText contentEditText = this.contentEditText;
        final SimpleTextWatcher textWatcher = this.textWatcher;
        contentEditText.removeTextChangedListener(textWatcher);
        // buffer collects inline text and spans. imageList collects images headed for the grid,
        // and imageMap serves only to drop duplicates by URL.
        final SpannableStringBuilder buffer = new SpannableStringBuilder();
        final Map<String, Image> imageMap = new HashMap<>();
        final List<Image> imageList = new ArrayList<>();
        final int groupCount = CollectionUtils.sizeOf(elementHolderGroups);
        for (int i = 0; i < groupCount; i++) {
            final List<IQOOElement> elementHolders = elementHolderGroups.get(i).elements;
            final int elementCount = CollectionUtils.sizeOf(elementHolders);
            for (int j = 0; j < elementCount; j++) {
                final IQOOElement holder = elementHolders.get(j);
                // Elements are appended by type. Mentions, iframes and links become spans from
                // SpanFactory, while text and emoji content are appended as they are.
                // type_video_normal and type_tag_others add nothing.
                if (StringUtils.equalsNullSafe(holder.elementType, "type_user")) {
                    IQOOElement.AtUser att = holder.data.user;
                    buffer.append(SpanFactory.mentionSpan(att.userid, att.username, null));
                } else if (StringUtils.equalsNullSafe(holder.elementType, "type_image")) { // 图片
                    final IQOOElement.Image image = holder.data.image;
                    final int imageId = image.id;
                    // A positive id takes the image out of the text and makes it a grid entry
                    // keyed by imgurl. An id of 0 or less keeps the image inline as its HTML
                    // markup, with a TextTagSpan over the whole string.
                    if (imageId > 0) {
                        final Image realImage = Image.create(image.src, imageId, 0);
                        imageMap.put(realImage.imgurl, realImage);
                        imageList.add(realImage);
                    } else {
                        final String imageHtml = ElementHtmlUtils.buildImageHtml(image.id, image.src, image.alt, null);
                        final SpannableString spanNew = new SpannableString(imageHtml);
                        spanNew.setSpan(new TextTagSpan(image.src),
                                0, imageHtml.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        buffer.append(spanNew);
                    }
                } else if (StringUtils.equalsNullSafe(holder.elementType, "type_video_normal")) {
                } else if (StringUtils.equalsNullSafe(holder.elementType, "type_video_iframe")) {
                    buffer.append(SpanFactory.iframeSpan(holder.data.iframe));
                } else if (StringUtils.equalsNullSafe(holder.elementType, "type_text")) {
                    buffer.append(holder.data.text);
                } else if (StringUtils.equalsNullSafe(holder.elementType, "type_url")) {
                    buffer.append(SpanFactory.linkSpan(holder.data.url));
                } else if (StringUtils.equalsNullSafe(holder.elementType, "type_emoji_default")
                        || StringUtils.equalsNullSafe(holder.elementType, "type_emoji_iqoo")) {
                    buffer.append(holder.data.emoji.emojiContent);
                } else if (StringUtils.equalsNullSafe(holder.elementType, "type_tag_others")) {

                }
            }
        }
        // Passed images are merged after the parsed ones. Ids that convert to 0 or less are
        // skipped, with 0 also being the fallback, and so is any url already in imageMap. For
        // example, parsed ids 5 and 7, followed by passed images with ids 9 and 9 on one url and
        // then 0, give a grid of 5, 7, 9.
        if (!CollectionUtils.isEmptyCollection(images)) {
            int imgSize = CollectionUtils.sizeOf(images);
            for (int i = 0; i < imgSize; i++) {
                Image image = images.get(i);
                if (NumberUtils.toInt(image.id, 0) <= 0) {
                    continue;
                }
                if (imageMap.containsKey(image.url)) {
                    continue;
                }
                imageMap.put(image.url, image);
                imageList.add(image);
            }
        }
        contentText = buffer.toString();
        contentEditText.setText(buffer);
        contentEditText.addTextChangedListener(textWatcher);
        // Cleared and refilled in place rather than replaced, because the adapter holds a
        // reference to this list once setData has run.
        selectedImages.clear();
        selectedImages.addAll(imageList);
        if (imageAdapter != null) {
            // The listener is copied before setData, so cells bound afterwards already forward
            // their clicks to it.
            imageAdapter.listener = listener;
            imageAdapter.setData(selectedImages, uploadedImages);
            updateImageRemind();
        }
    }

    /**
     * One grid cell that shows either the add button or an image with a delete icon and a progress
     * bar. ImageAdapter.onBindViewHolder decides which of these views are visible.
     */
    public static final class ImageViewHolder extends PublishItemView {
        public final View container;
        public final ImageView addImageView;

        public final View imageLayout;

        public final LivePhotoView livePhotoView;
        public final ImageView deleteView;

        public final ProgressBar progressBar;
        public ImageItem item;

        public ImageViewHolder(RecyclerView parent) {
            super(7, parent, R.layout.view_publish_mini_thread_img_item);
            // Clicks are told apart by view identity and forwarded with this holder, through which
            // the listener can reach item.
            final ClickForwarder.ThrottledClickListener onClickListener = new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (v == addImageView) {
                        if (listener != null) {
                            listener.onItemAdd(ImageViewHolder.this);
                        }
                    } else if (v == livePhotoView.liveImage) {
                        if (listener != null) {
                            listener.onImageClick(ImageViewHolder.this);
                        }
                    } else if (v == deleteView) {
                        if (listener != null) {
                            listener.onDeleteClick(ImageViewHolder.this);
                        }
                    }
                }
            };
            container = findView(R.id.v_container);
            addImageView = (ImageView) findView(R.id.iv_add_img);
            imageLayout = findView(R.id.l_img);
            livePhotoView = (LivePhotoView) findView(R.id.iv_img);
            deleteView = (ImageView) findView(R.id.iv_delete);
            progressBar = (ProgressBar) findView(R.id.progress);
            ViewUtils.setClickListenerClearTag(addImageView, onClickListener);
            ViewUtils.setClickListenerClearTag(livePhotoView.liveImage, onClickListener);
            ViewUtils.setClickListenerClearTag(deleteView, onClickListener);
        }

        /**
         * Sizes the image and the add button as squares: one third of the item width minus 32dp.
         * It then pads the container with what is left after three images and 30dp. With a width
         * of 1080px, and 32dp and 30dp at 96px and 90px, imageW is round(984 / 3) = 328.
         * heightPadding is then round((1080 - 984 - 90) / 2) = 3, and widthPadding is 3 / 2 = 1 by
         * integer division.
         */
        public void adjustSize() {
            final int width = getItemWidth();
            final int contentWidth = width - DensityUtils.dp2px(32F, getContext());
            final int imageW = Math.round((float) contentWidth / 3F);
            livePhotoView.liveImage.getLayoutParams().width = imageW;
            livePhotoView.liveImage.getLayoutParams().height = imageW;
            addImageView.getLayoutParams().width = imageW;
            addImageView.getLayoutParams().height = imageW;
            final int heightPadding = Math.round((float) (width - imageW * 3 - DensityUtils.dp2px(30F)) / 2);
            final int widthPadding = heightPadding / 2;
            container.setPadding(widthPadding, heightPadding, widthPadding, 0);
        }

        /**
         * Image cells contribute no text, so both accessors return an empty string.
         */
        @Override
        public String getContent() {
            return "";
        }

        @Override
        public String getSummary() {
            return "";
        }

    }

    /**
     * Grid adapter that rebuilds its rows from images and uploadedImages on every setData. All
     * three row types are drawn by one holder class.
     */
    public static final class ImageAdapter extends SimpleAdapter {
        public List<Image> images = new ArrayList<>();
        public List<ImageUploadItem> uploadedImages = new ArrayList<>();
        public PublishItemListener listener;

        /**
         * origin is ignored, and rows always come from the current fields.
         */
        @Override
        public List buildItems(Object origin) {
            return buildItems();
        }

        @Override
        public AdapterDelegate getDelegate() {
            return this;
        }

        /**
         * Rows are existing images first (type 2), then uploads (type 1), each wrapped in a new
         * ImageItem. The add slot (type 0) is appended only while there are fewer than 9 rows.
         * Four images and four uploads give 8 rows plus the add slot, while five images and four
         * uploads give 9 rows and no slot.
         */
        public List buildItems() {
            final List itemViewTypeDatas = new ArrayList<>();
            int count = CollectionUtils.sizeOf(images);
            BaseItemViewTypeData itemViewTypeData;
            ImageItem image;
            for (int i = 0; i < count; i++) {
                image = new ImageItem();
                image.image = images.get(i);
                itemViewTypeData = new ItemViewTypeData<>(2);
                itemViewTypeData.itemData = image;
                itemViewTypeDatas.add(itemViewTypeData);
            }
            count = CollectionUtils.sizeOf(uploadedImages);
            for (int i = 0; i < count; i++) {
                image = new ImageItem();
                image.info = uploadedImages.get(i);
                itemViewTypeData = new ItemViewTypeData<>(1);
                itemViewTypeData.itemData = image;
                itemViewTypeDatas.add(itemViewTypeData);
            }
            count = itemViewTypeDatas.size();
            if (count < 9) {
                // room left: append the add button (item type 0)
                ElementGroupBuilder.addTypeItem(0,itemViewTypeDatas);
            }
            return itemViewTypeDatas;
        }

        /**
         * Stores the caller's lists by reference and rebuilds the rows, then notifyDataSetChanged
         * redraws every cell.
         */
        public void setData(ArrayList<Image> selectedImages, ArrayList<ImageUploadItem> uploadedImages) {
            this.images = selectedImages;
            this.uploadedImages = uploadedImages;
            items.items.clear();
            items.insertAll(-1, buildItems());
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView container, int viewType) {
            return new ImageViewHolder(container);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ImageViewHolder viewHolder = (ImageViewHolder) holder;
            // The listener is reassigned on every bind because holders are recycled.
            viewHolder.listener = listener;
            final BaseItemViewTypeData itemViewTypeData = (ItemViewTypeData) getItem(position);
            final ImageItem itemData = (ImageItem) itemViewTypeData.itemData;
            // 0: add button, 1: uploaded item, 2: existing image
            switch (itemViewTypeData.itemType) {
                case 0: {
                    viewHolder.adjustSize();
                    ViewUtils.showView(viewHolder.addImageView);
                    ViewUtils.setVisibilityState(viewHolder.imageLayout, false, false);
                }
                break;
                case 2: {
                    // If itemData or its image is null, binding returns early and the cell's views
                    // are left as they were.
                    viewHolder.item = itemData;
                    if (itemData == null)
                        return;
                    final Image image = itemData.image;
                    if (image == null)
                        return;
                    ViewUtils.showView(viewHolder.imageLayout);
                    ViewUtils.setVisibilityState(viewHolder.addImageView, false, false);
                    ViewUtils.setVisibilityState(viewHolder.progressBar, false, false);
                    // adjustSize runs before the width is read, so the resize URL requests exactly
                    // the square size that was just set.
                    viewHolder.adjustSize();
                    final int width = viewHolder.livePhotoView.liveImage.getLayoutParams().width;
                    final String iconUrl = WhiteHostManager.buildResizeUrl(image.url, width, width, true);
                    ImageLoadUtils.loadWithDefaults(viewHolder.getContext(), iconUrl, width, width, viewHolder.livePhotoView.liveImage);
                    viewHolder.livePhotoView.setImageForVideo(image);
                }
                break;
                case 1: {
                    viewHolder.item = itemData;
                    if (itemData == null)
                        return;
                    final ImageUploadItem item = itemData.info;
                    if (item == null)
                        return;
                    final Image image = item.image;
                    final LivePhotoView imageView = viewHolder.livePhotoView;
                    ViewUtils.showView(viewHolder.imageLayout);
                    // An upload that has a server image is drawn like an existing image. Without
                    // one, the local file at info.path is loaded, bounded by the screen size. The
                    // progress bar shows while selected is set, and liveFlag shows while
                    // hasDescription is set.
                    if (image != null) {
                        ViewUtils.setVisibilityState(viewHolder.addImageView, false, false);
                        ViewUtils.setVisibilityState(viewHolder.progressBar, false, false);
                        viewHolder.adjustSize();
                        final int width = imageView.liveImage.getLayoutParams().width;
                        final String iconUrl = WhiteHostManager.buildResizeUrl(image.url, width, width, true);
                        ImageLoadUtils.loadWithDefaults(viewHolder.getContext(), iconUrl, width, width, imageView.liveImage);
                        imageView.setImageForVideo(image);
                    } else {
                        ViewUtils.setVisibilityState(viewHolder.addImageView, false, false);
                        ViewUtils.setVisibilityState(viewHolder.progressBar, itemData.info.selected, false);
                        viewHolder.adjustSize();
                        ViewUtils.setVisibilityState(imageView.liveFlag, itemData.info.hasDescription, false);
                        ImageLoadUtils.loadWithBoundsAndCallback(viewHolder.getContext(),
                                itemData.info.path, ImageConfig.loadingImage, ImageConfig.failedImage, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), imageView.liveImage);
                    }
                }
                break;
            }
        }
    }

}
