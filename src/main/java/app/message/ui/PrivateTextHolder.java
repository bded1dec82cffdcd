/*
 * Chat row for a text message, inflated from the self or other layout according to isSelf. An
 * emoji filter is appended to the message view. Tapping the avatar opens the sender's user page. A
 * long press on the text goes to the base listener, which uses the displayed text as both copy and
 * preview text.
 */
package app.message.ui;

import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.text.StringUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;
import com.cymerio.bbs.utils.PageNavigator;

public class PrivateTextHolder extends MessageHolderBase {

    public final ImageView officeIcon;
    public final ImageView avatarView;
    public final TextView textView;

    public PrivateTextHolder(@NonNull RecyclerView parent, boolean isSelf) {
        super(parent, isSelf ? R.layout.item_view_message_private_self_text :
            R.layout.item_view_message_private_other_text);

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
        textView = (TextView) findView(R.id.tv_msg);

        // The row and the avatar share the forwarder, but only avatar taps act; row taps match no
        // branch.
        ViewUtils.setClickListenerClearTag(itemView, clickProxy);
        ViewUtils.setClickListenerClearTag(avatarView, clickProxy);
        // The filter is appended to the view's existing filters, so it applies to text set after
        // construction.
        InputFilter emojiFilter = EmojiFilters.newEmojiFilter(textView, EmojiDatasUtil.noopListener);
        EmojiFilters.appendFilters(textView, emojiFilter);
        // Long presses on the message text open the dialog through the base listener.
        ViewUtils.setLongClickListenerClearTag(textView, longClickListener);
    }

    @Override
    public final String getPreviewText() {
        // Preview and copy both come from what the TextView currently shows, not from the message
        // field.
        return getCopyText();
    }

    @Override
    public final String getCopyText() {
        return StringUtils.toStringSafe(textView.getText());
    }

}
