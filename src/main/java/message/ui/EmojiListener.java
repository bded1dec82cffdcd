/*
 * Links the emoji picker to the reply dialog's text field: a chosen emoji's code is inserted, and
 * the delete key removes text before the cursor.
 */
package message.ui;

import app.ui.InputUtils;

import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.widgets.EmojiSelectorView;

public final class EmojiListener implements EmojiSelectorView.OnEmojiSelectedListener {

    public final ReplyDialog dialog;

    public EmojiListener(ReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEmojiClick(EmojiDatasUtil.EmojiItem item) {
        InputUtils.insertText(dialog.editText, item.code);
    }

    @Override
    public void onDeleteClick() {
        InputUtils.deleteBeforeCursor(dialog.editText);
    }

}
