package blob.params;

/**
 * The addresses of a console's source selection.
 */
public abstract class AbstractSourceParams {
	public abstract int startAddress();
	public abstract int slotAddress(int index);
	public abstract int sourceAddress();
}
