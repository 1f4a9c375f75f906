/*
 * Turns cache objects into Gson JSON text and back, using the Type given at construction to
 * rebuild generic values such as lists.
 */
package app.serializer;

import android.text.TextUtils;

import app.cache.Serializer;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson serializer. toJson writes no line breaks, so the text fits the single line that
 * FileCache keeps.
 */
public class JsonSerializer<T> implements Serializer<T> {
    private Gson gson = new Gson();
    private Type type;

    public JsonSerializer(Type type) {
        this.type = type;
    }

    @Override
    public String serialize(T src) {
        return gson.toJson(src);
    }

    /**
     * Null and "" (a missing or empty cache file) give null.
     */
    @Override
    public T deserialize(String data) {
        if (TextUtils.isEmpty(data)) return null;
        // Malformed text makes Gson throw JsonSyntaxException rather than return null.
        return gson.fromJson(data, type);
    }
}
