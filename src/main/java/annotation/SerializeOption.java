package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How json.JsonUtil handles a field: under another name, not at all, or at a place in the order.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializeOption {
    String name() default "";

    boolean serialize() default true;

    int ordinal() default 0;
}
