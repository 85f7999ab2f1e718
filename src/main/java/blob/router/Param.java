/*
 * Runtime-retained annotation holding a single string value, readable through reflection.
 */
package blob.router;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Param {
    String value();
}
