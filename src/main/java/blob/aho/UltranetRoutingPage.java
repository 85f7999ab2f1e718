/*
 * Routing page for screen 110 that shows "Ultranet" on entry; its panel uses fixed Ultranet labels
 * from PortNames, plus the routing table's port sources and group labels.
 */
package blob.aho;

import blob.app.LauncherScreen;
import blob.routing15.OutputsRouting;
import blob.oq.RoutingHelper;
import blob.px.PortNames;
import blob.node2.SignalNode;

public final class UltranetRoutingPage extends RoutingPage {

	public UltranetRoutingPage(final LauncherScreen launcherView) {
		super(launcherView, 110);
	}

	@Override
	public final void onShow() {
		screenManager.showMessage("Ultranet");
		super.onShow();
	}

	@Override
	protected final OutputsRouting.OutputsPanel createRouter() {
		return new OutputsRouting.OutputsPanel(screenManager,
				buildChannelList()) {
			@Override
			public final String[] getLabels() {
				return PortNames.ultranetLabels();
			}

			@Override
			public final SignalNode[] getSources() {
				return routing.portSources(source);
			}

			@Override
			public final String[] getGroupLabels() {
				return routing.groupLabels();
			}

			// Selecting a row applies the matching Ultranet port's helper and then locks the
			// controls.
			@Override
			public final void onSelect(final int index) {
				RoutingHelper helper = routing.ultranetPorts[index];
				RoutingHelper.apply(helper);
				lockControls();
			}
		};
	}

}
