package json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Turns parsed JSON into the app's beans.
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    /** The element as the given type, or null when there is no element. */
    public static <T> T fromJson(JsonElement json, Type type) {
        // Both a missing element and a JSON null give null; anything else goes to Gson.
        if (json == null || json.isJsonNull()) {
            return null;
        }
        return GSON.fromJson(json, type);
    }
}
