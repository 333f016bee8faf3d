/*
 * Runtime-visible annotation for fields or types, carrying an optional string value that defaults
 * to empty.
 */
package net.zenvotro.winbase.xml.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value={ElementType.FIELD,ElementType.TYPE})
public @interface XElement {
	String value() default "";
}
