/*
 * Emoji message row fixed to the self-side layout by passing true for isSelf.
 */
package app.message.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class PrivateSelfEmojiHolder extends PrivateEmojiHolder {

    public PrivateSelfEmojiHolder(@NonNull RecyclerView parent) {
        super(parent, true);
    }
}
