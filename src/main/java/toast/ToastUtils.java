package toast;

public final class ToastUtils {
}
