package blob.params;

/**
 * The addresses of a console's status block.
 */
public abstract class AbstractStatusParams {
	public abstract int startAddress();
	public abstract int statusAddress();
	public abstract int extraAddress();
}
