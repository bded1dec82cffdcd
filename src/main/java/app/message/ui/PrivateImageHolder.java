/*
 * Chat row for an image message, inflated from the self or other layout according to isSelf. A
 * short tap on the image passes the bound message to the listener's showDialogItem. A tap on the
 * avatar opens the sender's user page. A long press on the image uses the base long-click listener
 * with a fixed preview label and empty copy text.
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

public class PrivateImageHolder extends MessageHolderBase {

    public final ImageView avatarView;
    public final ImageView officeIcon;
    public final ImageView imageView;

    public PrivateImageHolder(@NonNull RecyclerView parent, boolean isSelf) {
        super(parent, isSelf ? R.layout.item_view_message_private_self_image :
            R.layout.item_view_message_private_other_img);

        ClickForwarder.ThrottledClickForwarder clickProxy = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Needs a bound message; the whole message item is passed, not just its image.
                if (v == imageView) {
                    if (message == null) {
                        return;
                    }
                    listener.showDialogItem(message);
                } else if (v == avatarView) {
                    if (message == null || message.sender == null) {
                        return;
                    }
                    // The sender id comes from the bound message, so a message with no sender
                    // ignores the tap.
                    int sendId = message.sender.id;
                    PageNavigator.openUserCenter(getActivity(), sendId, getPageName(), "");
                }
            }
        });
        avatarView = (ImageView) findView(R.id.iv_avatar);
        officeIcon = (ImageView) findView(R.id.iv_office);
        imageView = (ImageView) findView(R.id.iv_msg);

        // The image gets both the long-click listener and the forwarder, so a short tap and a long
        // press do different things. The row also gets the forwarder but matches no branch, so its
        // taps do nothing.
        ViewUtils.setLongClickListenerClearTag(imageView, longClickListener);
        ViewUtils.setClickListenerClearTag(itemView, clickProxy);
        ViewUtils.setClickListenerClearTag(avatarView, clickProxy);
        ViewUtils.setClickListenerClearTag(imageView, clickProxy);
    }


    @Override
    public final String getPreviewText() {
        return "[图片]";
    }

    @Override
    public final String getCopyText() {
        return "";
    }
}
