/*
 * Converts between JSON and Boolean for Gson, leniently. Writing turns a null Boolean into false.
 * Reading accepts a boolean token, a string or null, and every other token ends in a
 * JsonSyntaxException.
 */
package com.leaf.gson.bool;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public final void write(JsonWriter out, Boolean value) throws IOException {
        // A null value is written as false, so the output never holds a JSON null for this type.
        if (value == null)
            out.value(false);
        else
            out.value(value);
    }

    @Override
    public final Boolean read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case STRING: {
                // Only the exact, case-sensitive string "true" gives true; "TRUE", "1" or an empty
                // string all give false.
                return "true".equals(in.nextString());
            }
            case NUMBER:
                // A numeric token is rejected with a syntax error rather than being read as 0 or 1.
                throw new JsonSyntaxException(
                        "Expecting boolean, got: " + in.peek() + "; at path " + in.getPath());
            case BOOLEAN: {
                return in.nextBoolean();
            }
            case NULL: {
                // JSON null maps to FALSE rather than to a null Boolean.
                return Boolean.FALSE;
            }
            default: {
                // Arrays, objects and every other token kind are rejected here.
                throw new JsonSyntaxException(
                        "Expecting boolean, got: " + in.peek() + "; at path " + in.getPath());
            }
        }
    }
}
