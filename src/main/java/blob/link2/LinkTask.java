/*
 * A link held under a parameter key that revert can undo.
 */
package blob.link2;

public interface LinkTask {
	String getKey();

	void revert();
}
