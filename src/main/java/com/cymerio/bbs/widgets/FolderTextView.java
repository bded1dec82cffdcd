/*
 * Folds long text to foldLine lines on the first draw after layout, ending the last kept line with
 * an ellipsis and leaving room for unFoldText. setText keeps the caller's text in fullText. onDraw
 * measures that text against the current Layout and swaps in a shorter copy. FolderCallback then
 * learns whether the text ended up folded or whole.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that can show its text folded; unfolding sets the full text back.
 */
public class FolderTextView extends AppCompatTextView {
    public boolean foldEnabled = true;
    public boolean folded = true;
    public boolean foldChecked;
    public CharSequence fullText;
    /**
     * False until the next draw has worked out the fold for the current text.
     */
    public boolean drawn;
    public int foldLine = 2;
    /**
     * Room for this suffix is kept at the end of the last folded line.
     */
    public String unFoldText = "";
    public FolderCallback folderCallback;
    /**
     * True only while onDraw sets the cut text, so setText leaves fullText holding the whole text.
     */
    private boolean settingFoldedText;

    public FolderTextView(Context context) {
        super(context);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told of the fold state after each fold check; returns true when it handled the change.
     */
    public interface FolderCallback {
        boolean onFoldStateChanged(boolean expand);
    }

    public void setFolderCallback(FolderCallback folderCallback) {
        this.folderCallback = folderCallback;
    }

    public void setFoldLine(int foldLine) {
        this.foldLine = foldLine;
    }

    public void setUnFoldText(String unFoldText) {
        this.unFoldText = unFoldText;
    }

    /**
     * Text set from outside is kept as the full text; the folded text set by onDraw is not.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!settingFoldedText) {
            fullText = text;
        }
        super.setText(text, type);
    }

    /**
     * The first draw after new content checks whether the text runs past foldLine lines. If it
     * does, the text is cut at the end of that line, leaving room for the suffix; otherwise it is
     * shown unfolded.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 0 means the view is not laid out yet, so the check waits for a later draw.
        // drawn is set first because the setText below causes another draw.
        if (!drawn && getWidth() > 0) {
            drawn = true;
            Layout layout = getLayout();
            CharSequence text = fullText;
            if (foldEnabled && folded && layout != null && text != null && foldLine > 0
                    && layout.getLineCount() > foldLine) {
                // Only the line at index foldLine - 1 is trimmed; the lines above it are kept
                // whole.
                int lineStart = layout.getLineStart(foldLine - 1);
                int end = layout.getLineEnd(foldLine - 1);
                // Example: width 300, padding 10 and 10, and an ellipsis plus suffix 40 wide leave
                // 240 for the kept part of the last line.
                float available = getWidth() - getPaddingLeft() - getPaddingRight()
                        - getPaint().measureText("\u2026" + unFoldText);
                // Drops one character at a time until the rest of the line fits; if nothing fits,
                // end stops at lineStart.
                while (end > lineStart && getPaint().measureText(text, lineStart, end) > available) {
                    end--;
                }
                settingFoldedText = true;
                setText(new SpannableStringBuilder(text, 0, end).append("\u2026"));
                settingFoldedText = false;
            } else {
                // Text within foldLine lines, or folding turned off, is marked unfolded, so the
                // callback reports it as expanded.
                folded = false;
            }
            if (folderCallback != null) {
                folderCallback.onFoldStateChanged(!folded);
            }
        }
        super.onDraw(canvas);
    }
}
