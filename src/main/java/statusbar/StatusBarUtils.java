package statusbar;

public final class StatusBarUtils {
}
