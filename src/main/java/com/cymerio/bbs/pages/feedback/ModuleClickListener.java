/*
 * Reacts to a tap on a top-level problem module in the filter dialog. It stores that module's id
 * as the fragment's problem_id, makes the module's children the fragment's childrenList and
 * rebinds the child flow layout through setChildAdapter, so the child tags follow the chosen
 * module.
 */
package com.cymerio.bbs.pages.feedback;

import android.view.LayoutInflater;

import com.cymerio.bbs.widgets.flowlayout.TagFlowLayout;

public final class ModuleClickListener implements TagFlowLayout.OnTagClickListener {
    public final ProblemsCallback owner;
    public final TagFlowLayout layout;
    public final LayoutInflater inflater;

    public ModuleClickListener(ProblemsCallback owner, TagFlowLayout layout, LayoutInflater inflater) {
        this.owner = owner;
        this.layout = layout;
        this.inflater = inflater;
    }

    @Override
    public final boolean onTagClick(int position) {
        final ProblemsCallback owner = this.owner;
        owner.fragment.problem_id = owner.fragment.responsData.get(position).id;
        owner.fragment.childrenList = owner.fragment.responsData.get(position).children;
        owner.fragment.setChildAdapter(layout, inflater);
        return true;
    }
}
