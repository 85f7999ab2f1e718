package blob.params;

/**
 * The addresses of a block that moves by an offset.
 */
public abstract class AbstractOffsetParams {
	public abstract int startAddress();
	public abstract int channelAddress();
}
