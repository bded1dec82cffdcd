/*
 * Image message row fixed to the self-side layout by passing true for isSelf.
 */
package app.message.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class PrivateSelfImageHolder extends PrivateImageHolder {

    public PrivateSelfImageHolder(@NonNull RecyclerView recyclerView) {
        super(recyclerView, true);
    }

}
