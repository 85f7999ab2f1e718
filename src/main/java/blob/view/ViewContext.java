package blob.view;

import blob.source.SourceFactory;
import blob.stage.ScreenManager;

/**
 * What the views of a screen draw on: the host that makes their lists.
 */
public final class ViewContext {
	public final Host host;

	public ViewContext(ScreenManager screens) {
		this.host = new Host(screens);
	}

	/**
	 * Makes the lists of the screen's views.
	 */
	public static final class Host {
		public final SourceFactory sources;

		Host(ScreenManager screens) {
			this.sources = new SourceFactory(screens);
		}
	}
}
