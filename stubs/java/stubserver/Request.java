package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the local server of stubs/ that replaces the app's backend (see BookieServer).
 * One request: its method, parameters, locale and the user its token names, if any.
 */
public class Request {
    final String command;
    final JsonObject params;
    final String locale;
    final Store.User user;
    /**
     * A message for the app on success, shown by the screens that show one.
     */
    String message;

    Request(Store store, JsonObject body) {
        command = body.get("command").getAsString();
        params = body.has("params") ? body.getAsJsonObject("params") : new JsonObject();
        locale = body.has("locale") ? body.get("locale").getAsString() : "en_GB";
        user = body.has("token") ? store.userByToken(body.get("token").getAsString()) : null;
    }

    String string(String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    String required(String key) {
        String value = string(key);
        if (value == null || value.trim().isEmpty()) {
            throw new BookieServer.Refusal(BookieServer.ERROR, "Please fill in " + key);
        }
        return value.trim();
    }

    int integer(String key, int defaultValue) {
        String value = string(key);
        return value == null || value.isEmpty() ? defaultValue : (int) Double.parseDouble(value);
    }

    /**
     * The signed-in user; a request without one is refused.
     */
    Store.User me() {
        if (user == null) {
            throw new BookieServer.Refusal(BookieServer.NOT_SIGNED_IN, "Please sign in again");
        }
        return user;
    }
}
