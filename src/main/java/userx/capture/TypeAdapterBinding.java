/*
 * Annotation kept at runtime on types and fields, naming a class in value, with nullSafe
 * defaulting to true.
 */
package userx.capture;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface TypeAdapterBinding {
    Class<?> value();
    boolean nullSafe() default true;
}
