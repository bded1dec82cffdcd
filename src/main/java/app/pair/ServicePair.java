package app.pair;

import net.JsonInput;
import he.Option;

/**
 * Holds an option together with its JSON input; both fields are set once at construction.
 */
public final class ServicePair {
    public final Option first;

    public final JsonInput second;

    public ServicePair(Option option, JsonInput comInput) {
        this.first = option;
        this.second = comInput;
    }
}
