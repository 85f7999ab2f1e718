/*
 * Adds one menu entry, action 5 ("Global send tap"), to the inherited send items; handleAction
 * catches that action and opens a SendTapPanel for the current channel, and passes every other
 * action to the superclass.
 */
package blob.channelpresets;

import blob.effects.SendsScreen;
import blob.fontcache.Constants;
import blob.app.LauncherScreen;
import blob.menu.Handles;
import blob.mixui.SendTapPanel;
import blob.widget.Widget;

public class PresetsChannelScreen extends SendsScreen {

	public PresetsChannelScreen(LauncherScreen launcher, int type) {
		super(launcher, type);
	}

	@Override
	public boolean handleAction(int action, Widget item) {
		if(action == 5) {
			new SendTapPanel(screenManager, channel, controller).show();
			return true;
		}
		return super.handleAction(action, item);
	}

	@Override
	public final void addMixItems(Handles hnd, Handles sends) {
		super.addMixItems(hnd, sends);

		hnd.addItem(5, "Global send tap", Constants.EMPTY, 
				2);
	}
}
