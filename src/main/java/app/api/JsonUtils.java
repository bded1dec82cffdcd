package app.api;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Wraps a shared Gson from app.json.JsonUtils. The holder class delays creating it until first
 * use.
 */
public final class JsonUtils {

    public static final class GsonHolder {
        public static final Gson gson;

        static {
            // lazily creates the shared JSON helper before taking its Gson instance
            if (app.json.JsonUtils.instance == null) {
                // Double-checked creation, so concurrent first users share one instance.
                synchronized (app.json.JsonUtils.class) {
                    if (app.json.JsonUtils.instance == null) {
                        app.json.JsonUtils.instance = new app.json.JsonUtils();
                    }
                }
            }
            gson = app.json.JsonUtils.instance.gson;
        }
    }

    public static <T> T fromJson(JsonReader jsonReader, Type type) {
        return (T) GsonHolder.gson.fromJson(jsonReader, type);
    }

    /**
     * obj as JSON; pretty printed when pretty is set.
     */
    public static String toJson(Object obj, boolean pretty) {
        if (pretty) {
            return GsonHolder.gson.newBuilder().setPrettyPrinting().create().toJson(obj);
        }
        return GsonHolder.gson.toJson(obj);
    }

    /**
     * obj as JSON; a String is taken to be JSON already and is returned as it is.
     */
    public static String encode(Object obj, boolean pretty) {
        return obj instanceof String ? (String) obj : toJson(obj, pretty);
    }

    /**
     * The value of json, or null when json is null or not valid JSON of that type.
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return (T) GsonHolder.gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson(json, (Type) type);
    }
}
