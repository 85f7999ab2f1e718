package blob.dynamics;

import blob.app.LauncherScreen;
import blob.channel2.WidgetBase;
import blob.effects.ParamScreen;
import blob.license.LicenseContext;
import blob.menu.Handles;

/**
 * Dynamics screen of the selected channel, showing the dynamics processor panel of the console's
 * processor factory.
 */
public final class DynamicsEditor extends ParamScreen<WidgetBase> {
	public DynamicsEditor(LauncherScreen manager, int paramId) {
		super(manager, 13, paramId);
	}

	@Override
	public final void buildMenu(Handles menu) {
		this.addResizeItem(menu);
		super.buildMenu(menu);
	}

	@Override
	protected final String getTitle() {
		return "Dynamics";
	}

	@Override
	protected final WidgetBase createPanel() {
		return ((LicenseContext) context).processors.createDynamicProcessor(this.screenManager);
	}
}
