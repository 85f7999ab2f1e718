/*
 * Routing page for screen 105 whose panel lists the routing table's outputs and their sources,
 * with no group labels.
 */
package blob.aho;

import blob.app.LauncherScreen;
import blob.routing15.OutputsRouting;
import blob.oq.RoutingHelper;
import blob.node2.SignalNode;

public final class OutputsRoutingPage extends RoutingPage {

	public OutputsRoutingPage(final LauncherScreen launcherView) {
		super(launcherView, 105);
	}

	@Override
	public final void onShow() {
		screenManager.showMessage("Outputs");
		super.onShow();
	}

	@Override
	protected final OutputsRouting.OutputsPanel createRouter() {
		return new OutputsRouting.OutputsPanel(screenManager,
				buildChannelList()) {
			@Override
			public final String[] getLabels() {
				return routing.outputLabels();
			}

			@Override
			public final SignalNode[] getSources() {
				return routing.outputSources(source);
			}

			// Unlike the other routing pages in this package, this one supplies no group labels.
			@Override
			public final String[] getGroupLabels() {
				return null;
			}

			// Selecting applies that output's helper, locks the controls and also disables the aux
			// group, a step the aux, USB and Ultranet pages do not take.
			@Override
			public final void onSelect(final int index) {
				RoutingHelper helper = routing.outputs[index];
				RoutingHelper.apply(helper);
				lockControls();
				disableAuxGroup();
			}
		};
	}

}
