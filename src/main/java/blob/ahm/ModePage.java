/*
 * Channel presets screen with one added action: action 5 opens a MeterModel popup for the current
 * channel, and every other action goes to the parent screen.
 */
package blob.ahm;

import blob.app.LauncherScreen;
import blob.channelpresets.PresetsChannelScreen;
import blob.tap.MeterModel;
import blob.widget.Widget;

public final class ModePage extends PresetsChannelScreen {

	public ModePage(final LauncherScreen launcherView, final int screenId) {
		super(launcherView, screenId);
	}

	@Override
	public final boolean handleAction(final int which,
			final Widget source) {
		if (which == 5) {
			MeterModel popup =
					new MeterModel(screenManager, channel,
							controller);
			popup.show();
			return true;
		} else {
			return super.handleAction(which, source);
		}
	}

}
