package blob.params;

/**
 * The addresses of a console's input controls.
 */
public abstract class AbstractControlParams {
	public abstract int startAddress();
	public abstract int modeAddress();
	public abstract int sourceAddress();
	public abstract int padAddress();
	public abstract int gainAddress();
	public abstract int trimAddress();
	public abstract int phantomAddress();
	public abstract int linkAddress();
	public abstract int filterAddress();
	public abstract int delayAddress();
	public abstract int polarityAddress();
}
