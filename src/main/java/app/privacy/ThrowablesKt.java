package app.privacy;

import de.ParameterChecks;

import zd.SuppressionHandler;

public final class ThrowablesKt {

    public static final void addSuppressedSafely(Throwable throwable, Throwable exception) {
        ParameterChecks.checkNotNull(throwable, "<this>");
        ParameterChecks.checkNotNull(exception, "exception");
        // A throwable cannot suppress itself, so passing the same object twice is skipped.
        if (throwable != exception) {
            SuppressionHandler.Companion.addSuppressed(throwable, exception);
        }
    }
}
