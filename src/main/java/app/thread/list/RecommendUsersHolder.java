/*
 * A list row holding a horizontal strip of recommended users. RecommendUsersAdapter turns a user
 * list into type 1 rows and adds a type 2 load-more row when addFooter is set. createViewHolder
 * maps type 1 to a user card, type 2 to LoadMoreHolder, and any other type to a placeholder. A
 * user card opens that user's page when tapped, and its buttons follow or unfollow through
 * ForumApi. The response callbacks update the bound user's isFollow and rebind the card so the two
 * buttons swap.
 */
package app.thread.list;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.FollowResult;
import com.leaf.net.response.beans.RecommendUsers;
import com.leaf.net.response.beans.base.ResponsBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder.ThrottledClickListener;
import delegate.AdapterDelegate;
import app.http.HttpResult;
import app.item.model.ItemViewTypeData;
import builder.ElementGroupBuilder;
import placeholder.PlaceholderHolder;
import app.res.AppContext;
import app.text.CollectionUtils;
import toast.ToastUtils;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;
import viewholder.BaseViewHolder;
import ui.holder.BaseFragmentHolder;

public final class RecommendUsersHolder extends BaseFragmentHolder {
    public List<RecommendUsers> users;
    public final RecyclerView recyclerView;
    public RecommendUsersAdapter adapter;

    public RecommendUsersHolder(RecyclerView rcy) {
        super(rcy,R.layout.item_view_recommend_users);
        recyclerView = findView(R.id.rcy_recommend_users);
        Application application = (Application) AppContext.application;
        // The strip scrolls horizontally, is not reversed, and its layout manager is built with
        // the application context.
        recyclerView.setLayoutManager(new LinearLayoutManager(application,RecyclerView.HORIZONTAL,false));
    }

    /**
     * One user card. The user field is written by bindUser and read by the click listener, so taps
     * before binding are ignored.
     */
    public static final class RecommendUserHolder extends BaseFragmentHolder{

        public final ImageView dividerRight;
        public final ImageView dividerLeft;
        public final ImageView level;
        public final ImageView officeIcon;
        public final ImageView avatar;
        public final TextView followButton;
        public final TextView followedButton;
        public final TextView nickname;
        public final TextView groupName;
        public RecommendUsers user;

        public RecommendUserHolder(RecyclerView parent) {
            super(parent,R.layout.item_view_recommend_user);
            // A single listener serves the card and both buttons. onThrottledClick tells them
            // apart by comparing view identity.
            FollowClickListener clickListener = new FollowClickListener(this);
            dividerRight = findView(R.id.iv_divider_right);
            dividerLeft = findView(R.id.iv_divider_left);
            avatar = findView(R.id.iv_avatar);
            level = findView(R.id.iv_level);
            nickname = findView(R.id.tv_user_name);
            officeIcon = findView(R.id.iv_office);
            groupName = findView(R.id.tv_user_group);
            followButton = findView(R.id.tv_follow);
            followedButton = findView(R.id.tv_followed);
            ViewUtils.setClickListenerClearTag(itemView,clickListener);
            ViewUtils.setClickListenerClearTag(followButton,clickListener);
            ViewUtils.setClickListenerClearTag(followedButton,clickListener);
        }

        public static final class FollowClickListener extends ThrottledClickListener {

            public final RecommendUserHolder holder;

            public FollowClickListener(RecommendUserHolder holder) {
                this.holder = holder;
            }

            @Override
            public void onThrottledClick(View v) {

                if (v == holder.itemView){
                    if (holder.user == null){return;}
                    PageNavigator.openUserCenter(holder.getActivity(),holder.user.id,holder.getPageName(),"");
                }else if (v == holder.followButton || v == holder.followedButton){
                    if (holder.user == null){return;}
                    // The holder's fragment must be an IQOOBaseFragment. The follow action stops
                    // when checkLogin returns false.
                    if (!((IQOOBaseFragment) holder.getFragment()).checkLogin()) {return;}
                    // Following yourself is refused with a toast before any request is sent.
                    if (SpManager.getInstance().getUserId() == holder.user.id){
                        ToastUtils.showToastRes(R.string.msg_remind_unable_to_follow_self);
                        return;
                    }
                    // Any positive isFollow counts as followed, so both plain (1) and mutual
                    // follows send an unfollow request.
                    boolean hasFollow = holder.user.isFollow > 0;
                    if (hasFollow){
                        ForumApi.deleteFollow(holder.user.id,new UnfollowCallback(this),this);
                    }else {
                        ForumApi.createFollow(holder.user.id,new FollowCallback(this),this);
                    }
                }
            }

            public static final class UnfollowCallback extends ResponseCallback<ResponsBean<JSONObject>> {
                public final FollowClickListener listener;

                public UnfollowCallback(FollowClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void onResult(HttpResult<ResponsBean<JSONObject>> result) {
                    // A non-zero response code leaves isFollow and the card unchanged.
                    final int code = ResponseUtils.getCode(result.value);
                    if (code != 0){
                        return;
                    }
                    // Resets isFollow to 0 and rebinds, which hides the followed button and shows
                    // the follow button again.
                    listener.holder.user.isFollow = 0;
                    listener.holder.bindUser(listener.holder.user);
                }
            }

