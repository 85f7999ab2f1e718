/*
 * Something that can be flushed; the default flush does nothing, so an implementer overrides it
 * only when it has output to push.
 */
package blob.refresh;

public interface Refreshable {
	public default void flush() {}
}
