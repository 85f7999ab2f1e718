package blob.params;

/**
 * The addresses of a console's meter block.
 */
public abstract class AbstractMeterParams {
	public abstract int startAddress();
	public abstract int leftAddress();
	public abstract int rightAddress();
}
