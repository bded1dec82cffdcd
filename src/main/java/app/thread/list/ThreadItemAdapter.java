/*
 * Turns a page of thread items into typed RecyclerView rows and binds each row to a matching
 * holder. buildItems picks a view type number from each thread's type, video, cover and image
 * count. createItemHolder builds a holder class for that number, and bindItem casts the holder by
 * the same number and fills it. Type 0 is filled inline as a blog-style card with title tags, user
 * line, time line, description and thumbnails. Types 1 to 10 pass the thread, position and
 * displayConfig to their holder's own bind, so the type numbers must match across all three
 * switches.
 */
package app.thread.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;

import app.blog.BlogAvatarLoadCallback;
import app.blog.BlogItemViewHolder;
import app.blog.BlogTopicClickListener;
import app.display.SwipeDismissConfig;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.res.AppContext;
import app.span.style.ClickableTextSpan;
import app.span.style.TextTagSpan;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.list2.ImageGridHolder;
import app.thread.list2.ImageMultiHolder;
import app.thread.list2.ImageSingleHolder;
import app.thread.list2.MiniImageColumnOneHolder;
import app.thread.list2.ThreadItemHolder;
import app.thread.list2.ThreeImageHolder;
import app.thread.list2.TextOnlyHolder;
import app.thread.list2.TitleHolder;
import app.thread.list2.TwoImageHolder;
import app.thread.list2.VideoHolder;
import app.ui.InputUtils;
import app.ui.listener.DrawableImageSpan;

import com.cymerio.bbs.R;
import com.cymerio.bbs.live_photo.v1.StringConcat;
import com.cymerio.bbs.thread.MotionPhotoXmpUtil;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SimpleUser2;
import com.leaf.net.response.beans.Topic;

import delegate.AdapterDelegate;

import image.ImageLoader;

import imageoptions.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import placeholder.PlaceholderHolder;

import dormedor.ThreadItemListener;

import viewholder.BaseViewHolder;

public class ThreadItemAdapter<I_Thread extends IListThreadItem> extends SimpleAdapter {
    /**
     * Passed to every holder's bind call. For type 0 it also feeds the sticky rule and the topic
     * click listener, and is dereferenced there without a check, so it must be set before such
     * rows bind.
     */
    public ThreadItemListener displayConfig;

