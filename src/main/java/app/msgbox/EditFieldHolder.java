/*
 * Shows one free-text form field: a label from the shared setLabel and an EditText filled from the
 * field's value. The input is editable only when the form allows edits, and getValue reads the
 * current text back as a string.
 */
package app.msgbox;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.MessageBoxAnswerData;

import app.text.StringUtils;
import app.ui.ViewUtils;

/**
 * 消息盒子表单编辑项
 *
 */
public final class EditFieldHolder extends FormFieldHolder {

    public final ViewGroup container;
    public final TextView label;
    public final EditText input;
    //==================================================================================

    public EditFieldHolder(ViewGroup parent) {
        super(parent, R.layout.item_view_msg_box_form_edit);
        container = findView(R.id.l_container);
        label = findView(R.id.tv_active_key);
        input = findView(R.id.item_edit);
        LinearLayout imgContainer = findView(R.id.l_img);
        ImageView ivScreen = findView(R.id.iv_screen);
        ViewUtils.setVisibilityState(label, false, false);
    }

    @Override
    public final void bindField(MessageBoxAnswerData.Field field,int fieldIndex) {
        setLabel(label, field);
        // A null form counts as not editable, so a holder bound without a form shows a disabled
        // input.
        boolean isOptable =(form != null && form.isOptable());
        input.setEnabled(isOptable);

        ViewUtils.setVisibilityState(container, true, false);
        // toStringSafe turns field.values into the shown text, and getValue returns the edited
        // text through the same call, so the value always leaves as a String.
        input.setText(StringUtils.toStringSafe(field.values));
    }

    @Override
    public final Object getValue() {
        return StringUtils.toStringSafe(input.getText());
    }
}
