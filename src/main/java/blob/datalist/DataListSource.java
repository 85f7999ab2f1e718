package blob.datalist;

import blob.mixer20.ChannelController;

/**
 * Where a console's data lists come from, for its controller.
 */
public abstract class DataListSource {
	public final ChannelController<?> controller;

	protected DataListSource(ChannelController<?> controller) {
		this.controller = controller;
	}
}
