package dialog;

public class DialogLifecycleListener {
}
