/*
 * Holds an Option and an OkHttp Response in final public fields, set once by the constructor.
 */
package app.pair;

import okhttp3.Response;
import he.Option;

public final class ServicePair {
    public final Option first;

    public final Response second;

    public ServicePair(Option option, Response comInput) {
        this.first = option;
        this.second = comInput;
    }
}
