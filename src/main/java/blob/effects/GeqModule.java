/*
 * Graphic EQ screen: a ParamScreen of type 40 whose panel is the GEQ node from ProcessorFactory.
 * Its menu adds reset and resize items before the base menu. Action 17 re-reads the filter bar's
 * filters instead of going to the base handler.
 */
package blob.effects;

import blob.channel2.WidgetBase;
import blob.eq4.FilterBar;
import blob.app.LauncherScreen;
import blob.license.LicenseContext;
import blob.menu.Handles;
import blob.menu.MenuActions;
import blob.copypaste.ProcessorFactory;
import blob.widget.Widget;

public final class GeqModule extends ParamScreen
{
	public GeqModule(LauncherScreen manager, int paramId)
	{
		super(manager, 40, paramId);
	}

	@Override
	public final void buildMenu(Handles menu)
	{
		MenuActions.addReset(menu);
		this.addResizeItem(menu);
		super.buildMenu(menu);
	}

	@Override
	public final boolean handleAction(int id, Widget widget)
	{
		if (id == 17)
		{
			((FilterBar) this.content).refreshFilters();
			return true;
		}
		return super.handleAction(id, widget);
	}

	@Override
	protected final String getTitle()
	{
		return "GEQ";
	}

	@Override
	protected final int slotType()
	{
		return 16;
	}

	@Override
	protected final WidgetBase createPanel()
	{
		final GeqModule self = this;
		ProcessorFactory factory = ((LicenseContext) self.context).processors;
		// The GEQ node comes from ProcessorFactory's static method with only the screen manager.
		return ProcessorFactory.createGeqNode(self.screenManager);
	}
}
