package reflect;

import com.google.gson.internal.Primitives;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** A type token. */
public class TypeToken<T> {

    /** type runtimeType. */
    public final Type runtimeType;

    /** class. */
    public final Class<? super T> rawType;

    /** cached hash */
    public final int hash;

    @SuppressWarnings("unchecked")
    public static <T> TypeToken<T> of(Class<T> clazz) {
        return (TypeToken<T>) new TypeToken<T>(clazz);
    }

    @SuppressWarnings("unchecked")
    public static TypeToken<?> ofType(Type type) {
        return new TypeToken(type);
    }

    /**
     * Captures the runtime type parameter.
     *
     * @param clazz class
     * @return the runtime type
     * @see ParameterizedType#getActualTypeArguments()
     * @throws RuntimeException if no actual type parameter.
     */
    public static Type captureType(Class<?> clazz) {
        // Works only when called with the anonymous subclass: `new TypeToken<List<String>>() {}`
        // has a ParameterizedType superclass. A subclass that gives no type argument gets a plain
        // Class here and throws.
        Type superClass = clazz.getGenericSuperclass();
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterType = (ParameterizedType) superClass;
        // Only the first type argument is taken. It is canonicalized so equals and hashCode
        // compare a stable form.
        return $Gson$Types.canonicalize(parameterType.getActualTypeArguments()[0]);
    }

    /**
     * Construct a new type token instance with generic type information. This method is used by
     * subclasses where generic type information is retained in the superclass and need to be
     * resolved.
     */
    public TypeToken() {
        // getClass() is the subclass, not TypeToken, so the type argument written at the creation
        // site is the one captured.
        this.runtimeType = captureType(getClass());
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(runtimeType);
        // The hash is computed once. Equal tokens must share runtimeType hashes, or tokens used as
        // map keys will not be found.
        this.hash = runtimeType.hashCode();
    }

    public TypeToken(Type type) {
        // The type goes through Primitives.wrap before canonicalizing, so rawType, equality and
        // hash come from the wrapped form.
        if (type instanceof Class) type = Primitives.wrap((Class<?>) type);
        this.runtimeType = $Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(runtimeType);
        this.hash = runtimeType.hashCode();
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    /**
     * Returns the runtime {@link Type} represented by the type token.
     *
     * @see ParameterizedType#getActualTypeArguments()
     */
    public final Type getType() {
        return runtimeType;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality is by runtime type through $Gson$Types.equals, so two separately built tokens for
        // the same type are equal.
        return o instanceof TypeToken && $Gson$Types.equals(runtimeType, ((TypeToken) o).runtimeType);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(runtimeType);
    }
}
