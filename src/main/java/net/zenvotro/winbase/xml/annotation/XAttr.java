/*
 * Runtime-visible field annotation whose optional string value defaults to empty when a use omits
 * it.
 */
package net.zenvotro.winbase.xml.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value={ElementType.FIELD})
public @interface XAttr {
	String value() default "";
}
