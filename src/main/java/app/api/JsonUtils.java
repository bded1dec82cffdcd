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
}
