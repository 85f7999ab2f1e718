/*
 * Main mix screen: a ParamScreen of type 14 whose panel is the mix panel from the license
 * context's processor factory; its slot value is 256.
 */
package blob.effects;

import blob.channel2.WidgetBase;
import blob.app.LauncherScreen;
import blob.license.LicenseContext;

public final class MainModule extends ParamScreen<WidgetBase>
{
	public MainModule(LauncherScreen manager, int paramId)
	{
		super(manager, 14, paramId);
	}

	@Override
	protected final String getTitle()
	{
		return "Main";
	}

	@Override
	protected final int slotType()
	{
		return 256;
	}

	@Override
	protected final WidgetBase createPanel()
	{
		return ((LicenseContext) context).processors.createMixPanel(this.screenManager);
	}
}
