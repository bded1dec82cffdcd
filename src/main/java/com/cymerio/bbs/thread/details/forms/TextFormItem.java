/*
 * Shows a free-text form question. bindValue sets the numbered title, applies editability through
 * updateState and fills the input with the stored value as text. getValue returns the current
 * input text as a string.
 */
package com.cymerio.bbs.thread.details.forms;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.SignedUp;

import app.text.StringUtils;
import app.ui.ViewUtils;

/**
 * 输入文本元素
 */
public final class TextFormItem extends ThreadFormItem {

    /**
     * 注解名称视图
     */
    public final TextView titleView;

    /**
     * 输入框每一个的视图，带着图片添加按钮的
     */
    public final ViewGroup container;

    /**
     * 输入类视图
     */
    public final EditText inputView;

    public TextFormItem(ViewGroup parent, ItemListener listener) {
        super(parent, R.layout.item_view_thread_form_text, "input", listener);

        this.container = (ViewGroup) findView(R.id.l_container);
        titleView = (TextView) findView(R.id.tv_active_key);
        final LinearLayout l_img = (LinearLayout) findView(R.id.l_img);
        final ImageView iv_screen = (ImageView) findView(R.id.iv_screen);

        inputView = (EditText) findView(R.id.item_edit);
    }

    @Override
    public void bindValue(SignedUp.SignUpInfo info, int position) {
        bindTitle(titleView, info, position);
        // Enables or disables the input before the stored text is placed into it.
        updateState();
        ViewUtils.showView(container);
        String text = StringUtils.toStringSafe(info.values);
        inputView.setText(text);
    }

    @Override
    public Object getValue() {
        return StringUtils.toStringSafe(inputView.getText());
    }

    @Override
    public void updateState() {
        // The input is editable only when a host exists and reports the form as editable.
        final boolean optable = null != host && host.isOptable();
        inputView.setEnabled(optable);
    }
}
