/*
 * Renders a radio-style field as option views in a flow layout, where at most one title is in the
 * selected state. bindField rebuilds the holders from field.options and preselects the index
 * parsed from field.values. A tap selects that option and clears every other one. getValue reports
 * the chosen position as a string.
 */
package app.msgbox;

import convert.BoolUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;
import com.leaf.net.response.beans.MessageBoxAnswerData;

import app.click.ClickForwarder;
import com.cymerio.bbs.live_photo.v1.StringConcat;
import app.text.CollectionUtils;

import java.util.ArrayList;

/**
 * 消息盒子表单单选选项
 *
 */
public final class SingleSelectHolder extends FormFieldHolder {
    public final TextView           title;
    public final FlowLayout         optionContainer;
    public final ArrayList<OptionHolder<Object>> options = new ArrayList<>();
    public final ClickForwarder.ThrottledClickListener clickListener = new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // The listener is attached even on read-only forms, so this check is what blocks
            // changes there; it also ignores taps before bind.
            if (form == null || !form.isOptable() || field == null) return;
            Object tag = v == null ? null : v.getTag(R.string.tag_id_for_holder);
            if (options.contains(tag)) {
                // Selection is exclusive: tapping option 2 of four leaves only index 2 selected,
                // and tapping the option already selected keeps it selected.
                int selectedIndex = options.indexOf(tag);
                for (int index = 0, len = CollectionUtils.sizeOf(options); index < len; index++) {
                    OptionHolder holder = options.get(index);
                    holder.titleView.setSelected(index == selectedIndex);
                }
            }
        }
    };

//==================================================================================

    public SingleSelectHolder(ViewGroup parent) {
        super(parent, R.layout.item_view_msg_box_form_single);
        ViewGroup layout = findView(R.id.l_container);
        title = findView(R.id.tv_active_key);
        optionContainer = findView(R.id.ll_forms_item_container);
    }

    @Override
    public final void bindField(MessageBoxAnswerData.Field field, int fieldIndex) {
        setLabel(title, field);
        if (optionContainer != null) {
            optionContainer.removeAllViews();
        }
        if (options != null) {
            options.clear();
        }
        // -1 matches no option index, so a missing or unparseable value leaves nothing selected;
        // the value "1" selects the second option.
        int selected = -1;
        if (field.values != null) {
            selected = BoolUtils.toIntOrDefault(field.values.toString(), -1);
        }
        // options was just cleared, so the loop starts at 0 and runs once per entry in
        // field.options.
        for (int optionIndex = CollectionUtils.sizeOf(options), optionCount = CollectionUtils.sizeOf(field.options); optionIndex < optionCount; optionIndex++) {
            OptionHolder<Object> holder = new OptionHolder<>(optionContainer);

            optionContainer.addView(holder.itemView);
            options.add(holder);
            holder.itemView.setOnClickListener(clickListener);
            String option = field.options.get(optionIndex);
            holder.titleView.setText(option);
            holder.titleView.setMaxLines(Integer.MAX_VALUE);
            boolean isSelected = optionIndex == selected;
            holder.titleView.setSelected(isSelected);
        }
    }

    @Override
    public final Object getValue() {
        for (int optionIndex = 0, optionCount = CollectionUtils.sizeOf(options); optionIndex < optionCount; optionIndex++) {
            OptionHolder holder = options.get(optionIndex);
            if (holder.titleView.isSelected()) {
                // Only the first selected title is reported, joined with an empty string to make
                // text; with nothing selected the result is an empty string rather than null,
                // unlike the multi-select holder.
                return StringConcat.of(optionIndex, "");
            }
        }
        return "";
    }
}
