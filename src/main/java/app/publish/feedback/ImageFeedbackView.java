/*
 * Shows a feedback text box above a non-scrolling grid of image tiles, three to a row. The tiles
 * come from two lists the view owns: images, which holds pictures with a positive id, and
 * uploadItems, which holds picked pictures that may still be uploading. The Adapter holds
 * references to these same lists and turns them into rows: stored images first, then upload items,
 * then a type-0 add tile when fewer than 9 rows exist. fillContent rebuilds the text and the
 * images list from parsed content and attachments, then passes the lists and the listener to the
 * adapter. Each FeedbackImageHolder sends add, picture and delete clicks to that listener. Edits,
 * focus gain and touches of the text box go to the view's own listener.
 */
package app.publish.feedback;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.publish.PublishData;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import convert.BoolUtils;
import adapter.SimpleAdapter;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.dialog.ImageItem;
import app.thread.dialog.SpanFactory;
import app.ui.ViewUtils;
import app.upload.media.ImageUploadItem;
import density.DensityUtils;
import screen.ScreenUtils;
import image.ImageConfig;
import delegate.AdapterDelegate;
import decoration.GridSpacingItemDecoration;
import dormedor.SimpleTextWatcher;
import builder.ElementGroupBuilder;

public final class ImageFeedbackView extends PublishItemView {
    public final RecyclerView imageList;
    public final EditText contentEdit;
    /**
     * Filled by fillContent and shared by reference with the adapter after setData, so the list is
     * cleared and refilled rather than replaced.
     */
    public final ArrayList<Image> images = new ArrayList<>();
    /**
     * Shared by reference with the adapter. Each item's selected flag drives hasUploading and the
     * progress bar on its tile.
     */
    public final ArrayList<ImageUploadItem> uploadItems = new ArrayList<>();
    public Adapter imageAdapter = new Adapter();
    public final ContentTextWatcher textWatcher = new ContentTextWatcher();

    public ImageFeedbackView(ViewGroup parent) {
        // 4 is this item's unitType.
        super(4, parent, R.layout.view_publish_feedback_text_img);

        View container = findView(R.id.v_container);
        contentEdit = (EditText) findView(R.id.edt_feedback);
        imageList = (RecyclerView) findView(R.id.recy_feedback_imgs);

        parent.getContext();
        // This manager refuses scrolling in both directions, so the list never scrolls its own
        // tiles.
        RecyclerView.LayoutManager layoutManager = new FeedbackGridLayoutManager();
        imageList.setLayoutManager(layoutManager);
        int spacing = DensityUtils.dpToPx(4.0F, getContext());
        // The decoration gets 3 and 4dp, which matches the three tiles per row that
        // FeedbackImageHolder.resizeItem sizes.
        imageList.addItemDecoration(new GridSpacingItemDecoration(3, spacing));

        // Replaces the adapter made at field initialisation. sizeCallback and tagForUICallback must already be set by
        // the base constructor.
        Adapter adapter = new Adapter();
        imageAdapter = adapter;
        adapter.setSizeCallback(sizeCallback);
        adapter.setTagForUICallback(tagForUICallback);
        imageList.setAdapter(adapter);

        // The text box reports edits, focus gain and finger-up touches through the view's
        // listener.
        contentEdit.addTextChangedListener(textWatcher);
        contentEdit.setOnFocusChangeListener(focusListener);
        contentEdit.setOnTouchListener(touchListener);
    }

    @Override
    public final String getContent() {
        // Returns the edit box's text as a String. getSummary returns the same value.
        final String content = StringUtils.toStringSafe(contentEdit.getText());
        StringBuffer html = new StringBuffer();
        return html.append(content).toString();
    }

    /**
     * Builds a new list on each call: the non-null stored images first, then the image of each
     * upload item that has one. Example: images [A, null] and upload items with images B and null
     * give [A, B].
     */
    public final ArrayList<Image> getImages() {
        ArrayList<Image> images = new ArrayList<>();
        for (Image image : this.images) {
            if (image == null) {
                continue;
            }
            images.add(image);
        }
        for (ImageUploadItem uploadItem : uploadItems) {
            if (uploadItem == null || uploadItem.image == null) {
                continue;
            }
            images.add(uploadItem.image);
        }

        return images;
    }

    @Override
    public final String getSummary() {
        return getContent();
    }

    @Override
    public final void setListener(PublishItemListener.ForwardingListener listener) {
        this.listener = listener;
    }

    public final void setImageListVisible(boolean hasImage) {
        // hasImage shows or hides the whole grid, including the add tile.
        ViewUtils.setVisibilityState(imageList, hasImage, false);
    }

