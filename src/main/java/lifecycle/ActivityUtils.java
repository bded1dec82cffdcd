package lifecycle;

public final class ActivityUtils {
}
