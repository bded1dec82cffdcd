/*
 * Focus listener shared by the form's seven text inputs; losing focus does nothing, because every
 * branch acts only when hasFocus is true. On gaining focus, the field is recorded as the
 * fragment's lastFoucsedEditText. The fragment's scroll listener reads that field to hide the
 * keyboard and clear focus. For every field except the university name, gaining focus hides the
 * university suggestion list. For the university field, the search is rerun on the current text,
 * and 500 ms later a ScrollToFieldTask is posted to scroll the field into view.
 */
package com.cymerio.bbs.pages.university.form;

import android.view.View;
import android.widget.EditText;

import app.ui.ViewUtils;

public final class FocusChangeHandler implements View.OnFocusChangeListener {

    public FocusChangeHandler(UniversityAllianceJoinFormFragment fragment) {
        this.fragment = fragment;
    }

    public final UniversityAllianceJoinFormFragment fragment;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The cast holds because initView attaches this listener only to EditText fields.
            fragment.lastFoucsedEditText = (EditText) v;
        }
        if (v == fragment.input_name) {

            if (hasFocus) {
                // 高校下拉列表菜单隐藏
                ViewUtils.setVisibilityState(fragment.rcy_university, false, false);
            }

        } else if (v == fragment.input_phone) {

            if (hasFocus) {
                ViewUtils.setVisibilityState(fragment.rcy_university, false, false);
            }

        } else if (v == fragment.input_email) {

            if (hasFocus) {
                ViewUtils.setVisibilityState(fragment.rcy_university, false, false);
            }

        } else if (v == fragment.input_university_name) {

            if (hasFocus) {

                fragment.recheckUniversityKeyword(fragment.input_university_name.getText());

                fragment.MainPostDelayed(new ScrollToFieldTask(this, v), 500L);
            }
        } else if (v == fragment.input_mode) {

            if (hasFocus) {
                ViewUtils.setVisibilityState(fragment.rcy_university, false, false);
            }

        } else if (v == fragment.input_game_level) {

            if (hasFocus) {
                ViewUtils.setVisibilityState(fragment.rcy_university, false, false);
            }

        }  else if (v == fragment.input_story) {

            if (hasFocus) {
                ViewUtils.setVisibilityState(fragment.rcy_university, false, false);
            }
        }
    }
}
