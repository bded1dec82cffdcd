/*
 * Emoji message row fixed to the other-side layout by passing false for isSelf.
 */
package app.message.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class PrivateOtherEmojiHolder extends PrivateEmojiHolder {

    public PrivateOtherEmojiHolder(@NonNull RecyclerView parent) {
        super(parent, false);
    }
}
