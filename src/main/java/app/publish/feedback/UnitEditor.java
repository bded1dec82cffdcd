/*
 * Wraps one plain EditText and reports every text change, focus gain, finger lift and backspace at
 * the very start to the listener. It keeps no cached text, so getContent and getSummary both read
 * the field live.
 */
package app.publish.feedback;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.text.StringUtils;

import com.cymerio.bbs.R;

import dormedor.SimpleTextWatcher;

public final class UnitEditor extends PublishItemView {

    public final EditText unitEdit;

    public UnitEditor(ViewGroup parent) {
        super(3, parent, R.layout.view_pubish_unit_edit);
        // Backspace with the cursor at 0 and no selection calls onItemSelected on actions other
        // than key-up. The up event is ignored, so a single press reports once. The method returns
        // false in every case, so the EditText still handles the key.
        final View.OnKeyListener titleOnKey = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (unitEdit.getSelectionStart() == 0 &&
                            unitEdit.getSelectionEnd() == 0) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            return false;
                        }
                        if (listener != null)
                            listener.onItemSelected(UnitEditor.this);
                    }
                }
                return false;
            }
        };
        final SimpleTextWatcher unitWatcher = new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onContentEdited();
                }
            }
        };
        // Focus and touch carry false as their flag, the same as MiniEditorHolder.
        View.OnFocusChangeListener titleFocusChange = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (listener != null)
                        listener.onItemFocus(UnitEditor.this, false);
                }
            }
        };
        View.OnTouchListener titleOnTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        if (listener != null)
                            listener.onItemTouch(UnitEditor.this, v, false);

                    }
                }
                return false;
            }
        };
        findView(R.id.v_container);
        unitEdit = (EditText) findView(R.id.edt_unit);
        unitEdit.addTextChangedListener(unitWatcher);
        unitEdit.setOnFocusChangeListener(titleFocusChange);
        unitEdit.setOnTouchListener(titleOnTouch);
        unitEdit.setOnKeyListener(titleOnKey);
    }

    @Override
    public String getContent() {
        final EditText unitEdit = this.unitEdit;
        return StringUtils.toStringSafe(unitEdit.getText());
    }

    @Override
    public String getSummary() {
        final EditText unitEdit = this.unitEdit;
        final Editable editable = unitEdit.getText();
        // A null Editable gives an empty string.
        if (null == editable)
            return "";
        return StringUtils.toStringSafe(editable);
    }

}
