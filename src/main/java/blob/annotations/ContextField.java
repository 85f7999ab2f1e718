package blob.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks the field that holds the screen context an object was made for.
 */
@Target(ElementType.FIELD)
public @interface ContextField {
}