    public void bindItem(BaseViewHolder holder, final int position) {

        BaseItemViewTypeData item = (ItemViewTypeData) getItem(position);

        // Copied before the type switch so every row type, including those that return early,
        // carries the adapter's current callbacks.
        holder.sizeCallback = sizeCallback;
        holder.tagForUICallback = tagForUICallback;
        ThreadItemHolder posterHolder;

        switch (item.itemType) {
            case 0: {
                // blog style item
                BlogItemViewHolder blogViewHolder = (BlogItemViewHolder) holder;
                final TextView titleTV = blogViewHolder.itemTitle;
                IListThreadItem thread = (IListThreadItem) item.itemData;
                ThreadItemListener listener = this.displayConfig;
                // The listener and item are stored before the null check, so a recycled holder
                // drops its previous thread even when the new item is null.
                blogViewHolder.listener = listener;
                blogViewHolder.item = thread;
                if (thread == null) {
                    return;
                }
                blogViewHolder.topic = thread.getThreadTopic();
                boolean hidden = thread.isHidden();
                boolean showTop = thread.isShowIndex() || thread.getIsSticky() == 2
                        || !listener.needShowTopCheckShowIndex() && thread.getIsSticky() > 0;
                boolean essence = thread.isEssence();
                boolean site = thread.isSite();
                boolean hot = thread.isHot();
                Topic topic = blogViewHolder.topic;
                String title = thread.getTitle();
                CharSequence titleText;
                // With topic content "news" the title becomes the spanned "#news# " (7
                // characters), one extra space, then the title, so the click and tag spans cover
                // only the prefix.
                if (topic != null) {
                    String topicText = "#" + topic.content + "# ";
                    SpannableString topicSpan = new SpannableString(topicText);
                    ClickableTextSpan clickSpan = new ClickableTextSpan<>();
                    clickSpan.listener = new BlogTopicClickListener(listener, thread);
                    // Both spans are exclusive at both ends, so text inserted at either end of the
                    // topic does not take on the span's styling.
                    topicSpan.setSpan(clickSpan, 0, topicText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    topicSpan.setSpan(new TextTagSpan(topicText), 0, topicText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(topicSpan);
                    builder.append(" ");
                    builder.append(title);
                    titleText = builder;
                } else {
                    titleText = title;
                }
                androidx.savedstate.ThreadTitleTags.setTitle(titleTV, titleText, hidden, showTop, essence, site, hot);
                InputUtils.enableLinkMovement(titleTV);
                // The counts are joined to an empty string to get text; passing the int itself
                // would make setText treat it as a string resource id. The second field shows the
                // post count.
                blogViewHolder.shareCount.setText("" + thread.getShareCount());
                blogViewHolder.recommendCount.setText("" + thread.getPostCount());
                blogViewHolder.refreshPraise(true);
                SimpleUser2 user = thread.getUser();
                String titleName = user != null ? user.titleName : null;
                String nickname = user != null ? user.nickname : null;
                blogViewHolder.categoryName.setText(thread.getCategoryName());
                TextView nicknameView = blogViewHolder.userName;
                nicknameView.setText(nickname);
                // With no user the level is empty; otherwise user.level is used, falling back to
                // user.levelName when level is empty.
                String level = user == null ? "" : StringUtils.isEmpty(user.level) ? user.levelName : user.level;
                TextView userTitleView = blogViewHolder.userGroup;
                // When the holder has no user-group view, neither the title nor the level icon is
                // applied and the name keeps whatever drawable it had before.
                if (userTitleView != null) {
                    if (!StringUtils.isEmpty(titleName)) {
                        userTitleView.setVisibility(View.VISIBLE);
                        userTitleView.setText(titleName);
                        // The level icon is cleared here because holders are reused, and a row
                        // bound earlier may have left its icon on the name.
                        nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        // no user title: show the level icon instead
                        userTitleView.setVisibility(View.GONE);
                        nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                UiUtils.levelIconMap.get(level).intValue(), 0);
                    }
                }
                String source = MotionPhotoXmpUtil.buildFromSource(thread.getSource(), true, true);
                StringBuilder timeBuilder;
                String time;
                // A thread with no posts shows its creation time with a "published at" prefix;
                // once it has posts it shows the last reply time with a "replied at" prefix.
                if (thread.getPostCount() <= 0) {
                    timeBuilder = new StringBuilder("发布于");
                    time = thread.getCreatedAt();
                } else {
                    timeBuilder = new StringBuilder("回复于");
                    time = thread.getPostedAt();
                }
                blogViewHolder.info.setText(StringConcat.concat(timeBuilder.append(time).toString(), source));
                TextView descView = blogViewHolder.itemContent;
                if (!TextUtils.isEmpty(thread.getDesc())) {
                    descView.setVisibility(View.VISIBLE);
                    if (thread.getDesc().contains("...")) {
                        // truncated description: append the "all" icon
                        Context context = blogViewHolder.getContext();
                        String desc = thread.getDesc();
                        Drawable drawable = AppContext.getDrawable2(R.mipmap.ic_all);
                        int iconHeight = context.getResources()
                                .getDimensionPixelSize(R.dimen.blog_icon_height);
                        // Width is scaled to keep the drawable's aspect ratio at the fixed height:
                        // a 60 by 30 intrinsic drawable with a 36 px icon height gets bounds 72 by
                        // 36.
                        drawable.setBounds(0, 0,
                                drawable.getIntrinsicWidth() * iconHeight / drawable.getIntrinsicHeight(),
                                iconHeight);
                        SpannableStringBuilder descBuilder = new SpannableStringBuilder();
                        descBuilder.append(desc);
                        String iconText = StringUtils.isEmpty(null) ? "P" : null;
                        SpannableString iconSpan = new SpannableString(iconText);
                        // The single placeholder character is covered by the image span, so the
                        // icon is drawn in its place at the end of the description.
                        iconSpan.setSpan(new DrawableImageSpan(4, context, drawable), 0, iconSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        descBuilder.append(iconSpan);
                        descBuilder.append("");
                        descView.setText(descBuilder);
                    } else {
                        descView.setText(thread.getDesc());
                    }
                } else {
                    descView.setVisibility(View.GONE);
                }
                // Hidden on every blog row, whatever the description holds.
                blogViewHolder.itemAll.setVisibility(View.GONE);
                List<Image> images = thread.getImages();
                View imagesLayout = blogViewHolder.imageLayout;
                if (!CollectionUtils.isEmptyCollection(images)) {
                    imagesLayout.setVisibility(View.VISIBLE);
                    // One third of the screen width left after subtracting 60 dp and 16 dp. If
                    // those convert to 180 and 48 px on a 1080 px screen, each cell is (1080 -
                    // 228) / 3 = 284 px.
                    int imageSize = (blogViewHolder.getScreenWidth() - SwipeDismissConfig.dpToPx(60.0F)
                            - SwipeDismissConfig.dpToPx(16.0F)) / 3;
                    ImageView firstImage = blogViewHolder.image1;
                    ImageView secondImage = blogViewHolder.image2;
                    ImageView thirdImage = blogViewHolder.image3;
                    // With one or two images only the first is shown; a second image is not
                    // displayed.
                    if (images.size() < 3) {
                        // one large image
                        int bigSize = imageSize * 2;
                        // The large view is twice the cell plus 10 dp on each axis, while the
                        // image is requested at twice the cell.
                        firstImage.setLayoutParams(new LinearLayout.LayoutParams(SwipeDismissConfig.dpToPx(10.0F) + bigSize,
                                SwipeDismissConfig.dpToPx(10.0F) + bigSize));
                        ImageLoadUtils.loadWithPlaceholder(blogViewHolder.getContext(), images.get(0).getThumbUrl(true),
                                blogViewHolder.image1, bigSize, bigSize, 4);
                        // INVISIBLE rather than GONE, so the two unused slots keep their place in
                        // the layout.
                        thirdImage.setVisibility(View.INVISIBLE);
                        secondImage.setVisibility(View.INVISIBLE);
                    } else {
                        thirdImage.setVisibility(View.VISIBLE);
                        secondImage.setVisibility(View.VISIBLE);
                        // One params object is shared by all three views, so the cells are the
                        // same square size; images beyond the third are not shown.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
                        firstImage.setLayoutParams(params);
                        ImageLoadUtils.loadWithPlaceholder(blogViewHolder.getContext(), images.get(0).getThumbUrl(false),
                                blogViewHolder.image1, imageSize, imageSize, 4);
                        secondImage.setLayoutParams(params);
                        ImageLoadUtils.loadWithPlaceholder(blogViewHolder.getContext(), images.get(1).getThumbUrl(false),
                                blogViewHolder.image2, imageSize, imageSize, 4);
                        thirdImage.setLayoutParams(params);
                        ImageLoadUtils.loadWithPlaceholder(blogViewHolder.getContext(), images.get(2).getThumbUrl(false),
                                blogViewHolder.image3, imageSize, imageSize, 4);
                    }
                } else {
                    imagesLayout.setVisibility(View.GONE);
                }
                // An empty URL is passed when there is no user, so the avatar load still runs for
                // every blog row.
                String avatar = user != null ? user.avatar : "";
                ImageLoader.load(blogViewHolder.itemView.getContext(), avatar,
                        new BlogAvatarLoadCallback(blogViewHolder), null, new ImageOptions());
                return;
            }
            case 1:
                ((TitleHolder) holder).bind((IListThreadItem) item.itemData, position, displayConfig);
                return;
            case 2:
                ((MiniImageColumnOneHolder) holder).bind((IListThreadItem) item.itemData, position, displayConfig);
                return;
            case 3:
                ((ImageMultiHolder) holder).bind((IListThreadItem) item.itemData, position, displayConfig);
                return;
            case 4:
                ((VideoHolder) holder).bind((IListThreadItem) item.itemData, position, displayConfig);
                return;
            // Types 5 to 10 only pick the holder here and share the bind call after the switch;
            // types 1 to 4 bind and return inside it.
            case 5:
                posterHolder = (TextOnlyHolder) holder;
                break;
            case 6:
                posterHolder = (TwoImageHolder) holder;
                break;
            case 7:
                posterHolder = (ImageSingleHolder) holder;
                break;
            case 8:
            case 9:
            case 10:
                posterHolder = (ImageGridHolder) holder;
                break;
            default:
                // Unknown types are left unbound.
                return;
        }
        posterHolder.bind((IListThreadItem) item.itemData, position, displayConfig);
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<ItemViewTypeData<I_Thread>> buildItems(PageListData<I_Thread> pageListViewData) {

        final List<? extends IListThreadItem> dataList = pageListViewData == null ? null : pageListViewData.getPageData();
        List items = new ArrayList<>();

        int length = CollectionUtils.sizeOf(dataList);
        for (int i = 0; i < length; i++) {
            IListThreadItem viewData = dataList.get(i);
            final int imageSize = CollectionUtils.sizeOf(viewData.getImages());

            // A video thread missing either its video or its cover is laid out by the rules below
            // instead of as type 4.
            boolean showVideo = viewData.getType() == 2 && viewData.getVideo() != null && viewData.getCover() != null;

            // type 7 is a poster thread, laid out by its image count
            boolean isPoster = viewData.getType() == 7;
            int dataType;

            if (showVideo) {
                dataType = 4;
            } else if (isPoster) {
                // Example: a poster with 5 images skips cases 1, 0 and 4 and, being over 3 but at
                // most 6, gets type 9.
                switch (imageSize) {
                    case 1: {
                        dataType = 6;
                        break;
                    }
                    case 0: {
                        dataType = 5;
                        break;
                    }
                    case 4: {
                        dataType = 7;
                        break;
                    }
                    default: {
                        dataType = imageSize <= 3 ? 8 : (imageSize <= 6 ? 9 : 10);
                        break;
                    }
                }
            } else {
                // Examples: no cover and 2 images gives 2; no cover and 5 images gives 3; a cover
                // with 5 images gives 2.
                if (viewData.getCover() == null && imageSize < 3) {
                    dataType = imageSize < 1 ? 1 : 2;
                } else {
                    dataType = viewData.getCover() == null ? 3 : 2;
                }
            }

            // The thread is stored as itemData, which bindItem casts back to IListThreadItem.
            final BaseItemViewTypeData data = new ItemViewTypeData<>(dataType);
            data.itemData = viewData;
            items.add(data);
        }

        return items;
    }

    @Override
    public List buildItems(Object data) {
        return buildItems((PageListData) data);
    }

    /**
     * The parent is cast to RecyclerView, so this must only be called with one. Type numbers not
     * listed get a placeholder holder, matching bindItem leaving those rows unbound.
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                return new BlogItemViewHolder((RecyclerView) parent);
            }
            case 1: {
                return new TitleHolder((RecyclerView) parent);
            }
            case 2: {
                return new MiniImageColumnOneHolder((RecyclerView) parent);
            }
            case 3: {
                return new ImageMultiHolder((RecyclerView) parent);
            }
            case 4: {
                return new VideoHolder((RecyclerView) parent);
            }
            case 5: {
                return new TextOnlyHolder((RecyclerView) parent);
            }
            case 6: {
                return new TwoImageHolder((RecyclerView) parent);
            }
            case 7: {
                return new ImageSingleHolder((RecyclerView) parent);
            }
            // All three grid sizes share one holder class here.
            case 8:
            case 9:
            case 10: {
                return new ThreeImageHolder((RecyclerView) parent);
            }
            default: {
                return new PlaceholderHolder(parent);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
