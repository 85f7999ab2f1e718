/*
 * Gate screen: a ParamScreen whose panel is the gate processor from the license context's factory,
 * with a resize item placed before the base menu items. The second constructor builds it with type
 * 212 instead of 10.
 */
package blob.effects;

import blob.channel2.WidgetBase;
import blob.app.LauncherScreen;
import blob.license.LicenseContext;
import blob.menu.Handles;

public class GateModule extends ParamScreen<WidgetBase>
{
	public GateModule(LauncherScreen manager, int paramId)
	{
		super(manager, 10, paramId);
	}
	
	public GateModule(LauncherScreen manager, int paramId, byte studio)
	{
		super(manager, 212, paramId);
	}
	
	@Override
	public final void buildMenu(Handles menu)
	{
		this.addResizeItem(menu);
		super.buildMenu(menu);
	}
	
	@Override
	protected String getTitle()
	{
		return "Gate";
	}
	
	@Override
	protected WidgetBase createPanel()
	{
		return ((LicenseContext) context).processors.createGateProcessor(this.screenManager);
	}

	@Override
	protected final int slotType()
	{
		return 4;
	}
}
