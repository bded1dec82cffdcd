/*
 * Callback contract for the remind dialogs. SimpleDialogListener serves as a base whose OK and
 * cancel button callbacks dismiss the dialog and whose other callbacks do nothing.
 */
package app.remind;

import android.app.Dialog;

/**
 * 对话框回调
 */

public interface DialogListener<AC extends Dialog, T> {
    void onShow(BaseDialog baseDialog);

    void onOkClick(BaseDialog baseDialog);

    void onDismiss(BaseDialog baseDialog);

    void onResult(BaseDialog baseDialog, Object result, int requestCode);

    void onCancel(BaseDialog baseDialog);

    void onCancelClick(BaseDialog baseDialog);

    /**
     * 对话框回调的默认实现（点击确认或取消按钮时关闭弹窗，其余方法为空实现）
     */
    class SimpleDialogListener<SAC extends Dialog, ST> implements DialogListener<SAC, ST> {
        @Override
        public void onShow(BaseDialog baseDialog) {

        }

        /**
         * 点击确认按钮
         *
         * @param baseDialog 弹窗
         */
        @Override
        public void onOkClick(BaseDialog baseDialog) {
            // SingleButtonDialog relies on this, since its OK handler never dismisses by itself;
            // in the other dialogs the later dismissSafely then finds the dialog hidden.
            DialogUtils.dismissSafely(baseDialog);
        }

        @Override
        public void onDismiss(BaseDialog baseDialog) {

        }

        @Override
        public void onResult(BaseDialog baseDialog, Object result, int requestCode) {

        }

        /**
         * 弹窗被取消
         *
         * @param baseDialog 弹窗
         */
        @Override
        public void onCancel(BaseDialog baseDialog) {

        }

        /**
         * 点击取消按钮
         *
         * @param baseDialog 弹窗
         */
        @Override
        public void onCancelClick(BaseDialog baseDialog) {
            // Dismisses at once, so the dialog's own dismissSafely that follows the click does
            // nothing.
            DialogUtils.dismissSafely(baseDialog);
        }
    }
}
