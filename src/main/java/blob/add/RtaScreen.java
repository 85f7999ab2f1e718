package blob.add;

import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;

/**
 * The spectrum of a controller's analyzer source, with its frequency axis.
 */
public final class RtaScreen extends AnalyzerView {

	public RtaScreen(ScreenManager context) {
		super(context, false);
	}

	public void bind(ChannelController<?> controller) {
		update(controller);
	}
}
