/*
 * Config screen: a ParamScreen of type 9 whose panel comes from the license context's processor
 * factory. Its menu puts a Settings item that opens RegainSettings for the mixer settings ahead of
 * the base menu. A read-only module returns before adding either.
 */
package blob.effects;

import blob.channel2.WidgetBase;
import blob.app.App;
import blob.app.LauncherScreen;
import blob.license.LicenseContext;
import blob.menu.Handles;
import blob.channelpopup.RegainSettings;
import blob.widget.Widget;

public final class ConfigModule extends ParamScreen<WidgetBase>
{
	public ConfigModule(LauncherScreen manager, int paramId)
	{
		super(manager, 9, paramId);
	}

	@Override
	protected final String getTitle()
	{
		return "Config";
	}

	@Override
	public final void buildMenu(Handles menu)
	{
		if (this.readOnly)
			return;
		menu.addItem(35, "Settings", "gear", 0);
		super.buildMenu(menu);
	}

	@Override
	public final boolean handleAction(int id, Widget widget)
	{
		if (id == 35)
		{
			// Handled before the base class, so Settings never reaches ParamScreen's handler.
			new RegainSettings(this.screenManager, this.app.preferences.mixerSettings).show();
			return true;
		}
		return super.handleAction(id, widget);
	}

	@Override
	protected final int slotType()
	{
		// This screen's slot value, passed on by the base class when copying to the mixer.
		return 130;
	}

	@Override
	protected final WidgetBase createPanel()
	{
		return ((LicenseContext) context).processors.createProcessor(this.screenManager);
	}
}
