/*
 * Image message row fixed to the other-side layout by passing false for isSelf.
 */
package app.message.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class PrivateOtherImageHolder extends PrivateImageHolder {

    public PrivateOtherImageHolder(@NonNull RecyclerView recyclerView) {
        super(recyclerView, false);
    }

}
