/*
 * Routing page for screen 106 that shows "Aux Outs" on entry and supplies an outputs panel listing
 * aux labels, port sources and group labels from the shared routing table.
 */
package blob.aho;

import blob.app.LauncherScreen;
import blob.routing15.OutputsRouting;
import blob.oq.RoutingHelper;
import blob.node2.SignalNode;

public final class AuxRoutingPage extends RoutingPage {

	public AuxRoutingPage(final LauncherScreen launcherView) {
		super(launcherView, 106);
	}

	@Override
	public final void onShow() {
		screenManager.showMessage("Aux Outs");
		super.onShow();
	}

	@Override
	protected final OutputsRouting.OutputsPanel createRouter() {
		return new OutputsRouting.OutputsPanel(screenManager,
				buildChannelList()) {
			@Override
			public final String[] getLabels() {
				return routing.auxLabels();
			}

			@Override
			public final SignalNode[] getSources() {
				return routing.portSources(source);
			}

			@Override
			public final String[] getGroupLabels() {
				return routing.groupLabels();
			}

			// Selecting a row applies that aux port's routing helper, then locks the panel's
			// controls.
			@Override
			public final void onSelect(final int index) {
				RoutingHelper helper = routing.auxPorts[index];
				RoutingHelper.apply(helper);
				lockControls();
			}
		};
	}

}
