/*
 * Text message row fixed to the other-side layout by passing false for isSelf.
 */
package app.message.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class PrivateOtherTextHolder extends PrivateTextHolder {

    public PrivateOtherTextHolder(@NonNull RecyclerView parent) {
        super(parent, false);
    }

}
