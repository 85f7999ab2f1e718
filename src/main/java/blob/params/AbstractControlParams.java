package blob.params;

import blob.mixer7.BaseParams;

/**
 * The addresses of a console's input controls, in a parameter table of the console's objects.
 */
public abstract class AbstractControlParams extends BaseParams {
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
