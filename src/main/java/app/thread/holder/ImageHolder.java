/*
 * Binds one image-like entry of a thread row into a LivePhotoView. The entry is either a parsed
 * HTML element (an inline image or an emoji) or, when no element is given, the first image of a
 * reply or comment, chosen by the inherited mode. Inline images and reply or comment images load a
 * picture and then attach or clear a video through setImageForVideo. For inline images, the video
 * is found by matching URLs against the listener's detail images. The tap listener is fixed at
 * construction, while bind must run for each row to refresh the element, state and callbacks
 * before anything loads.
 */
package app.thread.holder;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.leaf.glide_loader.glide_agent.big_img.BigImageView;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.Image;

import app.display.SwipeDismissConfig;
import app.activity.ActivityProvider;
import target.ImageViewTarget;
import app.imageurl.ImageUrlResolver;
import app.listener.ThreadCallbacks;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.ThreadDetailsState;

import java.util.List;

public final class ImageHolder extends ReplyItemHolder
{
    /**
     * First image of the reply or comment. Only the mode 1 and mode 2 branches set it, so a bind
     * by element leaves the earlier value in place.
     */
    public       Image            image;
    /**
     * Element from the latest bind; null when the row shows a reply or comment image instead.
     */
    public       IQOOElement      element;
    public final LivePhotoView    livePhotoView;

    /**
     * Besides choosing the layout, the item type goes to the superclass and to the click listener.
     */
    public ImageHolder(RecyclerView view, int itemType)
    {
        //1: 回复, 2: 评论, 其他: 楼主
        super(itemType == 1
                ? R.layout.item_view_thread_reply_image_holder
                  : itemType == 2
                  ? R.layout.item_view_thread_comment_image_holder
                    : R.layout.item_view_thread_host_image_holder,
                view, itemType);

        livePhotoView = findView(R.id.v_live_photo);

        // Wired only once here, so the listener keeps the constructor's item type even when the
        // holder is rebound to other data.
        livePhotoView.liveImage.setOnClickListener(new ImageClickListener(this, itemType));
    }

    public void bind(ThreadDetailsState hostState
            , IQOOElement itemElement, CommentItemData commentItemData
            , ThreadCallbacks listener)
    {
        this.element = itemElement;

        ActivityProvider uiCallback = this.tagForUICallback;
        LivePhotoView livePhotoView = this.livePhotoView;
        // Both callbacks are set again on every bind because the same holder is reused across
        // rows.
        livePhotoView.setUiCallback(uiCallback);
        livePhotoView.setSizeCallback(sizeCallback);

        this.itemData = hostState;
        this.listener = listener;
        // The mode 1 branch reads its images from this reply data.
        final ThreadReplyItemData replyData = this.replyItem = hostState.reply;

        ImageView liveImage = livePhotoView.liveImage;
        if(itemElement != null)
        {
            String  imageSrc;
            String  thumbUrl;

            if (StringUtils.equalsNullSafe(itemElement.elementType, "type_image"))
            {
                imageSrc = IQOOHtmlParser.getImageSrc(itemElement);
                thumbUrl = ImageUrlResolver.resolve(this.getContext(), 16384, imageSrc);

                // When loadImage returns false and the view is a BigImageView, the resolved
                // thumbnail URL is loaded directly. It uses the UI callback's context if one is
                // set, otherwise the view's own.
                if (!livePhotoView.loadImage(this.getItemWidth(), imageSrc))
                {
                    if(liveImage != null)
                    {
                        Context loadContext = livePhotoView.uiCallback != null
                                            ? livePhotoView.uiCallback.getContext()
                                            : livePhotoView.getContext();
                        if(liveImage instanceof BigImageView)
                        {
                            ((BigImageView)liveImage).loadImage(loadContext, thumbUrl);
                        }
                    }
                }

                //有图片id时, 从详情图片中查找对应的视频
                int imageId = "type_image".equals(itemElement.elementType) ? itemElement.data.image.id : 0;
                // Only a positive image id triggers the lookup. The first detail image whose url
                // or imgurl equals the element's src supplies the video and turns voice on, and
                // the method returns right there.
                if(imageId > 0)
                {
                    List<Image> htmlImages = listener.getDetailImages();
                    for(int i = 0, size = CollectionUtils.sizeOf(htmlImages); i < size; i++ )
                    {
                        Image image = htmlImages.get(i);
                        if(StringUtils.equalsNullSafe(imageSrc, image.url)
                                || StringUtils.equalsNullSafe(imageSrc, image.imgurl))
                        {
                            livePhotoView.setImageForVideo(image);
                            livePhotoView.setEnableVoice(true);
                            return;
                        }
                    }
                }
                // With no id or no match, any video left over from an earlier bind is cleared.
                livePhotoView.setImageForVideo(null);
                return;
            }
            else if (StringUtils.equalsNullSafe(itemElement.elementType, "type_emoji_iqoo"))
            {
                // An unknown emoji code leaves url null, and it is passed on to loadUrl as is.
                // After this branch, control drops to the final setImageForVideo(null), so emoji
                // never carry a video.
                String emojiCode = itemElement.data.emoji.emojiContent;
                EmojiDatasUtil.EmojiItem emojiItem = EmojiDatasUtil.getEmojiItem(emojiCode);
                String url = emojiItem != null ? emojiItem.url : null;
                Context loadContext = livePhotoView.uiCallback != null
                        ? livePhotoView.uiCallback.getContext()
                        : livePhotoView.getContext();
                ImageLoadUtils.loadUrl(loadContext, url, new ImageViewTarget(liveImage));
            }
            else return;
        }
        else if(mode == 1)
        {
            // A missing or empty image list returns early, without clearing a video set by an
            // earlier bind.
            if(replyData == null || CollectionUtils.isEmptyCollection(replyData.images)) return;

            this.image = replyData.images.get(0);
            //设置视频封面和缩略图
            String imageUrl = image.getThumbUrl(true);
            // Fallback width is the item width less 60dp. For example, an item 1080px wide at
            // density 3 gives 1080 − 180 = 900px. The first attempt uses the image view's measured
            // width instead, which is 0 before layout.
            int imageWidth = getItemWidth()
                    - SwipeDismissConfig.dpToPxForContext(this.getContext(), 60.0f);
            if (!livePhotoView.loadImage( livePhotoView.liveImage.getMeasuredWidth(), imageUrl))
            {
                livePhotoView.loadStaticImage(imageWidth, imageUrl);
            }

            livePhotoView.setImageForVideo(image);
            return;
        }
        else if(mode == 2)
        {
            // Same steps as mode 1, applied to the comment's images.
            if (commentItemData == null || CollectionUtils.isEmptyCollection(commentItemData.images)) return;

            this.image = commentItemData.images.get(0);
            //设置视频封面和缩略图
            String imageUrl = image.getThumbUrl(true);
            int imageWidth = getItemWidth()
                    - SwipeDismissConfig.dpToPxForContext(this.getContext(), 60.0f);
            if (!livePhotoView.loadImage( livePhotoView.liveImage.getMeasuredWidth(), imageUrl))
            {
                livePhotoView.loadStaticImage(imageWidth, imageUrl);
            }

            livePhotoView.setImageForVideo(image);
            return;
        }
        else if(mode != 0) return;

        // Reached for emoji elements and for mode 0 with no element; both cases clear any video.
        livePhotoView.setImageForVideo(null);
    }

}
