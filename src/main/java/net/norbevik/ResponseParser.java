package net.norbevik;

import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;

/**
 * Turns one response into a T. Read and JSON errors propagate to the caller.
 */
public interface ResponseParser<T> {

    T parse(Response source) throws IOException, JSONException;

}
