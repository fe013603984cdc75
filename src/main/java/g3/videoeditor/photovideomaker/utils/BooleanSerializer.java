/*
 * Gson adapter that writes Boolean values as the JSON numbers 1 and 0 and reads them back the same
 * way.
 */
package g3.videoeditor.photovideomaker.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanSerializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
    @Override // com.google.gson.JsonDeserializer
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // True only when getAsInt() equals 1; any other value reads as false.
        return json.getAsInt() == 1;
    }

    @Override // com.google.gson.JsonSerializer
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        // true serializes to 1 and false to 0; deserialize maps 1 back to true, so a round trip
        // keeps the value.
        return new JsonPrimitive(Integer.valueOf(src.booleanValue() ? 1 : 0));
    }
}
