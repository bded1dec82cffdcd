/*
 * Immutable, serializable holder of two strings; the constructor stores them as given, null
 * included.
 */
package app.model;

import java.io.Serializable;

public final class StringPair implements Serializable {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
