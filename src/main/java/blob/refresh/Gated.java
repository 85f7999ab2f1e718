/*
 * Adds an enabled check to the flushable contract of Refreshable.
 */
package blob.refresh;

public interface Gated extends Refreshable {
	public abstract boolean isEnabled();
}
