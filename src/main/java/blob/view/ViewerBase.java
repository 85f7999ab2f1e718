package blob.view;

import blob.mixer20.ChannelController;

/**
 * Brings a controller's routing views up to date once its routing is known; consoles with routing
 * of their own extend it.
 */
public class ViewerBase {
	protected final ChannelController<?> mixer;

	public ViewerBase(final ChannelController<?> mixer) {
		this.mixer = mixer;
	}

	public void applyRouting() {
	}
}
