/*
 * Field annotation kept at runtime so reflection can read it; value defaults to an empty string
 * and opt to false.
 */
package net.zenvotro.winbase.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface JsonColumn {
    String value() default "";
    boolean opt() default false;
}
