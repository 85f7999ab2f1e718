package blob.mixer8;

import blob.it.RoutingSession;
import blob.yh.Binding;
import blob.zi.AbstractController;

@Binding(value = "cRou")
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
