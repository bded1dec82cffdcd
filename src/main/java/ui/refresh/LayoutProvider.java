/*
 * Supplies the non-null container passed to refresh indicator callbacks.
 */
package ui.refresh;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface LayoutProvider {
    @NonNull
    ViewGroup getLayout();
}
