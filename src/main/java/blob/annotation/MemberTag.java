/*
 * Deprecated marker annotation with no elements, kept at runtime so reflection can read it on
 * fields and methods.
 */
package blob.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Deprecated
public @interface MemberTag {}
