// Stand-in for the rider app's REST backend, written from the app's callers: registers the route
// groups, one per area of the app, and holds the few helpers they share.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class Routes {
    /** Paths are the base URL's /api/ plus the app's Const endpoint strings. */
    static final String API = "/api/RiderApp/";
    private static final Random RANDOM = new Random();

    private Routes() {
    }

    static void register(Backend backend) {
        SessionRoutes.register(backend);
        DeliveryRoutes.register(backend);
        PickupRoutes.register(backend);
        BookingRoutes.register(backend);
        RiderToolRoutes.register(backend);
        UploadRoutes.register(backend);
    }

    /** The envelope the app's response models read: {"status":"OK","data":...}. */
    static JsonObject ok(JsonElement data) {
        JsonObject body = ok();
        body.add("data", data);
        return body;
    }

    /**
     * The answer to the check a removal push sends back (checkRemove...FCM, validateTaskAdmPickup):
     * the push as data, with the status REMOVE_TASK once the task is no longer the rider's.
     */
    static JsonObject removal(JsonObject push, boolean removed) {
        JsonObject body = ok(push);
        if (removed) body.addProperty("status", "REMOVE_TASK");
        return body;
    }

    static JsonObject ok() {
        JsonObject body = new JsonObject();
        body.addProperty("status", "OK");
        return body;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(item);
        return array;
    }

    static JsonObject object(String name, Object value) {
        JsonObject object = new JsonObject();
        object.add(name, Backend.GSON.toJsonTree(value));
        return object;
    }

    static String str(JsonObject object, String name) {
        return Store.string(object, name);
    }

    static boolean bool(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    }

    static long number(JsonObject object, String name, long fallback) {
        String value = str(object, name);
        return value == null || !value.matches("-?\\d+") ? fallback : Long.parseLong(value);
    }

    static JsonArray list(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /** The items whose fields contain the text, ignoring case (the app's search boxes). */
    static List<JsonObject> search(Iterable<? extends JsonElement> items, String text, String... fields) {
        List<JsonObject> found = new ArrayList<>();
        String wanted = text == null ? "" : text.toLowerCase();
        for (JsonElement item : items) {
            for (String field : fields) {
                String value = str(item.getAsJsonObject(), field);
                if (value != null && value.toLowerCase().contains(wanted)) {
                    found.add(item.getAsJsonObject());
                    break;
                }
            }
        }
        return found;
    }

    static String otp() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    /** A URL on the stand-in itself that takes a PUT of the named file (see UploadRoutes). */
    static String uploadUrl(Backend backend, String name) {
        return backend.origin() + "/uploads/" + name;
    }
}
