package blob.add;

import blob.stage.ScreenManager;
import blob.render.SpriteRenderer;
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

	@Override
	public void draw(SpriteRenderer batch, float parentAlpha) {
		// A layout that gives no height (the PEQ bar docks it at its bottom with none) would
		// have the axis draw its grid and labels above, over the bar's bypass switch.
		if (boundsHeight > 0) super.draw(batch, parentAlpha);
	}
}
