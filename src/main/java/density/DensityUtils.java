package density;

public final class DensityUtils {
}
