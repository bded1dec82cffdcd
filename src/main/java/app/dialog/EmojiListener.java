/*
 * Connects the emoji panel to the reply dialog: picking an emoji inserts its code into the
 * dialog's text field, and the panel's delete key removes text before the cursor.
 */
package app.dialog;

import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.widgets.EmojiSelectorView;

import app.ui.InputUtils;

public final class EmojiListener implements EmojiSelectorView.OnEmojiSelectedListener {

    public final ReplyDialog owner;

    public EmojiListener(ReplyDialog owner) {
        this.owner = owner;
    }

    @Override public void onEmojiClick(EmojiDatasUtil.EmojiItem item) {
        InputUtils.insertText(owner.editText, item.code);
    }

    @Override public void onDeleteClick() {
        InputUtils.deleteBeforeCursor(owner.editText);
    }
}
