/*
 * Base for the message-box form field views. bind stores the field and its form before calling the
 * subclass's bindField, so subclasses and their click handlers can read both. setLabel renders the
 * title every field type shares, and getValue returns whatever the subclass collected. A subclass
 * must bring its own layout and supply both abstract methods.
 */
package app.msgbox;

import convert.BoolUtils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.thread.details.forms.ThreadFormHost;
import com.leaf.net.response.beans.MessageBoxAnswerData;

import app.text.StringUtils;
import ui.holder.BaseFragmentHolder;

/**
 * 消息盒子表单填写holder，用来体现表单中的填写项
 *
 */
public abstract class FormFieldHolder extends BaseFragmentHolder {
    // 表单字段数据
    public MessageBoxAnswerData.Field  field;
    // 关联的表单
    public ThreadFormHost              form;
    //==================================================================================

    public FormFieldHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    //==================================================================================
    public final void bind(MessageBoxAnswerData.Field field,int fieldIndex, ThreadFormHost form) {
        this.field = field;
        this.form = form;
        bindField(field,fieldIndex);
    }

    public abstract void bindField(MessageBoxAnswerData.Field field,int fieldIndex);

    /**
     * 获取填写字段的值
     * @return 返回获取到的字段值
     */
    public abstract Object getValue();

    //==================================================================================
    public final void setLabel(TextView label, MessageBoxAnswerData.Field field) {
        // The red star needs both a required field and a form that asks for stars; a null form
        // hides it.
        boolean fieldNeedToShowStar = BoolUtils.isTrue(field.isRequired) && (form != null && form.isNeedShowStar());
        boolean multiChecking = StringUtils.equalsNullSafe(field.type, "checkbox");
        // Checkbox fields get a multi-select hint after the name; a required checkbox named Size
        // gives "*Size（可多选）".
        String title = field.name + (multiChecking ? "（可多选）" : "");
        if (fieldNeedToShowStar || multiChecking) {
            SpannableString ss = new SpannableString((fieldNeedToShowStar ? "*" : "") + title);
            if (fieldNeedToShowStar) {
                // Only the range 0 to 1, the star just put in front, is coloured red; when there
                // is only the hint, the span carries no styling.
                ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            label.setText(ss);
        }
        else {
            label.setText(title);
        }
    }

}
