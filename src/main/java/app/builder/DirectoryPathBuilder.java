/*
 * Returns a new StringBuilder that already holds the base string, for the caller to append the
 * rest of a path or URL to. Every entry point goes through create, so each call gives its own
 * unshared builder.
 */
package app.builder;

/**
 * Starts a path or URL builder at the given directory (or base), for the caller to append the
 * rest. The names are the several forms the callers use; all do the same.
 */
public final class DirectoryPathBuilder {

    private DirectoryPathBuilder() {
    }

    public static StringBuilder create(String base) {
        // A null base is appended as the text "null", as StringBuilder does.
        return new StringBuilder().append(base);
    }

    public static StringBuilder build(String base) {
        return create(base);
    }

    public static StringBuilder from(String base) {
        return create(base);
    }

    public static StringBuilder newBuilder(String base) {
        return create(base);
    }

    public static StringBuilder start(String base) {
        return create(base);
    }
}
