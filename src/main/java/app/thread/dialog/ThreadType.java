/*
 * Maps each thread kind to an integer code; value and typeValue are set from the same argument and
 * always hold the same number.
 */
package app.thread.dialog;

/**
 * The kinds of thread the publish pages write. value (also typeValue) is the type sent with the
 * thread; a thread with a video is sent as 2 instead.
 */
public enum ThreadType {
    TYPE_NORMAL_SUB_MINI(0),
    TYPE_NORMAL(1),
    TYPE_FEEDBACK(3);

    public final int value;
    public final int typeValue;

    ThreadType(int value) {
        this.value = value;
        this.typeValue = value;
    }
}