            public static final class FollowCallback extends ResponseCallback<ResponsBean<FollowResult>> {

                public final FollowClickListener listener;

                public FollowCallback(FollowClickListener listener) {
                    this.listener = listener;
                }

                @Override
                public void onResult(HttpResult<ResponsBean<FollowResult>> result) {
                    final int code = ResponseUtils.getCode(result.value);
                    if (code != 0){
                        return;
                    }
                    // getData reads the follow result from the response, and it goes only to
                    // tracking together with the bound user.
                    FollowResult followResult = ResponseUtils.getData(result.value);
                    PageTracker.trackFollowResult(TrackRecord.create(TrackEvent.Event_Follow, listener.holder.getReportPage()), UserManager.fromRecommendUsers(listener.holder.user),followResult);
                    ToastUtils.showToast("关注成功");
                    // Setting 1 makes bindUser show the followed button with the btn_to_followed
                    // text.
                    listener.holder.user.isFollow = 1;
                    listener.holder.bindUser(listener.holder.user);
                }
            }

        }

        /**
         * Stores the user before the null check, so binding null also makes later clicks return
         * early.
         */
        public void bindUser(RecommendUsers data) {
            user = data;
            if (data == null) {
                return;
            }
            ImageLoadUtils.loadAvatar(getContext(),data.avatar,avatar);
            nickname.setText(data.nickname);

            boolean isDisplayOffice = data.isDisplayOfficial;
            UiUtils.bindLevelOrText(groupName,level,officeIcon,data.title,isDisplayOffice,data.level);

            int isFollow = data.isFollow;
            final boolean isSelf = SpManager.getInstance().getUserId() == data.id;
            // Example: another user with isFollow 2 hides the follow button, shows the followed
            // button and uses btn_to_followed_eachother. The current user always gets the follow
            // button, whatever isFollow holds.
            final boolean showFollowed = !isSelf && isFollow > 0;
            boolean showFollow = !showFollowed;
            ViewUtils.setVisibilityState(followButton,showFollow,false);
            ViewUtils.setVisibilityState(followedButton,showFollowed,false);
            // The text is set even while the followed button is hidden.
            followedButton.setText(isFollow == 1 ? R.string.btn_to_followed : R.string.btn_to_followed_eachother);
        }
    }

    /**
     * addFooter must be set before buildItems runs, because it is read only while rows are built.
     */
    public static final class RecommendUsersAdapter extends SimpleAdapter {
        public boolean addFooter;
        @Override
        public List buildItems(Object listData) {
            List<RecommendUsers> dataList = (List<RecommendUsers>) listData;
            final List<ItemViewTypeData<RecommendUsers>> list = new ArrayList<>();
            final int size = CollectionUtils.sizeOf(dataList);
            for (int i = 0; i < size; i++) {
                ItemViewTypeData<RecommendUsers> itemViewTypeData = new ItemViewTypeData<>(1);
                itemViewTypeData.itemData = dataList.get(i);
                list.add(itemViewTypeData);
            }
            if (addFooter){
                // view type 2 is the load-more entry
                ElementGroupBuilder.addFooter(2,list);
            }
            return list;
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            ItemViewTypeData itemViewTypeData = (ItemViewTypeData) getItem(position);
            // The size and UI callbacks are passed to every holder, including the footer and
            // placeholder rows.
            baseViewHolder.sizeCallback = sizeCallback;
            baseViewHolder.tagForUICallback = tagForUICallback;
            if (itemViewTypeData.itemType == 1){
                RecommendUserHolder userHolder = (RecommendUserHolder) holder;
                RecommendUsers users = (RecommendUsers) itemViewTypeData.itemData;
                // Only the first position shows the left divider. isEnd compares against
                // getItemCount(), so only the adapter's last position shows the right divider.
                final boolean isFirst = position == 0;
                final boolean isEnd = position == getItemCount() - 1;
                userHolder.bindUser(users);
                ViewUtils.setVisibilityState(userHolder.dividerLeft,isFirst,false);
                ViewUtils.setVisibilityState(userHolder.dividerRight,isEnd,false);
            }
        }

        @Override
        public AdapterDelegate getDelegate() {
            // The adapter acts as its own delegate.
            return this;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            switch (viewType){
                case 1:
                    return new RecommendUserHolder(parent);
                case 2:
                    return new LoadMoreHolder(parent);
            }
            return new PlaceholderHolder(parent);
        }
    }

    /**
     * Load-more entry at the end of the strip. A tap opens the full recommended users page.
     */
    public static final class LoadMoreHolder extends BaseFragmentHolder{
        public LoadMoreHolder(RecyclerView parent) {
            super(parent,R.layout.item_load_more);
            ThrottledClickListener onClickListener = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    PageNavigator.openRecommendUsers(getActivity(), 0);
                }
            };
            itemView.setOnClickListener(onClickListener);
        }
    }
}
