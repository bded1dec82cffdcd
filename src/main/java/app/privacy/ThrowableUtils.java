/*
 * Adds one throwable as suppressed to another, with Kotlin-style null checks.
 */
package app.privacy;

import kotlin.jvm.internal.Intrinsics;

public final class ThrowableUtils {

    public static final void addSuppressedSafely(Throwable throwable, Throwable exception) {
        // Intrinsics.checkNotNull throws for a null throwable or exception, naming the parameter,
        // before addSuppressed is reached.
        Intrinsics.checkNotNull(throwable, "<this>");
        Intrinsics.checkNotNull(exception, "exception");
        // A throwable cannot suppress itself, so passing the same object twice is skipped.
        if (throwable != exception) {
            throwable.addSuppressed(exception);
        }
    }
}
