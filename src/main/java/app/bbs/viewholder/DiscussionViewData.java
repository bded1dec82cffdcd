/*
 * Binds one discussion entry in a RecyclerView list: its title or title editor, cover image, state
 * labels, up to three recent-participant avatars and join count. bind stores the entry and then
 * calls bindEditTitle and bindAvatar, which read the data field, so the field must be set first.
 * One shared click forwarder routes taps by view identity to thread details, a participant's user
 * center or the DiscussionItemCallback. Every route except settings is dropped while no data is
 * bound, and all routes are dropped in multi-select mode. TitleTextWatcher copies edits back into
 * the bound entry's cs_editTitle while the entry is selectable.
 */
package app.bbs.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder.ThrottledClickForwarder;
import app.click.ClickForwarder.ThrottledClickListener;
import app.click.LongClickForwarder;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;
import convert.BoolUtils;
import density.DensityUtils;
import imageload.ImageLoadOptions;
import paging.RefreshCallback;
import ui.holder.BaseFragmentHolder;

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.discuss_manager.DiscussionItemCallback;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.cymerio.bbs.widgets.ImageOfFloatBgView;
import com.leaf.net.response.beans.ConsultantDiscussionData;

import java.util.ArrayList;
import java.util.List;

public final class DiscussionViewData extends BaseFragmentHolder implements RefreshCallback {

    public final ImageOfFloatBgView floatBgView;
    public final LongClickForwarder floatBgLongClickForwarder;

    public final TextView titleView;
    public final EditText titleEditor;
    public final View infoLayout;
    public final ImageView coverImage;

    public final View joinInfoLayout;
    public final ImageOfAvatarView firstAvatar;
    public final ImageOfAvatarView secondAvatar;
    public final ImageOfAvatarView thirdAvatar;
    public final TextView joinInfoText;

    public final TextView joinButton;
    public final View settingsIcon;
    public final TextView hotStateText;
    public final TextView endStateText;
    public final TextView detailsButton;

    /**
     * The entry currently shown. bind sets it, possibly to null, and the click handler,
     * bindEditTitle, bindAvatar and TitleTextWatcher all read it.
     */
    public ConsultantDiscussionData.Discussion data;
    /**
     * When true, bind shows the settings icon and hides both the join and details buttons.
     */
    public boolean managing = false;
    /**
     * Optional. When null, titles are never editable, multi-select never blocks taps and a
     * settings tap does nothing.
     */
    public DiscussionItemCallback discussManager;

