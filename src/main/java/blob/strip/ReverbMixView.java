/*
 * Shows a MixPanel for a ReverbState, plus an extra wet knob. The generic bind casts the model and
 * delegates to the typed bind, which binds the panel's bypass button, its four knobs and the wet
 * knob. buildContent docks the wet knob, left-aligned, under the panel's content only while that
 * knob is visible; otherwise the panel's content is returned on its own.
 */
package blob.strip;

import blob.tree4.ControlBase;
import blob.mixer20.ChannelController;
import blob.knob.ArcKnob;
import blob.layout6.DockLayout;
import blob.layout6.PaddingBox;
import blob.mix.MixPanel;
import blob.channel.Channel;
import blob.modelview.ModelView;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.state.ReverbState;
import blob.clrouting.Dimens;

public final class ReverbMixView extends ModelView<MixPanel> {

	private final ArcKnob wetKnob = new ArcKnob(context);

	{
		addChild(wetKnob);
	}

	public ReverbMixView(ScreenManager p5) {
		super(p5, new MixPanel(p5));
	}

	public final void bind(ReverbState state, Channel ch) {
		super.bind(state, ch);

		model.bypassButton.bind(state.getBypass());
		model.levelKnob.bindSource(state.level);
		model.sizeKnob.bindSource(state.size);
		model.preDelayKnob.bindSource(state.preDelay);
		model.widthKnob.bindSource(state.width);
		wetKnob.bindSource(state.wet);
	}

	@Override
	public final LayoutNode buildContent() {
		if (wetKnob.isVisible()) {
			DockLayout lay = new DockLayout(Dimens.gap);
			lay.center = super.buildContent();

			PaddingBox g = new PaddingBox(wetKnob);
			g.horizontalAlign = 0;
			lay.setBottom(g);
			return lay.getLayout();
		}
		return super.buildContent();
	}

	@Override
	public final void bind(ControlBase model, Channel ch, ChannelController<?> chain) {
		// A model that is not a ReverbState throws ClassCastException here.
		bind((ReverbState) model, ch);
	}

}
