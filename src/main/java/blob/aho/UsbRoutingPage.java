/*
 * Routing page for screen 201 whose panel has one row per USB send, with sources from usbSources
 * and group labels from the shared table.
 */
package blob.aho;

import blob.app.LauncherScreen;
import blob.routing15.OutputsRouting;
import blob.oq.RoutingHelper;
import blob.node2.SignalNode;

public final class UsbRoutingPage extends RoutingPage {

	public UsbRoutingPage(final LauncherScreen launcherView) {
		super(launcherView, 201);
	}

	@Override
	public final void onShow() {
		screenManager.showMessage("USB Sends");
		super.onShow();
	}

	@Override
	protected final OutputsRouting.OutputsPanel createRouter() {
		return new OutputsRouting.OutputsPanel(screenManager,
				buildChannelList()) {
			@Override
			public final String[] getLabels() {
				// Labels are generated rather than looked up; for example, three sends give "USB
				// Send 1" to "USB Send 3".
				String[] labels =
						new String[routing.usbSends.length];
				for (int i = 0; i < labels.length; ++i) {
					labels[i] = "USB Send ".concat(String.valueOf(i + 1));
				}

				return labels;
			}

			@Override
			public final SignalNode[] getSources() {
				return routing.usbSources(source, false);
			}

			@Override
			public final String[] getGroupLabels() {
				return routing.groupLabels();
			}

			@Override
			public final void onSelect(final int index) {
				// Indices past the last USB send are ignored; any other index applies that send's
				// helper and locks the controls.
				if (index >= routing.usbSends.length) {
				} else {
					RoutingHelper helper = routing.usbSends[index];
					RoutingHelper.apply(helper);
					lockControls();
				}
			}
		};
	}

}
