/*
 * Shows a SimpleMixPanel for a SimpleMixState. The public bind casts the model, which throws for
 * any other type, and calls the private typed bind. That method binds the dry, wet and width knobs
 * and the bypass button.
 */
package blob.strip;

import blob.tree4.ControlBase;
import blob.mixer20.ChannelController;
import blob.mix.SimpleMixPanel;
import blob.channel.Channel;
import blob.modelview.ModelView;
import blob.stage.ScreenManager;
import blob.state.SimpleMixState;

public final class SimpleMixView extends ModelView<SimpleMixPanel> {

	public SimpleMixView(ScreenManager p5) {
		super(p5, new SimpleMixPanel(p5));
	}

	private void bind(SimpleMixState state, Channel ch) {
		super.bind(state, ch);

		model.dryKnob.bindSource(state.dryLevel);
		model.wetKnob.bindSource(state.wetLevel);
		model.widthKnob.bindSource(state.getWidth());
		model.bypassButton.bind(state.getBypass());
	}

	@Override
	public final void bind(ControlBase model, Channel ch, ChannelController<?> chain) {
		bind((SimpleMixState) model, ch);
	}

}
