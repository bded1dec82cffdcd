package span;

public final class SpanUtils {
}
