/*
 * Wraps the title EditText, whose text may begin with a prefix covered by an EmptyAppearanceSpan
 * at index 0. The text watcher skips that prefix, keeps the rest in titleText and notifies the
 * listener only when the title changes. If topicInfo is set but the prefix has been deleted, the
 * watcher clears topicInfo and reports onMachineClick. Focus and touch are forwarded with true as
 * the flag, where MiniEditorHolder and UnitEditor pass false.
 */
package app.publish.feedback;

import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.span.style.EmptyAppearanceSpan;
import app.text.CollectionUtils;
import app.text.StringUtils;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.SelectorTopicInfo;

import logging.AppLogger;

import dormedor.SimpleTextWatcher;

public final class TitleEditor extends PublishItemView {

    public final EditText titleEdit;

    public String titleText;
    public SelectorTopicInfo topicInfo;

    public TitleEditor(ViewGroup parent) {
        super(0, parent, R.layout.view_pubish_title);
        final SimpleTextWatcher titleWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty spans that start at 0 count, and if several qualify, the last one
                // in the array sets start. With 10 characters and a span from 0 to 4, start is 4
                // and the title is the last 6 characters. With no such span, the whole text is the
                // title.
                boolean hasTopic = false;
                final int length = s.length();
                final EmptyAppearanceSpan[] spans =
                        s.getSpans(0, length, EmptyAppearanceSpan.class);
                int start = 0;
                if (!CollectionUtils.isArrayEmpty(spans)) {
                    final int spanCount = spans.length;
                    for (int i = 0; i < spanCount; i++) {
                        final EmptyAppearanceSpan span = spans[i];
                        final int spanStart = s.getSpanStart(span);
                        if (spanStart != 0)
                            continue;
                        int end = s.getSpanEnd(span);
                        if (end > spanStart) {
                            start = end;
                            hasTopic = true;
                        }
                    }
                }

                final String title = s.subSequence(start, s.length()).toString();
                // Comparing with the cached titleText means an edit inside the prefix that leaves
                // the title the same raises nothing here.
                if (!StringUtils.equalsNullSafe(title, titleText)) {
                    titleText = title;
                    if (listener != null) {
                        listener.onSelectItem(TitleEditor.this);
                        listener.onContentEdited();
                    }
                }

                // topicInfo is dropped once, because later passes see it as null and skip this
                // block.
                if (topicInfo != null && !hasTopic) {
                    topicInfo = null;
                    if (listener != null) {
                        listener.onMachineClick();
                        listener.onContentEdited();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        View.OnFocusChangeListener titleFocusChange = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (listener != null)
                        listener.onItemFocus(TitleEditor.this, true);
                }
            }
        };
        View.OnTouchListener titleOnTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        if (titleEdit == v) {
                            AppLogger.log("0000000000000000000000000");
                            if (listener != null) {
                                listener.onItemTouch(TitleEditor.this, v, true);
                            }
                        }
                    }
                }
                // Returning false leaves the touch to the EditText itself.
                return false;
            }
        };
        titleEdit = (EditText) findView(R.id.edt_title);
        titleEdit.addTextChangedListener(titleWatcher);
        titleEdit.setOnFocusChangeListener(titleFocusChange);
        titleEdit.setOnTouchListener(titleOnTouch);
    }

    @Override
    public String getContent() {
        final EditText titleEdit = this.titleEdit;
        return StringUtils.toStringSafe(titleEdit.getText());
    }

    @Override
    public String getSummary() {
        // Null until the watcher first runs. It never includes the prefix, which getContent does.
        return titleText;
    }
}
