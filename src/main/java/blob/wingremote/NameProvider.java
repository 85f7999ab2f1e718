/*
 * Supplies display names by index and configuration keys by axis number.
 */
package blob.wingremote;

public interface NameProvider {
	String name(int i);
	String axisKey(int axis);
}
