package app.json;

import com.google.gson.Gson;

/**
 * The shared JSON helper that app.api.JsonUtils takes its Gson from; created on first use.
 */
public final class JsonUtils {

    public static volatile JsonUtils instance;

    public final Gson gson = new Gson();
}
