/*
 * Supplies an integer on request; ZeroValueSource always returns zero.
 */
package blob.ar;

public interface ValueSource {
	int getValue();
}
