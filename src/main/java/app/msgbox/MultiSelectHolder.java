/*
 * Renders a checkbox field as tappable option views inside a flow layout and keeps which ones are
 * ticked in each option title's selected state. bindField rebuilds the option holders from
 * field.options and pre-ticks those whose index appears in field.values. Taps toggle a title while
 * the form allows edits. getValue collects the ticked positions as integer indexes.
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
import app.text.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息盒子表单多选选项
 *
 */
public final class MultiSelectHolder extends FormFieldHolder {
    public final TextView           title;
    public final FlowLayout         optionContainer;
    /**
     * Holders in display order; a holder's position in this list is the index getValue reports, so
     * it must stay parallel to field.options.
     */
    public final ArrayList<OptionHolder<Object>> options = new ArrayList<>();
    public final ClickForwarder.ThrottledClickListener clickListener = new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Taps are ignored until bind has supplied a field and an editable form.
            if (form == null || !form.isOptable() || field == null) return;
            Object tag = v == null ? null : v.getTag(R.string.tag_id_for_holder);
            // The view's tag is the OptionHolder that created it, and the contains check limits
            // toggling to holders from the current binding.
            if (options.contains(tag)) {
                OptionHolder holder = (OptionHolder) tag;
                if (holder != null && holder.titleView != null) {holder.titleView.setSelected(!holder.titleView.isSelected());
                }
            }
        }
    };
//==================================================================================

    public MultiSelectHolder(ViewGroup parent) {
        super(parent, R.layout.item_view_msg_box_form_mult);
        ViewGroup layout = findView(R.id.l_container);
        title = findView(R.id.tv_active_key);
        optionContainer = findView(R.id.ll_forms_item_container);
    }

    @Override
    public final void bindField(MessageBoxAnswerData.Field field,int fieldIndex) {
        setLabel(title, field);
        boolean isOptable = (form != null)//
                && form.isOptable();

        if (optionContainer != null) {
            // Clearing the views and holders first lets the same holder be bound again without old
            // options piling up.
            optionContainer.removeAllViews();
        }
        if (options != null) {
            options.clear();
        }
        // A working copy of the preset values, so removing matched entries does not change
        // field.values; values that are not a List leave it empty and nothing starts ticked.
        ArrayList<String> selectedIndexes = new ArrayList<>();
        if (field.values instanceof List) {
            selectedIndexes.addAll((List<String>) field.values);
        }
        for (int optionIndex = 0, optionCount = CollectionUtils.sizeOf(field.options); optionIndex < optionCount; optionIndex++) {
            OptionHolder<Object> holder = new OptionHolder<Object>(optionContainer);
            // Read-only forms get no listener at all, so their options cannot be tapped.
            holder.itemView.setOnClickListener(isOptable ? clickListener : null);
            optionContainer.addView(holder.itemView);
            options.add(holder);
            String option = field.options.get(optionIndex);
            holder.titleView.setText(option);
            holder.titleView.setMaxLines(Integer.MAX_VALUE);

            // each preselected index is consumed once it has been matched
            for (int selectedIndex = 0, selectedCount = CollectionUtils.sizeOf(selectedIndexes); selectedIndex < selectedCount; selectedIndex++) {
                // Each entry is parsed as an int with 0 as the default. Example: values ["2","0"]
                // with three options ticks option 0 (removing "0"), leaves option 1, then ticks
                // option 2.
                int index = BoolUtils.toIntOrDefault(selectedIndexes.get(selectedIndex), 0);
                if (index == optionIndex) {
                    boolean isSelected = optionIndex == index;
                    holder.titleView.setSelected(isSelected);
                    selectedIndexes.remove(selectedIndex);
                    break;
                }
            }
        }
    }

    @Override
    public final Object getValue() {
        ArrayList<Integer> selectedOptions = new ArrayList<>();
        for (int optionIndex = 0, optionCount = CollectionUtils.sizeOf(options); optionIndex < optionCount; optionIndex++) {
            OptionHolder holder = options.get(optionIndex);
            if (holder.titleView.isSelected()) {
                selectedOptions.add(optionIndex);
            }
        }
        // An empty selection returns null rather than an empty list; with options 0 and 2 ticked
        // the result is [0, 2].
        return CollectionUtils.isEmptyCollection(selectedOptions) ? null : selectedOptions;
    }
}
