package net.norbevik;

import net.JsonInput;

import java.io.IOException;

import org.json.JSONException;

/**
 * Turns one JsonInput into a T. Read and JSON errors propagate to the caller.
 */
public interface ResponseParser<T> {

    T parse(JsonInput source) throws IOException, JSONException;

}
