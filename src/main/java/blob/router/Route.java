/*
 * Runtime-retained method annotation carrying a path, a description, a type and an enabled flag,
 * each with a default; enabled defaults to false. The nested Key annotation names a field.
 */
package blob.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Route {
    String path() default "";
    String description() default "";
    Class<?> type() default Object.class;
    boolean enabled() default false;

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Key {
        String name();
    }
}
