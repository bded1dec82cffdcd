/*
 * Carries two switches, push and logging, copied from a builder whose defaults are push on and
 * logging off.
 */
package command.worker;

public final class AppConfig {

    public boolean pushEnabled = true;
    public boolean logEnabled = false;

    public AppConfig(PushConfigBuilder builder) {
        pushEnabled = builder.pushEnabled;
        logEnabled = builder.logEnabled;
    }

    public static final class PushConfigBuilder {

        public boolean pushEnabled = true;
        public boolean logEnabled = false;
    }
}
