package blob.monitor;

import blob.bound.BoundedParameter;
import blob.surface.SoloControls;

/**
 * The solo monitor of a console whose left and right solo levels are metered.
 */
public abstract class SoloChannel implements SoloControls
{
	public final Meters meters = new Meters();

	/**
	 * The left and right solo level meters.
	 */
	public static final class Meters
	{
		public final BoundedParameter left = new BoundedParameter();
		public final BoundedParameter right = new BoundedParameter();
	}
}
