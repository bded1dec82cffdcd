/*
 * Turns a page of featured-special records into list rows, and binds each row's cover, title,
 * counts, optional thread preview and up to three author avatars. buildItems wraps every record in
 * an item of view type 1 and tags it with its index. createViewHolder inflates the matching holder
 * for that type, and bindHolder fills the holder from the item at a position. The index is passed
 * into two click listeners, one for the whole row and one for the thread preview, and both report
 * it when a click is tracked.
 */
package app.collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SelectedSpecialData;

import adapter.SimpleAdapter;
import delegate.AdapterDelegate;
import convert.BoolUtils;
import ui.holder.BaseFragmentHolder;
import image.ImageConfig;
import image.ImageLoader;
import target.ImageViewTarget;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import viewholder.BaseViewHolder;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选专题
 */
public final class SelectedSpecialAdapter extends SimpleAdapter<PageListData<SelectedSpecialData>, SelectedSpecialData> {
    
    /**
     * Returns this adapter itself as its delegate.
     */
    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }
    
    @Override
    public final List buildItems(PageListData<SelectedSpecialData> data) {
        // Stays null when no page arrives; the loop bound below comes from CollectionUtils.sizeOf
        // rather than a direct size() call on this list.
        List dataList = null;
        
        if (data != null) {
            dataList = data.getPageData();
        }
        
        ArrayList arrayList = new ArrayList();
        
        for (int i = 0; i < CollectionUtils.sizeOf(dataList); i++) {
            // The view type 1 here must match the case in createViewHolder. itemMsg keeps the
            // record's index in the page, so the third record gets 2, and that value later becomes
            // the tracked click position.
            BaseItemViewTypeData itemViewTypeData = new ItemViewTypeData<>(1);
            itemViewTypeData.itemData = (SelectedSpecialData) dataList.get(i);
            itemViewTypeData.itemMsg = i;
            arrayList.add(itemViewTypeData);
        }
        
        return arrayList;
    }
    
    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int i) {
        
        switch (i) {
            // Type 1 is the type every item from buildItems carries.
            case 1: {
                return new SelectedSpecialViewHolder(recyclerView);
            }
            
            default: {
                return null;
            }
        }
    }
    
    @Override
    public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) viewHolder;
        BaseItemViewTypeData data = (ItemViewTypeData) getItem(position);
        // Copies the adapter's callbacks onto the holder on every bind, so a recycled holder
        // carries the adapter's current values.
        baseHolder.sizeCallback = sizeCallback;
        baseHolder.tagForUICallback = tagForUICallback;
        SelectedSpecialViewHolder specialHolder = (SelectedSpecialViewHolder) baseHolder;
        
        SelectedSpecialData specialData = (SelectedSpecialData) data.itemData;
        int itemMsg = data.itemMsg;
        
        // When the record is null, none of the row's views are rebound.
        if (specialData != null) {
            // New listeners are made on each bind, so they capture this row's record and index
            // rather than those of a record the holder showed earlier.
            specialHolder.itemView.setOnClickListener(new SelectedSpecialClickListener(itemMsg, specialHolder, specialData));
            specialHolder.threadView.setOnClickListener(new SelectedSpecialThreadClickListener(itemMsg, specialHolder, specialData));
            specialHolder.titleView.setText(specialData.title);
            // View and discussion counts pass through BoolUtils.formatCount before going into
            // their string templates, while the thread count below is inserted as it is.
            String count = AppContext.getFormattedString(R.string.msg_collection_read_count, BoolUtils.formatCount(specialData.viewCount));
            specialHolder.readCount.setText(count);
            String count2 = AppContext.getFormattedString(R.string.msg_collection_discuss_count, BoolUtils.formatCount(specialData.discussionCount));
            specialHolder.discussCount.setText(count2);
            
            SelectedSpecialData.Thread thread = specialData.thread;
            // The thread row is hidden when there is no thread and shown when the item has one.
            if (thread == null) {
                ViewUtils.setVisibilityState(specialHolder.threadView, false, false);
            }
            else {
                ViewUtils.setVisibilityState(specialHolder.threadView, true, false);
                boolean isEssence = thread.isEssence;
                // Only the essence argument can be true here. The resulting icon is set either
                // way, but the flag view stays visible only for an essence thread.
                int flagRes = androidx.savedstate.ThreadTitleTags.flagIcon(false, false, isEssence, false, false);
                
                specialHolder.threadFlag.setImageResource(flagRes);
                ViewUtils.setVisibilityState(specialHolder.threadFlag, isEssence, false);
                specialHolder.threadTitle.setText(thread.title);
            }
            
            ImageLoader.load(specialHolder.getContext(), specialData.coverImg, ImageConfig.placeholderRes, ImageConfig.errorRes, 0, 0, null, new ImageViewTarget(specialHolder.coverImage));
            String string = AppContext.getFormattedString(R.string.msg_collection_thread_count, specialData.threadCount);
            specialHolder.totalCount.setText(string);
            
            String authorCount = specialData.authorCount;
            // Authors count as present only when the count string is non-empty and not exactly
            // "0". For example, "12" shows the users row, while "" or "0" hides it.
            boolean hasAuthors = !StringUtils.isEmptyString(authorCount) && !StringUtils.equalsNullSafe("0", authorCount);
            ViewUtils.setVisibilityState(specialHolder.usersView, hasAuthors, false);
            if (hasAuthors) {
                String count3 = AppContext.getFormattedString(R.string.msg_collection_users_count, specialData.authorCount);
                specialHolder.usersCount.setText(count3);
                
                List<String> list = specialData.authors;
                // Each slot decides its own visibility from the list length. A list of two authors
                // shows avatar0 and avatar1 and hides avatar2, and authors beyond the third are
                // never shown.
                specialHolder.bindAvatar(list, 0, specialHolder.avatar0);
                specialHolder.bindAvatar(list, 1, specialHolder.avatar1);
                specialHolder.bindAvatar(list, 2, specialHolder.avatar2);
            }
            
        }
    }
    
    /**
     * Holds the views of one row, looked up once from item_selected_special when the holder is
     * created, so binding only sets their contents.
     */
    public final class SelectedSpecialViewHolder extends BaseFragmentHolder {
        
        public final ImageView coverImage;
        public final TextView totalCount;
        
        public final TextView titleView;
        public final TextView discussCount;
        public final TextView readCount;
        public final View threadView;
        public final ImageView threadFlag;
        public final TextView threadTitle;
        public final View usersView;
        public final ImageOfAvatarView avatar0;
        public final ImageOfAvatarView avatar1;
        public final ImageOfAvatarView avatar2;
        public final TextView usersCount;
        
        public SelectedSpecialViewHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_selected_special);
            coverImage = (ImageView) findView(R.id.iv_cover_item);
            totalCount = (TextView) findView(R.id.tv_total_count);
            titleView = (TextView) findView(R.id.tv_title_item);
            discussCount = (TextView) findView(R.id.tv_discuss_count);
            readCount = (TextView) findView(R.id.tv_read_count);
            threadView = findView(R.id.l_thread);
            threadFlag = (ImageView) findView(R.id.iv_thread_flag);
            threadTitle = (TextView) findView(R.id.tv_thread_title);
            usersView = findView(R.id.l_users);
            avatar0 = (ImageOfAvatarView) findView(R.id.iv_avatar_0);
            avatar1 = (ImageOfAvatarView) findView(R.id.iv_avatar_1);
            avatar2 = (ImageOfAvatarView) findView(R.id.iv_avatar_2);
            usersCount = (TextView) findView(R.id.tv_users_count);
        }
        
        /**
         * Shows the avatar view only when the list has an entry at index. It applies the same
         * style whether the view is shown or not, and then loads the author image with the default
         * avatar as the fallback. For a list of two, index 2 is hidden and nothing is loaded.
         */
        public final void bindAvatar(List<String> list, int index, ImageOfAvatarView imageOfAvatarView) {
            int authcount = CollectionUtils.sizeOf(list);
            ViewUtils.setVisibilityState(imageOfAvatarView, authcount > index, false);
            imageOfAvatarView.setDefaultOrWhiteMode(false);
            imageOfAvatarView.setStrokeWidth(1.0F);
            if (authcount > index) {
                ImageLoadUtils.loadImage(getActivity(), list.get(index), R.mipmap.ic_avatar_default, imageOfAvatarView);
            }
            
        }
    }
    
}
