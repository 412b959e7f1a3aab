package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Builds JSON answers in one expression: Json.obj("status", "1", "message", "...", "userdata", object). */
final class Json {

    private Json() {
    }

    /** An object of the given key, value pairs; a value is a JsonElement or is written as a string. */
    static JsonObject obj(Object... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            object.add((String) keyValues[i], value instanceof JsonElement ? (JsonElement) value : new JsonPrimitive(String.valueOf(value)));
        }
        return object;
    }

    /** A field's text; "" when the object, the field or its value is missing. */
    static String text(JsonObject object, String field) {
        return object != null && object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    /** The usual answer of the API: status "1" or "0", a message, and any further pairs. */
    static JsonObject status(String status, String message, Object... more) {
        JsonObject object = obj(more);
        object.addProperty("status", status);
        object.addProperty("message", message);
        return object;
    }
}
