package app.bbs.viewholder;

import android.widget.TextView;

import dispatch.Dispatcher;
import items.DataItem;

public final class TextFormatter implements Dispatcher.Callback {
    public TextFormatter(DataItem.Info info, float value) {}

    @Override
    public void onResult(Object result) {
        ((DataItem)result).refresh();
    }

    /**
     * Appends to the caller's builder, so the view shows everything already in sb, followed by
     * value and suffix.
     */
    public static void appendAndSet(StringBuilder sb, int value, String suffix, TextView view) {
        sb.append(String.valueOf(value));
        sb.append(suffix);

        view.setText(sb.toString());
    }
}
