/*
 * Limiter screen: a ParamScreen of type 72 whose panel is a new RootProcessor. Its menu adds a
 * resize item before the base items, and its slot value is 8.
 */
package blob.effects;

import blob.channel2.WidgetBase;
import blob.app.LauncherScreen;
import blob.node.RootProcessor;
import blob.menu.Handles;

public final class LimiterModule extends ParamScreen<WidgetBase>
{
	public LimiterModule(LauncherScreen manager, int paramId)
	{
		super(manager, 72, paramId);
	}

	@Override
	protected final String getTitle()
	{
		return "Limiter";
	}

	@Override
	public final void buildMenu(Handles menu)
	{
		this.addResizeItem(menu);
		super.buildMenu(menu);
	}

	@Override
	protected final WidgetBase createPanel()
	{
		return new RootProcessor(this.screenManager);
	}

	@Override
	protected final int slotType()
	{
		return 8;
	}
}