    /**
     * Returns true as soon as one upload item has selected set, the same flag that shows its
     * tile's progress bar in bindHolder. An empty list gives false.
     */
    public final boolean hasUploading() {
        final int size = CollectionUtils.sizeOf(uploadItems);
        for (int i = 0; i < size; i++) {
            if (uploadItems.get(i).selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the text from parsed content. The watcher is removed first so setText below does
     * not send onContentEdited for data the user did not type.
     */
    public final void fillContent(List<IQOOElementGroup> contents, PublishData.PublishFeedbackData feedbackData) {
        contentEdit.removeTextChangedListener(textWatcher);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        HashMap<String, Image> imagesMap = new HashMap<>();
        ArrayList<Image> images = new ArrayList<>();
        // Each group's elements are appended in order to one builder, with no separator between
        // groups.
        for (int i = 0, size = CollectionUtils.sizeOf(contents); i < size; i++) {
            IQOOElementGroup group = contents.get(i);
            List<IQOOElement> elements = group.elements;
            for (int j = 0, elementSize = CollectionUtils.sizeOf(elements); j < elementSize; j++) {
                IQOOElement elementModel = elements.get(j);
                // Types not handled below, including type_tag_others, append this empty string.
                CharSequence content = "";
                // A user mention becomes a mention span built from the user's id and name.
                if (StringUtils.equalsNullSafe(elementModel.elementType, "type_user")) {
                    IQOOElement.AtUser atUser = elementModel.data.user;
                    content = SpanFactory.mentionSpan(atUser.userid, atUser.username, null);
                } else if (StringUtils.equalsNullSafe(elementModel.elementType, "type_image")) {
                    IQOOElement.Image image = elementModel.data.image;
                    // Images become grid rows, not text, and those with an id of 0 or less are
                    // dropped. The map key is the created image's imgurl.
                    if (image.id > 0) {
                        Image img = Image.create(image.src, image.id, 0);
                        imagesMap.put(img.imgurl, img);
                        images.add(img);
                    }
                    // 历史数据如果有图片，需要转为附件
                } else if (StringUtils.equalsNullSafe(elementModel.elementType, "type_video_normal")) {
                    // 心理反馈如果有视频，忽略这个line
                } else if (StringUtils.equalsNullSafe(elementModel.elementType, "type_video_iframe")) {
                    IQOOElement.IFrame iframe = elementModel.data.iframe;
                    // An embedded frame is shown as a span built from its data.
                    CharSequence iframeSpan = SpanFactory.iframeSpan(iframe);
                    content = iframeSpan;
                } else if (StringUtils.equalsNullSafe(elementModel.elementType, "type_text")) {
                    CharSequence text = elementModel.data.text;
                    content = text;
                } else if (StringUtils.equalsNullSafe(elementModel.elementType, "type_url")) {
                    IQOOElement.Url topicUrl = elementModel.data.url;
                    // A link becomes a link span.
                    content = SpanFactory.linkSpan(topicUrl);
                } else if (StringUtils.equalsNullSafe(elementModel.elementType, "type_emoji_default")
                        || StringUtils.equalsNullSafe(elementModel.elementType, "type_emoji_iqoo")) {
                    IQOOElement.Emoji emojiData = elementModel.data.emoji;
                    // An emoji contributes its emojiContent text.
                    CharSequence emojiContent = emojiData.emojiContent;
                    content = emojiContent;
                } else if (StringUtils.equalsNullSafe(elementModel.elementType, "type_tag_others")) {

                }

                sb.append(content);
            }
        }

        // feedbackData is dereferenced without a check, so it must not be null.
        List<Image> attachments = feedbackData.attachments;
        if (!CollectionUtils.isEmptyCollection(attachments)) {
            for (int i = 0, size = CollectionUtils.sizeOf(attachments); i < size; i++) {
                Image image = attachments.get(i);
                // Attachments whose id, with 0 as the default, is not positive are skipped. So is
                // any attachment whose url is already a key in imagesMap, so the first copy wins.
                // Example: ids 0, 5 and 6, with 5 and 6 sharing a url, add only id 5.
                if (BoolUtils.valueOrDefault(image.id, 0) <= 0) {
                    continue;
                }
                if (imagesMap.containsKey(image.url)) {
                    continue;
                }
                imagesMap.put(image.url, image);
                images.add(image);
            }
        }

        contentEdit.setText(sb);
        contentEdit.addTextChangedListener(textWatcher);

        // The field list is cleared and refilled in place, so an adapter that kept this same list
        // from an earlier setData sees the new contents.
        this.images.clear();
        this.images.addAll(images);

        Adapter adapter = this.imageAdapter;
        // If there is no adapter, the text is still set but no tiles are refreshed.
        if (adapter == null) {
            return;
        }

        // This is the only place the adapter's listener is set, so tile clicks reach the view's
        // listener only after fillContent has run.
        adapter.listener = listener;
        adapter.setData(this.images, this.uploadItems);
    }

    private final class ContentTextWatcher extends SimpleTextWatcher {

        @Override
        public final void afterTextChanged(Editable s) {
            if (listener == null) {
                return;
            }
            listener.onContentEdited();
        }
    }

    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus is reported, with isVideo false, and losing focus is ignored.
            if (hasFocus) {
                if (listener == null) return;
                listener.onItemFocus(ImageFeedbackView.this, false);
            }
        }
    };
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // This follows the same finger-up rule as the form item, and returning false keeps the
            // EditText's own handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (listener == null) return false;
                listener.onItemTouch(ImageFeedbackView.this, v, false);
            }
            return false;
        }
    };

    /**
     * Turns the shared lists into typed rows: 2 for a stored image, 1 for an upload item and 0 for
     * the add tile. One holder class serves all three types.
     */
    public static final class Adapter extends SimpleAdapter {
        public List<Image> images = new ArrayList<>();
        public List<ImageUploadItem> uploadItems = new ArrayList<>();
        public PublishItemListener listener;

        /**
         * Keeps the passed lists by reference, rebuilds every row from them and redraws all tiles.
         */
        public final void setData(ArrayList<Image> images, ArrayList<ImageUploadItem> uploadItems) {
            this.images = images;
            this.uploadItems = uploadItems;
            items.items.clear();
            items.insertAll(-1, buildItems());
            notifyDataSetChanged();
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            return new FeedbackImageHolder(parent);
        }

        @Override
        public final List<? extends ItemViewTypeData<?>> buildItems(Object rawData) {
            List<? extends ItemViewTypeData<?>> data = (List<? extends ItemViewTypeData<?>>) rawData;
            return buildItems();
        }

        /**
         * Example: 2 images and 3 upload items give rows 2, 2, 1, 1, 1. That is 5 rows, below 9,
         * so insertPlaceholder is called with 0. With 9 or more rows it is not called.
         */
        public final List<ItemViewTypeData<?>> buildItems() {
            final ArrayList<ItemViewTypeData<?>> items = new ArrayList<>();
            for (int i = 0, size = CollectionUtils.sizeOf(images); i < size; i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.image = images.get(i);
                ItemViewTypeData<ImageItem> itemViewTypeData = new ItemViewTypeData<>(2);
                itemViewTypeData.itemData = imageItem;
                items.add(itemViewTypeData);
            }

            for (int i = 0, size = CollectionUtils.sizeOf(uploadItems); i < size; i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.info = uploadItems.get(i);
                ItemViewTypeData<ImageItem> itemViewTypeData = new ItemViewTypeData<>(1);
                itemViewTypeData.itemData = imageItem;
                items.add(itemViewTypeData);
            }

            if (CollectionUtils.sizeOf(items) < 9) {
                ElementGroupBuilder.insertPlaceholder(0, items);
            }

            return items;
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder h, int position) {
            FeedbackImageHolder holder = (FeedbackImageHolder) h;
            holder.listener = listener;
            ItemViewTypeData<ImageItem> typeData = (ItemViewTypeData) getItem(position);
            ImageItem itemData = typeData.itemData;
            final View iv_container = holder.imageContainer;
            switch (typeData.itemType) {
                // The add tile hides the image area and shows the add button at tile size.
                case 0:
                    ViewUtils.showView(holder.addImageView);
                    ViewUtils.setVisibilityState(iv_container, false, false);
                    holder.resizeItem();
                    break;
                // An upload item whose image is already set is drawn from its remote url like a
                // stored image. Otherwise its local path is drawn, the progress bar follows
                // selected and the live flag follows hasDescription.
                case 1: {
                    holder.item = itemData;
                    if (itemData != null) {
                        final ImageUploadItem info = itemData.info;
                        if (info != null) {
                            final Image image = info.image;
                            // The container must be shown again because a reused holder may last
                            // have been an add tile, which hid it.
                            ViewUtils.showView(iv_container);
                            if (image != null) {
                                ViewUtils.setVisibilityState(holder.addImageView, false, false);
                                ViewUtils.setVisibilityState(holder.progressBar, false, false);
                                // resizeItem must run before the width is read below, because that
                                // width comes from the layout params it sets.
                                holder.resizeItem();

                                final int ivWidth = holder.livePhotoView.liveImage.getLayoutParams().width;
                                // The url requests a 400 by 400 version, and the load uses the
                                // tile width for both sides.
                                final String url = WhiteHostManager.buildResizeUrl(image.url, 400, 400, true);
                                ImageLoadUtils.loadWithDefaults(holder.getContext(), url, ivWidth, ivWidth, holder.livePhotoView.liveImage);
                                holder.livePhotoView.setImageForVideo(image);
                            } else {
                                ViewUtils.setVisibilityState(holder.addImageView, false, false);
                                ViewUtils.setVisibilityState(holder.progressBar, itemData.info.selected, false);
                                ViewUtils.setVisibilityState(holder.livePhotoView.liveFlag, itemData.info.hasDescription, false);
                                holder.resizeItem();
                                final String path = itemData.info.path;
                                final int defaultImageRes = ImageConfig.defaultImageRes;
                                final int errorRes = ImageConfig.errorImageRes;
                                final int screenWidth = ScreenUtils.getScreenWidth();
                                final int screenHeight = ScreenUtils.getScreenHeight();
                                // Local files load bounded by the screen size, not the tile size,
                                // with the configured default and error images.
                                ImageLoadUtils.loadWithBoundsAndCallback(holder.getContext(), path, defaultImageRes, errorRes, screenWidth, screenHeight, holder.livePhotoView.liveImage);
                            }
                        }
                    }
                    break;
                }
                case 2: { // 显示上传了的
                    holder.item = itemData;
                    if (itemData != null) {
                        final Image image = itemData.image;
                        if (image != null) {
                            ViewUtils.showView(iv_container);
                            ViewUtils.setVisibilityState(holder.addImageView, false, false);
                            ViewUtils.setVisibilityState(holder.progressBar, false, false);
                            holder.resizeItem();

                            // This uses the same order as the upload case: resize first, then read
                            // the width.
                            final int ivWidth = holder.livePhotoView.liveImage.getLayoutParams().width;
                            final String url = WhiteHostManager.buildResizeUrl(image.url, 400, 400, true);
                            ImageLoadUtils.loadWithDefaults(holder.getContext(), url, ivWidth, ivWidth, holder.livePhotoView.liveImage);
                            holder.livePhotoView.setImageForVideo(image);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * One grid tile. It extends PublishItemView with unitType 5 so that callbacks can pass the
     * tile itself, and bindHolder sets its listener.
     */
    public static final class FeedbackImageHolder extends PublishItemView {
        public final ImageView addImageView;
        public final View imageContainer;
        public final LivePhotoView livePhotoView;
        public final ImageView deleteView;
        public final ProgressBar progressBar;
        public ImageItem item;

        public FeedbackImageHolder(RecyclerView parent) {
            super(5, parent, R.layout.view_publish_feedback_img_item);

            // One handler serves the add button, the picture and the delete icon, each mapped to
            // its own callback. With no listener, a click does nothing.
            ClickForwarder.ThrottledClickListener clickListener = new ClickForwarder.ThrottledClickListener() {
                @Override
                public final void onThrottledClick(View v) {
                    if (v == FeedbackImageHolder.this.addImageView) {
                        if (listener == null) return;
                        listener.onItemAdd(FeedbackImageHolder.this);
                    } else if (v == FeedbackImageHolder.this.livePhotoView) {
                        if (listener == null) return;
                        listener.onImageClick(FeedbackImageHolder.this);
                    } else if (v == FeedbackImageHolder.this.deleteView) {
                        if (listener == null) return;
                        listener.onDeleteClick(FeedbackImageHolder.this);
                    }
                }
            };
            View container = findView(R.id.v_container);
            addImageView = (ImageView) findView(R.id.iv_add_img);
            imageContainer = findView(R.id.l_img);
            livePhotoView = (LivePhotoView) findView(R.id.iv_img);
            deleteView = (ImageView) findView(R.id.iv_delete);
            progressBar = (ProgressBar) findView(R.id.progress);

            ViewUtils.setClickListenerClearTag(addImageView, clickListener);
            ViewUtils.setClickListenerClearTag(livePhotoView, clickListener);
            ViewUtils.setClickListenerClearTag(deleteView, clickListener);
        }

        @Override
        public final String getContent() {
            return "";
        }

        @Override
        public final String getSummary() {
            return "";
        }

        /**
         * Each tile is a third of getItemWidth after 32dp is removed. Example: 1080 px with 32dp
         * at density 3 (96 px) gives round(984 / 3) = 328 px, used as both width and height for
         * the picture and the add button.
         */
        public final void resizeItem() {
            int itemWidth = Math.round((getItemWidth() - DensityUtils.dpToPx(32.0F, getContext())) / 3.0f);
            livePhotoView.liveImage.getLayoutParams().width = itemWidth;
            livePhotoView.liveImage.getLayoutParams().height = itemWidth;
            addImageView.getLayoutParams().width = itemWidth;
            addImageView.getLayoutParams().height = itemWidth;
        }
    }
}