    public DiscussionViewData(RecyclerView rootView) {
        super(rootView, R.layout.item_view_consulation_discuss_item);

        LongClickForwarder longClickForwarder = new LongClickForwarder();
        longClickForwarder.delegate = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long clicks are never consumed
                if (managing) {
                    DiscussionItemCallback discussManager = DiscussionViewData.this.discussManager;
                }
                return false;
            }
        };
        this.floatBgLongClickForwarder = longClickForwarder;

        // One listener serves all seven clickable views and picks an action by comparing the
        // tapped view against this holder's fields.
        ThrottledClickForwarder clickForwarder = new ThrottledClickForwarder(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                DiscussionViewData owner = DiscussionViewData.this;

                // Taps on the row, the details button and the join button only pass the guards
                // here, then fall through to opening thread details for data.threadId below.
                if (view == owner.itemView) {
                    if (owner.data == null) {
                        return;
                    }

                    DiscussionItemCallback manager = owner.discussManager;
                    if (manager != null && manager.isMultiSelectMode()) {
                        return;
                    }

                } else if (view == owner.detailsButton) {
                    if (owner.data == null) {
                        return;
                    }

                    DiscussionItemCallback manager = owner.discussManager;
                    if (manager != null && manager.isMultiSelectMode()) {
                        return;
                    }

                } else if (view == owner.joinButton) {
                    if (owner.data == null) {
                        return;
                    }

                    DiscussionItemCallback manager = owner.discussManager;
                    if (manager != null && manager.isMultiSelectMode()) {
                        return;
                    }

                } else if (view == owner.firstAvatar) {
                    if (owner.data == null) {
                        return;
                    }

                    DiscussionItemCallback manager = owner.discussManager;
                    if (manager != null && manager.isMultiSelectMode()) {
                        return;
                    }

                    // The first avatar opens the user whose id is at index 0 of lastJoinedUser;
                    // when the list reports no elements, the tap is ignored.
                    List<Integer> users = owner.data.lastJoinedUser;
                    if (CollectionUtils.sizeOf(users) <= 0) {
                        return;
                    }

                    PageNavigator.openUserCenter(owner.getActivity(),
                            users.get(0),
                            owner.getPageName(),
                            "");
                    return;
                } else if (view == owner.secondAvatar) {
                    if (owner.data == null) {
                        return;
                    }

                    DiscussionItemCallback manager = owner.discussManager;
                    if (manager != null && manager.isMultiSelectMode()) {
                        return;
                    }

                    List<Integer> users = owner.data.lastJoinedUser;
                    // Needs at least two ids. For example, a list with one id returns here instead
                    // of reading index 1.
                    if (CollectionUtils.sizeOf(users) <= 1) {
                        return;
                    }

                    PageNavigator.openUserCenter(owner.getActivity(),
                            users.get(1),
                            owner.getPageName(),
                            "");
                    return;
                } else if (view == owner.thirdAvatar) {
                    if (owner.data == null) {
                        return;
                    }

                    DiscussionItemCallback manager = owner.discussManager;
                    if (manager != null && manager.isMultiSelectMode()) {
                        return;
                    }

                    List<Integer> users = owner.data.lastJoinedUser;
                    // Needs at least three ids for index 2. With exactly three, sizeOf is 3 and
                    // the user at index 2 is opened.
                    if (CollectionUtils.sizeOf(users) <= 2) {
                        return;
                    }

                    PageNavigator.openUserCenter(owner.getActivity(),
                            users.get(2),
                            owner.getPageName(),
                            "");
                    return;
                } else if (view == owner.settingsIcon) {
                    // This branch has no data check; the current data field is handed to the
                    // manager as it is, together with the icon view.
                    DiscussionItemCallback manager = owner.discussManager;
                    if (manager == null) {
                        return;
                    }

                    if (manager.isMultiSelectMode()) {
                        return;
                    }

                    owner.discussManager.onDiscussionItemAction(owner, owner.settingsIcon, owner.data);
                    return;
                } else {
                    // Any other view ends here, so only the row, details and join branches reach
                    // the thread-details call below.
                    return;
                }

                PageNavigator.openThreadDetailsByTag(owner.getActivity(),
                        owner.data.threadId,
                        owner.getPageName(),
                        "");
            }
        });

        floatBgView = (ImageOfFloatBgView) findView(R.id.ivfb);
        titleView = (TextView) findView(R.id.tv_title);
        titleEditor = (EditText) findView(R.id.edt_title);
        coverImage = (ImageView) findView(R.id.iv_icon_cover);
        infoLayout = findView(R.id.ll_infos);

        joinInfoLayout = findView(R.id.ll_join_infos);
        firstAvatar = (ImageOfAvatarView) findView(R.id.iv_avatar_0);
        secondAvatar = (ImageOfAvatarView) findView(R.id.iv_avatar_1);
        thirdAvatar = (ImageOfAvatarView) findView(R.id.iv_avatar_2);
        joinInfoText = (TextView) findView(R.id.tv_total_info);

        joinButton = (TextView) findView(R.id.tv_to_join);
        settingsIcon = findView(R.id.iv_settings);
        hotStateText = (TextView) findView(R.id.tv_state_hot);
        endStateText = (TextView) findView(R.id.tv_state_end);
        detailsButton = (TextView) findView(R.id.tv_to_details);

        // All three avatars get the same 1.0F stroke width and mode flag once, at construction,
        // not on each bind.
        firstAvatar.setStrokeWidth(1.0F);
        firstAvatar.setDefaultOrWhiteMode(false);
        secondAvatar.setStrokeWidth(1.0F);
        secondAvatar.setDefaultOrWhiteMode(false);
        thirdAvatar.setStrokeWidth(1.0F);
        thirdAvatar.setDefaultOrWhiteMode(false);

        // The same forwarder is attached to the row and six child views. Routing depends on these
        // being the exact field references compared in the handler above.
        ViewUtils.setClickListenerClearTag(itemView, clickForwarder);
        ViewUtils.setClickListenerClearTag(joinButton, clickForwarder);

        ViewUtils.setClickListenerClearTag(settingsIcon, clickForwarder);

        ViewUtils.setClickListenerClearTag(firstAvatar, clickForwarder);
        ViewUtils.setClickListenerClearTag(secondAvatar, clickForwarder);
        ViewUtils.setClickListenerClearTag(thirdAvatar, clickForwarder);

        ViewUtils.setClickListenerClearTag(detailsButton, clickForwarder);

        // Registered once. The watcher keeps this holder and reads its current discussManager and
        // data on every edit, so rebinding needs no new watcher.
        titleEditor.addTextChangedListener(new TitleTextWatcher(this));
    }

    public void bindEditTitle() {
        // 判断是都可选
        boolean selectable = false;

        // Only the manager decides selectability, which swaps the info layout for the title
        // editor. Without a manager the entry is never selectable.
        DiscussionItemCallback discussManager = this.discussManager;
        if (discussManager != null) {
            selectable = discussManager.isDiscussionSelectable(data);
        }

        ViewUtils.setVisibilityState(infoLayout, !selectable, false);
        ViewUtils.setVisibilityState(titleEditor, selectable, false);

        String editTitle;
        if (selectable) {
            // The edit title is seeded from title the first time and then kept across rebinds, so
            // earlier typing shows again. If the user cleared it to empty, it is seeded from title
            // again.
            if (StringUtils.isEmptyString(data.cs_editTitle)) {
                data.cs_editTitle = data.title;
            }
            editTitle = data.cs_editTitle;
        } else {
            editTitle = data.title;
        }

        // setText fires TitleTextWatcher. When the entry is not selectable the watcher returns
        // early, so showing data.title here leaves cs_editTitle untouched.
        titleEditor.setText(editTitle);
    }

    public void bind(ConsultantDiscussionData.Discussion data) {
        // Stored before the null check, so binding null also clears the entry that the click
        // handler and watcher see.
        this.data = data;

        if (data == null) {
            return;
        }

        // Must come after the assignment above, because bindEditTitle reads data and the manager.
        bindEditTitle();

        List<Integer> joinedUsers = new ArrayList<>();
        boolean hideJoined = CollectionUtils.isEmptyCollection(joinedUsers);

        ViewUtils.setVisibilityState(joinInfoLayout, hideJoined, false);
        ViewUtils.setVisibilityState(secondAvatar, hideJoined, false);
        ViewUtils.setVisibilityState(thirdAvatar, hideJoined, false);
        // With managing true, settings shows and both join and details hide. Otherwise exactly one
        // of join (not over) or details (over) shows, matching the hot and end labels below.
        ViewUtils.setVisibilityState(settingsIcon, managing, false);
        ViewUtils.setVisibilityState(joinButton, !managing && !data.isOver, false);
        ViewUtils.setVisibilityState(detailsButton, !managing && data.isOver, false);

        ViewUtils.setVisibilityState(hotStateText, !data.isOver, false);
        ViewUtils.setVisibilityState(endStateText, data.isOver, false);

        titleView.setText(data.title);

        // The count text is always set but only shown when joinCount compares above 0. For
        // joinCount 5 it reads 5人已参与.
        ViewUtils.setVisibilityState(joinInfoText, BoolUtils.compare(data.joinCount, 0) > 0, false);
        joinInfoText.setText(data.joinCount + "人已参与");

        DensityUtils.dpToPx(26.0F);

        // These calls run after the visibility calls above, so each avatar's final visibility
        // comes from bindAvatar, that is, from how many avatar URLs the entry has.
        bindAvatar(0, firstAvatar);
        bindAvatar(1, secondAvatar);
        bindAvatar(2, thirdAvatar);

        // The same mipmap is passed for both drawable arguments, and the options target coverImage
        // with a transparent color.
        ImageLoadUtils.loadWithCallback(
                this.getContext(),
                data.coverUrl,
                R.mipmap.ic_default_loading_new,
                R.mipmap.ic_default_loading_new,
                new ImageLoadOptions(coverImage, AppContext.getColor(R.color.color_transparent)));
    }

    public void bindAvatar(int index, ImageOfAvatarView view) {
        // Shows the avatar only when the list has an element at index. With two URLs, indices 0
        // and 1 load and index 2 is hidden. data must be non-null.
        List<String> userAvatars = data.lastJoinedUserAvatar;
        if (CollectionUtils.sizeOf(userAvatars) > index) {
            ImageLoadUtils.loadImage(
                    this.getContext(),
                    userAvatars.get(index),
                    R.mipmap.ic_avatar_default,
                    view);
            ViewUtils.setVisibilityState(view, true, false);
        } else {
            ViewUtils.setVisibilityState(view, false, false);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
