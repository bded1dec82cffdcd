/*
 * Pairs a FolderTextView, which shows text folded to a set number of lines, with a separate "more"
 * label. The constructor wires a FolderTextExpandCallback to the folder view, and
 * setFolderCallback only stores the caller's callback in a field. setFoldedContent must be called
 * to show text; it resets the fold state every time.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.cymerio.bbs.R;

public class MoreTextViewContainer extends FrameLayout {

    public TextView moreText;
    public FolderTextView folderText;
    public CharSequence content;
    public FolderTextView.FolderCallback folderCallback;

    public MoreTextViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_more_text_container, this, true);
        moreText = findViewById(R.id.tv_more);
        folderText = findViewById(R.id.tv_show);
        final FolderTextView.FolderCallback callback = new FolderTextExpandCallback(this);
        folderText.setFolderCallback(callback);
    }

    public void setFolderCallback(FolderTextView.FolderCallback folderCallback) {
        this.folderCallback = folderCallback;
    }

    /**
     * New content always starts folded. drawn is cleared and invalidate requests a fresh draw for
     * the new text.
     */
    public final void setFoldedContent(final int defaultFoldedLine, final CharSequence content) {
        this.content = content;
        folderText.setFoldLine(defaultFoldedLine);
        folderText.setText(this.content);
        folderText.folded = true;
        folderText.drawn = false;
        folderText.invalidate();
    }

    /**
     * The size is in dp and is applied to both texts so the label matches the body.
     */
    public void setTextSize(int size) {
        folderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTextColor(@ColorInt int color) {
        folderText.setTextColor(color);
    }

    /**
     * The unfold suffix gets a leading space to separate it from the text; for example, "More"
     * becomes " More".
     */
    public void setMoreRemind(String remind) {
        moreText.setText(remind);
        folderText.setUnFoldText(" " + remind);
    }
}
