package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;

/**
 * Gson's adapter that reads any JSON value into a tree; the field is named as readPayload reads it.
 */
public final class JsonAdapters {
    public static final TypeAdapter<JsonElement> JSON_VALUE = TypeAdapters.JSON_ELEMENT;
}
