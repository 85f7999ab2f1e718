/*
 * Registers under the state key "cRou" a routing module that matches MixerModule except that it
 * builds 32 USB outputs instead of 24.
 */
package blob.mixer8;

import blob.session.RoutingSession;
import blob.meta.StateKey;
import blob.zi.AbstractController;

@StateKey(name = "cRou")
public final class Mixer32 extends MixerModule
{
	public Mixer32(final AbstractController< ?, ? > controller, final RoutingSession source)
	{
		super(controller, source);
	}

	@Override
	protected final int getChannelCount()
	{
		return 32;
	}
}
