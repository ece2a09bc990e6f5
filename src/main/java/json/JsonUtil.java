/*
 * Serialises and parses JSON with one shared Gson set up for SerializeOption. A field's JSON name
 * comes from the annotation, or from the Java field name when the annotation's name is empty. The
 * exclusion strategy drops fields with serialize false when writing and reading alike. The ordinal
 * factory reorders the keys of written objects. Parsing goes through the plain reflective adapter,
 * so key order has no effect on reading.
 */
package json;

import com.google.gson.FieldAttributes;
import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import annotation.SerializeOption;
import reflect.TypeToken;

/**
 * JSON through Gson. Fields marked with SerializeOption are written and read under its name, left
 * out both ways when serialize is false, and written in the order of their ordinal.
 */
public class JsonUtil {
    /**
     * One Gson instance is built once and reused by every call; setExclusionStrategies applies the
     * strategy to both serialisation and deserialisation.
     */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(JsonUtil::nameOf)
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    SerializeOption option = f.getAnnotation(SerializeOption.class);
                    // Fields without the annotation are always kept.
                    return option != null && !option.serialize();
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    // No whole class is ever excluded.
                    return false;
                }
            })
            .registerTypeAdapterFactory(new OrdinalFactory())
            .create();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        return GSON.fromJson(json, type.getType());
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    static String nameOf(Field f) {
        SerializeOption option = f.getAnnotation(SerializeOption.class);
        // The same function serves as the naming strategy and as the key lookup in the ordered
        // writer, so the written keys and the keys looked up match.
        return option != null && !option.name().isEmpty() ? option.name() : f.getName();
    }

    /** Writes the fields of a class that gives ordinals in ascending ordinal order. */
    static class OrdinalFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, com.google.gson.reflect.TypeToken<T> type) {
            final List<Field> ordered = new ArrayList<>();
            // Walks up the class and its superclasses, stopping before Object, so inherited
            // annotated fields are ordered too.
            for (Class<?> c = type.getRawType(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    SerializeOption option = f.getAnnotation(SerializeOption.class);
                    // An ordinal of 0 means the field is not ordered; such fields are appended
                    // after the ordered ones.
                    if (option != null && option.ordinal() != 0) ordered.add(f);
                }
            }
            // Returning null hands the type on to Gson's other factories, so classes with no
            // ordered fields are written normally.
            if (ordered.isEmpty()) return null;
            // getDelegateAdapter skips this factory, which avoids endless recursion into itself.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            // List.sort is stable, so fields with equal ordinals keep the order of the walk, with
            // subclass fields before superclass fields.
            ordered.sort(Comparator.comparingInt(f -> f.getAnnotation(SerializeOption.class).ordinal()));
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // Example: fields a (ordinal 0), b (ordinal 2) and c (ordinal 1) are first
                    // written in Gson's order, then rebuilt as c, b, a.
                    JsonElement tree = delegate.toJsonTree(value);
                    if (tree.isJsonObject()) {
                        JsonObject src = tree.getAsJsonObject();
                        JsonObject sorted = new JsonObject();
                        for (Field f : ordered) {
                            String name = nameOf(f);
                            // Keys missing from the tree are skipped, such as excluded fields or
                            // null values Gson left out.
                            if (src.has(name)) sorted.add(name, src.get(name));
                        }
                        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
                            // Unordered keys follow in the order Gson produced them, and each key
                            // appears once.
                            if (!sorted.has(e.getKey())) sorted.add(e.getKey(), e.getValue());
                        }
                        tree = sorted;
                    }
                    // Non-object trees, such as null or primitives, are written unchanged.
                    gson.getAdapter(JsonElement.class).write(out, tree);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // Reading uses the delegate directly, since key order does not matter for
                    // parsing.
                    return delegate.read(in);
                }
            };
        }
    }
}
