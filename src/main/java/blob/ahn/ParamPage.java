/*
 * Rack screen whose rackValue supplies a ChannelLabel built from the controller, the rack index
 * and the current value of fxPage.
 */
package blob.ahn;

import blob.app.LauncherScreen;
import blob.fxpresets.RackScreen;
import blob.param.ParamFactory;
import blob.label2.ChannelLabel;

public final class ParamPage extends RackScreen {

	public ParamPage(final LauncherScreen launcherView) {
		super(launcherView);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public final ParamFactory rackValue() {
		return (new ChannelLabel(controller, this.rackIndex,
				this.fxPage.getValue()
						.intValue()));
	}

}
