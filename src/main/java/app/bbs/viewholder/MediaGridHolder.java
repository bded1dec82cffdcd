/*
 * Grid cell holder for a post's image, video or live photo, drawn as a square in a three-column
 * layout. Both bind methods size the cell from the screen width, set which overlays are visible,
 * set the count label, and load the thumbnail into the LivePhotoView. MediaItem carries the image,
 * a count, and four flags that choose which corners of the thumbnail are rounded. loadImages
 * recomputes the cell size itself, so the image is decoded at the same pixel size the view was
 * given.
 */
package app.bbs.viewholder;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.leaf.net.response.beans.Image;

import java.util.Arrays;

import ui.holder.BaseFragmentHolder;
import image.ImageConfig;
import image.ImageLoader;
import app.item.model.ItemViewTypeData;
import screen.ScreenUtils;
import app.display.SwipeDismissConfig;
import target.ImageViewTarget;
import app.image.transform.RoundedCornersTransformation;
import app.ui.ViewUtils;

public class MediaGridHolder extends BaseFragmentHolder {
    public final ImageView playIcon;
    public final TextView moreCountText;
    public final LivePhotoView livePhotoView;

    /**
     * Each corner flag set to true rounds that corner of the thumbnail; corners left false stay
     * square.
     */
    public static final class MediaItem extends ItemViewTypeData<Image> {
        public boolean leftTop;
        public boolean rightTop;
        public boolean rightBottom;
        public boolean leftBottom;
        /**
         * Shown in the more-count label once it passes the threshold chosen in bindCountText.
         */
        public int count;

        public MediaItem(int itemType) {
            super(itemType);
        }
    }

    public MediaGridHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        playIcon = (ImageView) findView(R.id.iv_image_play);
        moreCountText = (TextView) findView(R.id.tv_more_count);
        livePhotoView = (LivePhotoView) findView(R.id.v_live_photo);
    }

    public final void bindVideo(final MediaItem mediaItem) {
        applyItemSize();
        ViewUtils.setVisibilityState(livePhotoView, true, false);
        ViewUtils.setVisibilityState(playIcon, true, false);
        ViewUtils.setVisibilityState(moreCountText, false, false);
        bindCountText(mediaItem, false);
        loadImages(mediaItem);
        livePhotoView.setImageForVideo(mediaItem.itemData);
    }

    /**
     * Same as bindVideo except that the play icon stays hidden and the count label needs a higher
     * count to appear.
     */
    public final void bindLivePhoto(final MediaItem mediaItem) {
        applyItemSize();
        ViewUtils.setVisibilityState(livePhotoView, true, false);
        ViewUtils.setVisibilityState(playIcon, false, false);
        ViewUtils.setVisibilityState(moreCountText, false, false);
        bindCountText(mediaItem, true);
        loadImages(mediaItem);
        livePhotoView.setImageForVideo(mediaItem.itemData);
    }

    /**
     * The label is visible only when count exceeds the threshold: 1 for video, 3 for live photo.
     * For example count 3 shows it on a video cell but hides it on a live photo cell.
     */
    public final void bindCountText(final MediaItem mediaItem, boolean isLivePhoto) {
        final int COUNT_MIN_VALUE = isLivePhoto
                ? 3 : 1;
        ViewUtils.setVisibilityState(moreCountText, mediaItem.count > COUNT_MIN_VALUE, false);
        // The text is always set from count, even when the label stays hidden.
        TextFormatter.appendAndSet(new StringBuilder(), mediaItem.count, "", this.moreCountText);
    }

    /**
     * Sets the LivePhotoView's width and height to the same value and returns it. For example if
     * the 48dp spacing converts to 144 px and the screen is 1080 px wide, each cell is (1080 -
     * 144) / 3 = 312 px; integer division drops any remainder.
     */
    public final int applyItemSize() {
        int screenWidth = getScreenWidth();
        // three square cells per row, 48dp of spacing in total
        int itemSize = (screenWidth - SwipeDismissConfig.dpToPxForActivity(16 * 3, getActivity())) / 3;
        livePhotoView.getLayoutParams().width = itemSize;
        livePhotoView.getLayoutParams().height = itemSize;
        return itemSize;
    }

    public final void loadImages(final MediaItem mediaItem) {
        final int imageSize = applyItemSize();
        // One slot per corner in a fixed order, with null for each corner not flagged, so the
        // array length is always 4.
        final RoundedCornersTransformation.Corner[] corners = new RoundedCornersTransformation.Corner[]{
                mediaItem.leftTop ? RoundedCornersTransformation.Corner.LEFT_TOP : null,
                mediaItem.rightTop ? RoundedCornersTransformation.Corner.RIGHT_TOP : null,
                mediaItem.rightBottom ? RoundedCornersTransformation.Corner.RIGHT_BOTTOM : null,
                mediaItem.leftBottom ? RoundedCornersTransformation.Corner.LEFT_BOTTOM : null
        };
        final Image image = mediaItem.itemData;
        // With no image the cell falls back to a bundled cover resource instead of a URL.
        if (image != null) {
            final Context context = getActivity();
            final String thumbUrl = image.getThumbUrl(false);
            final ImageViewTarget target = new ImageViewTarget(livePhotoView.liveImage);
            target.scaleType = ImageView.ScaleType.FIT_XY;
            // Center-crop runs first to fill the square, then the rounding is applied at the same
            // cell size.
            final BitmapTransformation[] transformations = new BitmapTransformation[2];
            transformations[0] = new CenterCrop();
            context.getApplicationContext();
            final RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation();
            // The copy is cut to the transformation's own corner array length, capped at 4, so
            // flags past that length are dropped.
            roundedCorners.corners = Arrays.copyOf(corners, Math.min(roundedCorners.corners.length, 4));
            roundedCorners.width = imageSize;
            roundedCorners.height = imageSize;
            transformations[1] = roundedCorners;
            // The load is sized to the cell in both dimensions, with the configured placeholder
            // and error drawables shown while loading or on failure.
            ImageLoader.loadUrl(context, thumbUrl, ImageConfig.placeholderRes, ImageConfig.errorRes, imageSize, imageSize, null, target, transformations);
        } else {
            final Context context = getActivity();
            final int defaultRes = ImageConfig.defaultRes;
            final ImageViewTarget target = new ImageViewTarget(livePhotoView.liveImage);
            target.scaleType = ImageView.ScaleType.FIT_XY;
            final BitmapTransformation[] transformations = new BitmapTransformation[2];
            transformations[0] = new CenterCrop();
            context.getApplicationContext();
            final RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation();
            roundedCorners.corners = Arrays.copyOf(corners, Math.min(roundedCorners.corners.length, 4));
            roundedCorners.width = imageSize;
            roundedCorners.height = imageSize;
            transformations[1] = roundedCorners;
            // Uses the same crop and rounding as the URL path, so a missing image still matches
            // the shape of the other cells.
            ImageLoader.loadRes(context, R.mipmap.ic_default_video_cover, imageSize, imageSize, target, transformations);
        }
    }

}
