/*
 * Runtime-visible field annotation carrying a trim flag, which stays true unless a use explicitly
 * sets it false.
 */
package net.zenvotro.winbase.xml.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value={ElementType.FIELD})
public @interface XText {
	boolean trim() default true;
}
