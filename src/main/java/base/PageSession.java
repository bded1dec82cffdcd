package base;

import androidx.fragment.app.DialogFragment;

/**
 * Root of the screen fragments in this package: a DialogFragment, so a screen can also be shown
 * as a dialog (BaseScreenFragment hooks setupDialog).
 */
public abstract class PageSession extends DialogFragment {
}
