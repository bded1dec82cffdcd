package permission;

public final class SdkVersionUtils {
}
