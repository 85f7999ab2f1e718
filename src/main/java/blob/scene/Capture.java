package blob.scene;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD }) // no parameters
public @interface Capture {

	/**
	 * The depth under which values found in this member are grouped. The
	 * default value means that the parent's depth is inherited.
	 * 
	 * @see #label()
	 */
	int maxDepth() default 100000;

	/**
	 * Flags matched against the filter given to the collector. Default value
	 * means that parent flags are inherited.
	 */
	int flags() default 0;

	/**
	 * Appended to the key path of values found in the annotated member.
	 * <p>
	 * Empty means that nothing is appended.
	 */
	String label() default "";

}
