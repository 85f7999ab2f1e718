/*
 * Callback with a single invoke method and an implementation that does nothing.
 */
package blob.callback2;

public interface Callback {
	void invoke();

	final class NoOpCallback implements Callback {
		@Override
		public final void invoke() {

		}
	}
}
