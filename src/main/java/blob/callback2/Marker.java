/*
 * Marker interface, with one nested implementation that adds no members.
 */
package blob.callback2;

public interface Marker {
	final class MarkerImpl implements Marker {

	}
}
