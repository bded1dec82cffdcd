/*
 * Writes each edit of the discussion title editor into the bound entry's cs_editTitle, but only
 * while a manager exists, an entry is bound and the manager says that entry is selectable.
 */
package app.bbs.viewholder;

import app.text.StringUtils;
import com.cymerio.bbs.new_2024.discuss_manager.DiscussionItemCallback;
import com.leaf.net.response.beans.ConsultantDiscussionData;
import dormedor.SimpleTextWatcher;

public final class TitleTextWatcher extends SimpleTextWatcher {
    public final DiscussionViewData owner;

    public TitleTextWatcher(DiscussionViewData owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        DiscussionItemCallback discussManager = owner.discussManager;
        if (discussManager == null) {
            return;
        }

        ConsultantDiscussionData.Discussion data = owner.data;
        if (data == null) {
            return;
        }

        if (!discussManager.isDiscussionSelectable(data)) {
            return;
        }

        // Because of the guards above, text set on a non-selectable entry, such as bindEditTitle
        // showing data.title, never overwrites the stored edit.
        owner.data.cs_editTitle = StringUtils.toStringSafe(s);
    }
}
