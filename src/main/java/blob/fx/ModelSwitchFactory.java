/*
 * Creates a ModelSwitch for a strip and binds its mode selector, with PEQ / FBA as 1 and GEQ as 0.
 * It then builds the three models from their factories and makes the switch listen to the
 * selector.
 */
package blob.fx;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.layout5.ChannelStrip;
import blob.effect.ModeControl;
import blob.model.ModelChangeListener;
import blob.model2.ValueModel;
import blob.spec.SpecFactory;

public final class ModelSwitchFactory extends SpecFactory<ModeControl, ChannelStrip> {
	public ModelSwitchFactory(final ChannelStrip node) { super(node); }

	public final ModelSwitch create() {
		final ModelSwitch model = new ModelSwitch(node.root);
		final ValueModel<Integer> selector = binder.bind(node.channelData.getTail(), 1, () ->
			new ChoiceType("Model", new ChoiceOption[]{new ChoiceOption("PEQ / FBA", 1, 1), new ChoiceOption("GEQ", 0, 0)}));
		model.bindModeControl(selector);
		model.geq = new BandListFactory(node).create();
		model.peq = new TypeFactory(node).create();
		model.fba = new FeedbackFactory(node).create();
		selector.addListener((ModelChangeListener) model);
		// This runs after the models exist because selectModel uses them; with the default of 1 it
		// selects peq and attaches fba.
		model.selectModel(selector.getValue());
		return model;
	}
}
