/*
 * Rationale callback that shows a message dialog with the subclass's tip text and a go-to-settings
 * button. SettingsRedirectHandler handles the dialog's buttons and reads this handler's request
 * code when OK is clicked, so subclasses supply only the tip resource and the request code.
 */
package permission;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;

import app.remind.DialogUtils;
import app.remind.MessageDialog;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;

// =================================================================
// 抽象类：权限拒绝跳转到设置页的默认实现
// =================================================================
public abstract class PermissionRationaleHandler extends PermissionHelper.RationaleCallback {

    public abstract int getTipResId();// 获取提示语资源ID,子类必须实现

    public abstract int getRequestCode(); // 获取请求码,子类必须实现

    @Override
    public final void showRationaleDialog(FragmentActivity activity, String[] permissions) {
        // 弹出一个对话框，引导用户去应用设置页打开权限
        MessageDialog dialog = MessageDialog.create(
                activity,
                this.getTipResId(),
                R.string.dialog_btn_to_set,
                new SettingsRedirectHandler(this, activity)
        );
        // 安全显示
        DialogUtils.showSafely(dialog);
    }
}
