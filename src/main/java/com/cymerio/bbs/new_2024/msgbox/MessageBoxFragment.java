/*
 * Extends the user's own message-box list with a fillable form. dealArgments reads the form id,
 * and getDataPath points at that form's data. initData loads the list through the parent and,
 * alongside it, the form's field definitions. showFields turns each supported field into a holder
 * in l_form_container and keeps it in fieldHolders, which submit walks to gather the answers. A
 * successful post calls initData again, rebuilding both the list and the emptied form.
 */
package com.cymerio.bbs.new_2024.msgbox;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.details.forms.ImageFormItem;
import com.cymerio.bbs.thread.details.forms.ThreadFormHost;
import com.leaf.net.response.beans.MessageBoxAnswerData;
import com.leaf.net.response.beans.base.ResponsBean;

import api.ApiUrls;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.msgbox.EditFieldHolder;
import app.msgbox.FormFieldHolder;
import app.msgbox.MultiSelectHolder;
import app.msgbox.SingleSelectHolder;
import app.net.ResponseCallback;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.ui.ViewUtils;
import bundle.BundleUtils;
import convert.BoolUtils;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message box of one form (the "form_id" argument): the form's fields to fill in, shown by the
 * msgbox form holders, above the list of MessageBoxOfMineFragment read from the form's data. A
 * submitted answer is posted to the form's data and both are loaded again.
 */
public class MessageBoxFragment extends MessageBoxOfMineFragment {

    /**
     * 0 until dealArgments runs; any URL built before then points at forms/0.
     */
    private int mFormId;
    private ViewGroup l_form_container;
    /**
     * Rebuilt by every showFields call and read by submit, in the same order as the holders were
     * added to the container.
     */
    private final List<FormFieldHolder> fieldHolders = new ArrayList<>();
    /**
     * Every field holder is bound with this host, which allows input and shows the required-field
     * star.
     */
    private final ThreadFormHost formHost = new ThreadFormHost() {
        @Override
        public boolean isOptable() {
            return true;
        }

        @Override
        public boolean isNeedShowStar() {
            return true;
        }

        @Override
        public void pickImage(String type, ImageFormItem imageHolder) {
        }
    };

    public static MessageBoxFragment createFragment(int formId) {
        MessageBoxFragment fragment = new MessageBoxFragment();
        // Read back in dealArgments; if the argument is missing the id becomes 0.
        FragmentArgs.putInt(formId, fragment, "form_id");
        return fragment;
    }

    @Override
    public void dealArgments(Bundle argments) {
        super.dealArgments(argments);
        mFormId = BundleUtils.getInt(argments, "form_id", 0);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_message_box;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        l_form_container = (ViewGroup) $(R.id.l_form_container);
        $(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    @Override
    public String getDataPath() {
        // submit posts to this path. For example, form 12 gives forms/12/data.
        return "forms/" + mFormId + "/data";
    }

    @Override
    public void initData() {
        super.initData();
        // The fields request starts after the parent's own load, and the two answers arrive
        // independently, in either order.
        ForumApi.sendGetRequest(getActivity(), ApiUrls.buildUrl(4, "forms/" + mFormId, null), new ResponseCallback<ResponsBean<MessageBoxAnswerData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<MessageBoxAnswerData>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    MessageBoxAnswerData data = ResponseUtils.getData(result.value);
                    // A null body gives null fields, which clears the form and hides the submit
                    // button.
                    showFields(data == null ? null : data.form);
                } else {
                    ToastUtils.showToast(ResponseUtils.getMessage(result.value));
                }
            }
        });
    }

    /**
     * One holder per field, by its type; fields of another type are left out.
     */
    private void showFields(List<MessageBoxAnswerData.Field> fields) {
        // Nothing is shown if the view has not been set up yet.
        if (l_form_container == null) return;
        // The old holders go first, so a reload after a submit starts from empty fields instead of
        // adding a second set.
        l_form_container.removeAllViews();
        fieldHolders.clear();
        // sizeOf treats a null list as empty, so get is never called on null.
        for (int i = 0, n = CollectionUtils.sizeOf(fields); i < n; i++) {
            MessageBoxAnswerData.Field field = fields.get(i);
            FormFieldHolder holder;
            if (StringUtils.equalsNullSafe(field.type, "input")) {
                holder = new EditFieldHolder(l_form_container);
            } else if (StringUtils.equalsNullSafe(field.type, "radio")) {
                holder = new SingleSelectHolder(l_form_container);
            } else if (StringUtils.equalsNullSafe(field.type, "checkbox")) {
                holder = new MultiSelectHolder(l_form_container);
            } else {
                continue;
            }
            holder.sizeCallback = getSizeCallback();
            holder.tagForUICallback = getTagForUICallback();
            l_form_container.addView(holder.itemView);
            fieldHolders.add(holder);
            // i is the field's position in the server list, so skipped types leave gaps. For
            // example, fields input, image, radio give holders at positions 0 and 2.
            holder.bind(field, i, formHost);
        }
        // Submit is visible only when at least one supported field was built.
        ViewUtils.setVisibilityState($(R.id.btn_submit), !fieldHolders.isEmpty(), false);
    }

    /**
     * As the thread forms send theirs: a required field left empty stops the submit with a toast;
     * otherwise each field goes as its name, value and type.
     */
    private void submit() {
        List<Map<String, Object>> answers = new ArrayList<>();
        for (FormFieldHolder holder : fieldHolders) {
            MessageBoxAnswerData.Field field = holder.field;
            Object value = holder.getValue();
            // A null value, or one whose text is empty, counts as missing, and only then does
            // isRequired matter. The first missing required field stops the whole submit.
            if ((value == null || StringUtils.isEmptyString(value.toString())) && BoolUtils.isTrue(field.isRequired)) {
                ToastUtils.showErrorToast(AppContext.getFormattedString(R.string.msg_join_info_cannot_be_empty, field.name));
                return;
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("name", field.name);
            answer.put("value", value);
            answer.put("type", field.type);
            answers.add(answer);
        }
        // With no fields there is nothing to post.
        if (answers.isEmpty()) return;
        HashMap<String, Object> params = new HashMap<>();
        // All answers go as one list under sign_up_info, in the order the holders were built.
        params.put("sign_up_info", answers);
        ForumApi.sendPostRequest(getActivity(), ApiUrls.buildUrl(4, getDataPath(), null), params, false, new ResponseCallback<ResponsBean<Object>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<Object>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    // the new message on the list, and the form empty again
                    initData();
                } else {
                    ToastUtils.showToast(ResponseUtils.getMessage(result.value));
                }
            }
        });
    }
}
