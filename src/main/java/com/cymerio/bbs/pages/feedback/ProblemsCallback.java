/*
 * Fills the problem-module part of the filter dialog once the module list arrives. It prepends an
 * "all" module with an empty id and no children, binds the module names to the dialog's module
 * layout with the first selected, binds that entry's children to the child layout, and hands later
 * module taps to ModuleClickListener. It reads fragment.dialog, so showFilterDlg must store the
 * dialog before requesting.
 */
package com.cymerio.bbs.pages.feedback;

import android.view.LayoutInflater;

import com.cymerio.bbs.widgets.flowlayout.TagAdapter;
import com.cymerio.bbs.widgets.flowlayout.TagFlowLayout;
import com.leaf.net.response.beans.ModuleData;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.List;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.http.HttpResult;

public final class ProblemsCallback extends ResponseCallback<ResponsBean<List<ModuleData>>> {
    public final FeedBackFragment fragment;

    public ProblemsCallback(FeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean<List<ModuleData>>> response) {
        List<ModuleData> result = ResponseUtils.getData(response.body);
        // A null payload becomes an empty list so the "all" entry can still be inserted. Index 0
        // then means no module filter, which matches the empty problem_id set by getProblems.
        fragment.responsData = result != null ? result : new ArrayList<ModuleData>();
        ModuleData curModuleData = new ModuleData();
        curModuleData.id = "";
        curModuleData.name = "全部";
        curModuleData.children = new ArrayList<>();
        // A null result was replaced by an empty list above, so the list can be used here.
        fragment.responsData.add(0, curModuleData);
        TagFlowLayout tagFlowLayout = fragment.dialog.moduleFlowLayout;
        final LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        ArrayList<String> curtVal = new ArrayList<>();
        if (!CollectionUtils.isEmptyCollection(fragment.responsData)) {
            fragment.childrenList = fragment.responsData.get(0).children;
            int count = CollectionUtils.sizeOf(fragment.responsData);
            for (int i = 0; i < count; i++) {
                curtVal.add(fragment.responsData.get(i).name);
            }
        }
        //设置TagAdapter
        TagAdapter tagAdapter = new ModuleTagAdapter(curtVal, inflater, tagFlowLayout);
        tagFlowLayout.setAdapter(tagAdapter);
        // The "all" entry is preselected, and its empty children list makes the child layout start
        // empty.
        tagAdapter.setSelectedPosition(0);

        TagFlowLayout childrenFlow = fragment.dialog.childModuleFlowLayout;
        fragment.setChildAdapter(childrenFlow, inflater);
        // Taps are handled by a listener that holds this callback and reaches the fragment through
        // it.
        tagFlowLayout.setOnTagClickListener(new ModuleClickListener(this, childrenFlow, inflater));

    }


}
