/*
 * Popup that shows a single EQ panel bound to the channel's EQ target and to the backend's shared
 * linked EQ state. It takes 90% of the width and height it is offered.
 */
package blob.channelpopup;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.data.ObservableValue;
import blob.chart.EqPanel;
import blob.layout.WeightedLayout;
import blob.ui3.PopupBase;
import blob.mixer20.ChannelController;
import blob.config.ApplicationContext;
import blob.widgets.AppServices;

public final class LevelPanel extends PopupBase {
	private final EqPanel eqPanel;

	public LevelPanel(ScreenManager rc, Channel d,
			ChannelController<?> contr) {
		super(rc);
		AppServices lazyBackend = new AppServices(rc);
		// The third argument is the mixer config's embedded flag; KeyFilterPanel passes false
		// here.
		eqPanel = new EqPanel(rc, contr, lazyBackend.master.config.mixer.isEmbedded());
		EqPanel _b = eqPanel;
		ObservableValue bd1 = lazyBackend.master.eqState.linked;
		ApplicationContext bd2 = lazyBackend.master.state;
		_b.bind(d.getEqTarget(), bd1);

		addChild(eqPanel);
	}

	@Override
	public final float fitWidth(float f1) {
		// For example, an offered width of 1000 gives 900.
		return f1 * 0.9F;
	}

	@Override
	public final float computeHeight(float f1, float f2) {
		return f2 * 0.9F;
	}

	@Override
	public final void layoutContent(float f1, float f2, float f3, float f4) {
		// A new one-child weighted layout is built on every layout pass.
		WeightedLayout l1 = new WeightedLayout(1.2F);
		l1.mode = 1;

		l1.add(eqPanel).build().layout(f1, f2, f3, f4);
	}
}
