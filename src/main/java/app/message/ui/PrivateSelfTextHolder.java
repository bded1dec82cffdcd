/*
 * Text message row fixed to the self-side layout by passing true for isSelf.
 */
package app.message.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class PrivateSelfTextHolder extends PrivateTextHolder {

    public PrivateSelfTextHolder(@NonNull RecyclerView parent) {
        super(parent, true);
    }
}
