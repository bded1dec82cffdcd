/*
 * Keeps one Gson set up to turn a JSON value bound to a JSONObject field into an org.json
 * JSONObject.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared JSON helper that app.api.JsonUtils takes its Gson from; created on first use.
 * Beans and callbacks that hold an org.json JSONObject get it from the same JSON.
 */
public final class JsonUtils {

    public static volatile JsonUtils instance;

    /**
     * The adapter reparses the element's JSON text. A value that is not a JSON object makes
     * JSONObject throw, and this is rethrown as JsonParseException so Gson reports an ordinary
     * parse error.
     */
    public final Gson gson = new GsonBuilder().registerTypeAdapter(JSONObject.class, (JsonDeserializer<JSONObject>) (json, type, context) -> {
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
    }).create();
}
