/*
 * Console device factory whose screens come from MixerScreenFactory. Equalizer creation adds one
 * case: category id 20 with h2 of 0 gives a FilterPanel, 20 with any other h2 goes through
 * createEqualizerByType, and every other category falls back to the superclass.
 */
package blob.seriesg;

import blob.effect.BypassableControl;
import blob.console3.ConsoleDevice;
import blob.filters2.FilterPanel;
import blob.app.LauncherScreen;
import blob.mixerscreen.MixerScreenFactory;
import blob.stage.ScreenManager;
import blob.factory.FactoryEntry;
import blob.node.NodeBase;
import blob.options.Option;
import blob.units.BasicChannelState;

public final class ConsoleScreenFactory extends ConsoleDevice
{
	public ConsoleScreenFactory(LauncherScreen q)
	{
		super (new MixerScreenFactory (q));
	}

	@Override
	public final FactoryEntry<NodeBase<BypassableControl>> createEqualizer(Option<String> cat, int h2)
	{
		switch (cat.id)
		{
			case 20:
			{
				if (h2 != 0)
					return super.createEqualizerByType(cat, h2, ch -> new BasicChannelState(ch.id()));
				else
					return new FactoryEntry<NodeBase<BypassableControl>>(null)
					{
						@Override
						public final NodeBase create(ScreenManager cm)
						{
							// Each channel maps to a new BasicChannelState keyed by its id.
							return new FilterPanel (cm, ch -> new BasicChannelState(ch.id()));
						}
					};
			}
			default:
			{
				return super.createEqualizer(cat, h2);
			}
		}
	}
}
