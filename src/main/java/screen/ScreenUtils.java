package screen;

public final class ScreenUtils {
}
