/*
 * Chat row for an emoji message, inflated from the self or other layout according to isSelf.
 * Tapping the avatar opens the sender's user page once a message with a sender is bound. A long
 * press on the emoji image goes to the base listener, which reports a fixed preview label and
 * empty copy text.
 */
package app.message.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.PageNavigator;

public class PrivateEmojiHolder extends MessageHolderBase {

    public final ImageView avatarView;
    public final ImageView officeIcon;
    public final ImageView emojiImage;

    /**
     * isSelf only selects the layout; taps and long presses behave the same on both sides.
     */
    public PrivateEmojiHolder(@NonNull RecyclerView parent, boolean isSelf) {
        super(parent, isSelf ? R.layout.item_view_message_private_self_emoji :
            R.layout.item_view_message_private_other_emoji);

        ClickForwarder.ThrottledClickForwarder clickProxy = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (v == avatarView) {
                    // Both the message and its sender must be set, otherwise the tap does nothing.
                    if (message == null || message.sender == null) {
                        return;
                    }
                    int sendId = message.sender.id;
                    PageNavigator.openUserCenter(getActivity(), sendId, getPageName(), "");
                }
            }
        });
        avatarView = (ImageView) findView(R.id.iv_avatar);
        officeIcon = (ImageView) findView(R.id.iv_office);
        emojiImage = (ImageView) findView(R.id.iv_msg);

        ViewUtils.setClickListenerClearTag(avatarView, clickProxy);
        ViewUtils.setLongClickListenerClearTag(emojiImage, longClickListener);
    }

    @Override
    public final String getPreviewText() {
        return "[表情]";
    }

    @Override
    public final String getCopyText() {
        // Empty, since the row has no text to copy.
        return "";
    }
}
