/*
 * Maps each input control to a fixed address near 0x8000, in an order unlike the declarations:
 * start, mode, source, gain, trim, pad, phantom, polarity, delay, filter and link, running from
 * 0x8000 to 0x8013.
 */
package blob.mixer7;

import blob.params.AbstractControlParams;

public final class ControlParams extends AbstractControlParams {
	@Override
	public final int startAddress() {return 0x8000;}
	@Override
	public final int modeAddress() {return 0x8002;}
	@Override
	public final int sourceAddress() {return 0x8005;}
	@Override
	public final int padAddress() {return 0x800b;}
	@Override
	public final int gainAddress() {return 0x8007;}
	@Override
	public final int trimAddress() {return 0x8009;}
	@Override
	public final int phantomAddress() {return 0x800c;}
	@Override
	public final int linkAddress() {return 0x8013;}
	@Override
	public final int filterAddress() {return 0x8012;}
	@Override
	public final int delayAddress() {return 0x8011;}
	@Override
	public final int polarityAddress() {return 0x800f;}
}
