/*
 * Routes throttled clicks inside the user-selection dialog. The hint or title closes it, the
 * footer or count view hands the current selection to the dialog's presenter, and the search clear
 * button empties the search field.
 */
package app.atuser;

import android.view.View;

import app.click.ClickForwarder;
import app.remind.DialogListener;
import app.remind.DialogUtils;

import com.leaf.net.response.beans.User;

import java.util.Map;

public final class ClickListener extends ClickForwarder.ThrottledClickListener {

    public final UserSelectFragment dialog;

    public ClickListener(UserSelectFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View v) {
        UserSelectFragment dialog = this.dialog;
        if (v == dialog.hintView || v == dialog.titleView) {
            DialogUtils.dismissSafely(dialog);
        } else if (v == dialog.footerView || v == dialog.countView) {
            // 完成@用户的选择
            DialogListener<UserSelectFragment, Map<Integer, User>> presenter = dialog.presenter;
            // Passes the dialog's selectedUsers map with result code 0. When no presenter is set,
            // the click is ignored.
            if (presenter != null) {
                presenter.onResult(dialog, dialog.selectedUsers, 0);
            }
        } else if (v == dialog.searchClear) {
            dialog.searchInput.setText("");
        }
    }
}
