/*
 * Displays a ranked list of users with their post ratio. Each entry on a page of PostRank data
 * becomes one item of view type 1, and each item gets a PostRankViewHolder. Binding fills the rank
 * number, nickname, ratio, avatar and an optional official badge. The holder keeps the bound
 * PostRank so that its AvatarClickListener can read it when the avatar is tapped.
 */
package com.cymerio.bbs.pages.mine;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.StringUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PostRank;
import com.leaf.net.response.beans.SimpleUserGroup;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.List;

public final class PostRankAdapter extends SimpleAdapter<PageListData<PostRank>, PostRank>
{
    @Override
    public final List buildItems(PageListData<PostRank> param)
    {
        PageListData model = (PageListData) param;
        List<BaseItemViewTypeData> tempList = new ArrayList<BaseItemViewTypeData>();
        List<PostRank> tempData = model.getPageData();
        // Each entry becomes exactly one type-1 item, in order, so item positions match positions
        // in the page data.
        int size = CollectionUtils.sizeOf(tempData);
        for (int i = 0; i < size; i++)
        {
            ItemViewTypeData<PostRank> item = new ItemViewTypeData<PostRank>(1);
            item.itemData = tempData.get(i);
            tempList.add(item);
        }
        return tempList;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType)
    {
        // buildItems produces only type 1; any other type returns null here.
        if (viewType != 1)
        {
            return null;
        }
        return new PostRankAdapter.PostRankViewHolder(parent);
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position)
    {
        BaseViewHolder tempView = (BaseViewHolder) holder;
        ItemViewTypeData<PostRank> tempData = getItem(position);
        tempView.tagForUICallback = tagForUICallback;
        tempView.sizeCallback = sizeCallback;
        PostRankViewHolder rankHolder = (PostRankViewHolder) tempView;
        PostRank tempRank = (PostRank) tempData.itemData;
        // Stored on the holder so that the avatar listener, created once in the holder's
        // constructor, acts on the row currently bound.
        rankHolder.postRank = tempRank;
        String tempRatio = tempRank.postRatio;
        rankHolder.postRatioText.setText(tempRatio);
        rankHolder.nicknameText.setText(tempRank.nickname);
        // The displayed rank is the position plus 4: position 0 shows 4, and position 9 shows 13.
        rankHolder.sortText.setText(StringUtils.toStringSafe(position + 4));
        UiUtils.loadAvatar(rankHolder.getContext(), tempRank.avatar,
                           rankHolder.avatarImage);

        SimpleUserGroup group = tempRank.group;
        // The badge shows only when the rank has a group flagged for official display; a missing
        // group hides it.
        int tempFlag = group != null && group.isDisplayOfficial ? View.VISIBLE : View.GONE;
        rankHolder.officialBadge.setVisibility(tempFlag);
    }

    @Override
    public final AdapterDelegate getDelegate()
    {
        return this;
    }

    //---------------------------- item view holder ----------------------------

    public final class PostRankViewHolder extends BaseFragmentHolder
    {
        /**
         * Set on each bind and read by AvatarClickListener; it is null until the first bind.
         */
        public PostRank postRank;
        public final TextView sortText;
        public final ImageView officialBadge;
        public final TextView nicknameText;
        public final ImageView avatarImage;
        public final TextView postRatioText;

        public PostRankViewHolder(RecyclerView parent)
        {
            super(parent, R.layout.item_new_post_rank_list);
            // The font is loaded from assets each time a holder is created and is applied only to
            // the rank number.
            Typeface typeface = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/iQOOtype.ttf");
            sortText = (TextView) findViewById(R.id.tv_sort);
            officialBadge = (ImageView) findViewById(R.id.iv_official);
            sortText.setTypeface(typeface);
            nicknameText = (TextView) findViewById(R.id.tv_nickname_item);
            avatarImage = (ImageView) findViewById(R.id.iv_head_item);
            postRatioText = (TextView) findViewById(R.id.tv_post_ratio);
            // Each holder gets one listener that shares the holder, so a tap uses whichever
            // PostRank was bound last.
            avatarImage.setOnClickListener(new AvatarClickListener(this));
        }
    }
}//class
