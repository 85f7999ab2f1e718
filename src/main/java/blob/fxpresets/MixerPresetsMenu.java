/*
 * Builds a Presets group with two items. Action 0 ("Mixer Presets") shows screen 117, the number
 * FxPresetsScreen passes to its superclass. Every other action, including 2, goes to the inherited
 * handler.
 */
package blob.fxpresets;

import blob.fontcache.Constants;
import blob.app.LauncherScreen;
import blob.license.LicenseContext;
import blob.menu.Handles;
import blob.rack.EffectRacksPage;
import blob.widget.Widget;

public final class MixerPresetsMenu extends EffectRacksPage {

	public MixerPresetsMenu(LauncherScreen launcher) {
		super(launcher);
	}

	@Override
	public boolean handleAction(int action, Widget item) {
		if(action == 0) {
			screenManager.showNow(((LicenseContext)context).getScreen(117));
			return true;
		}
		return super.handleAction(action, item);
	}

	@Override
	public void buildMenu(Handles hnd) {
		Handles handles = hnd.addGroup("Presets", "folder", 
				0);

		handles.addItem(0, "Mixer Presets", Constants.EMPTY, 
				0);

		handles.addItem(2, "Presets", "folder", 
				0);
	}
}
