/*
 * onShow sets the title, looks up the "outRouting" table once, builds the panel through the
 * subclass's createRouter if none exists, points it at the controller and activates it. onClose
 * disposes the panel and clears it, so the next show builds a new one.
 */
package blob.aho;

import blob.tabs.Tab;
import blob.app.LauncherScreen;
import blob.routing15.OutputsRouting;
import blob.screen.Screen;
import blob.oq.RoutingTable;

/**
 * Abstract base for routing configuration pages. Subclasses provide the
 * specific routing panel.
 */
public abstract class RoutingPage extends Screen {

	protected RoutingTable routing;
	private OutputsRouting.OutputsPanel routingView;

	public RoutingPage(final LauncherScreen launcherView, final int screenId) {
		super(launcherView, screenId);
	}

	@Override
	public void onShow() {
		screenManager.setTitle("Routing");
		if (routing == null) {
			routing =
					(RoutingTable) controller.connection.findChild("outRouting");
		}

		// This must run after routing is set, because each subclass's createRouter calls
		// buildChannelList, which reads routing.
		if (routingView == null) {
			routingView = createRouter();
		}

		routingView.setSource(controller);
		screenManager.activate(routingView);
	}

	@Override
	public final void onClose() {
		if (routingView != null) {
			routingView.dispose();
			routingView = null;
		}
	}

	protected abstract OutputsRouting.OutputsPanel createRouter();

	/**
	 * Tab ids match the routing screens' ids (105 outputs, 106 aux, 201 USB, 110 Ultranet); the
	 * USB and Ultranet tabs appear only when the table has USB sends.
	 */
	protected final Tab[] buildChannelList() {
		Tab[] items;
		if (routing.usbSends.length > 0) {
			items = new Tab[] {
					new Tab(105, "Outputs"),
					new Tab(106, "Aux Out"),
					new Tab(201, "USB Sends"),
					new Tab(110, "Ultranet"),
			};
		} else {
			items = new Tab[] {
					new Tab(105, "Outputs"),
					new Tab(106, "Aux Out") };
		}

		return items;
	}

}
