/*
 * Switches a channel's dynamics view between a gate panel and a de-esser panel by an integer mode
 * parameter, 0 for Gate and 1 for De-Esser. Both panels are built once in the constructor and
 * share the gate panel's parameter, and applyMode swaps which one the channel shows.
 */
package blob.channel9;

import blob.channel.Channel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.source.ChoiceSource;
import blob.style.ColorValue;
import blob.mixer17.Mixer;
import blob.effect.ModeControl;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.handler2.HandlerRegistry;
import blob.channels4.ChannelStrip;
import blob.tree4.ControlBase;
import blob.view.DynamicsView;

/**
 * UI Control handling Gate/De-Esser mode switch
 */
public final class DeEsserModeControl extends ControlBase 
		implements ChangeListener, ModeControl, ChoiceSource {

	private final ValueModel<Integer> modeParameter;
	public final DynamicsView gatePanel;
	public final DynamicsView deEssPanel;
	private final Channel channel;

	public DeEsserModeControl(ChannelStrip strip) {
		channel = strip.root;
		HandlerRegistry registry = strip.registry;

		modeParameter = strip.source.bindingFactory.bind(
				strip.helper.dynamicsMode(), 0, this);
		bindModeControl(modeParameter);
		registry.onRemoved(modeParameter);

		// Panels are built before the listener is added and applyMode runs, so mode changes never
		// see them null; the de-esser starts with the gate panel's parameter.
		gatePanel = new ThresholdPanel(strip).build();
		deEssPanel = new DeEsserPanel(strip, gatePanel.parameter).build();
		modeParameter.addListener(this);
		applyMode(modeParameter.getValue());
	}

	@Override
	public final ValueModel<Integer> getModeControl() {
		return modeParameter;
	}

	@Override
	public final ColorValue getConverter() {
		return new ChoiceType("Mode", new ChoiceOption[] {
				new ChoiceOption("Gate", 0, 0),
				new ChoiceOption("De-Esser", 1, 1) });
	}

	private void applyMode(Integer mode) {
		// Any mode other than 1 falls back to the gate view; the parameter is copied again on each
		// switch to the de-esser so both panels stay on the same object.
		if (mode == 1) {
			deEssPanel.parameter = gatePanel.parameter;
			channel.setDynamicsView(deEssPanel);
			return;
		}

		channel.setDynamicsView(gatePanel);
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		applyMode((Integer) value);
	}

}
