package blob.params;

/**
 * The addresses of a console's routing banks, indexed by slot.
 */
public abstract class AbstractRoutingParams {
	public abstract int startAddress();
	public abstract int returnAddress(int index);
	public abstract int sendAddress(int index);
	public abstract int inputAddress(int index);
	public abstract int outputAddress(int index);
}
