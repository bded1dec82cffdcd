/*
 * Runs later on the UI thread to animate the result dialog's layout to the given value; the dialog
 * passes its coin total as position.
 */
package app.thread.dialog;

public final class ShowRewardRunnable implements Runnable {

    public final PublishResultDialog dialog;
    public final int position;

    public ShowRewardRunnable(PublishResultDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void run() {
        // Only one value is passed, wrapped in an array.
        dialog.animLayout.setValues(new Integer[]{position});
    }
}
