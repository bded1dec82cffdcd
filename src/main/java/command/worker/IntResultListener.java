/*
 * Callback that receives a single int result from an operation.
 */
package command.worker;

public interface IntResultListener {
    void onResult(int result);
}
