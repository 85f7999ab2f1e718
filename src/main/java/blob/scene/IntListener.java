package blob.scene;

/**
 * A small interface that receives ints.
 */
public interface IntListener {

	/**
	 * Receives an int value.
	 */
	void accept(int value);

}
