/*
 * Exposes a model choice and keeps the configured signal chain in step with it. The constructor
 * builds one dynamics signature, registers itself as a listener on the model cell and applies the
 * current value at once. The chain is therefore set at construction and again on every change. For
 * choices 4 and 5, a copy of the signature is applied with gain and ratio wrapped in converters;
 * every other choice applies the shared signature itself.
 */
package blob.builders;

import blob.chain.SignalChain;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.context.BuildContext;
import blob.control.ForwardingProperty;
import blob.dw.ParamIds;
import blob.graph.Signature;
import blob.effect.ModeControl;
import blob.tree4.ControlBase;
import blob.style.ColorValue;
import blob.routing.ParamSource;
import blob.routing.SidechainSource;
import blob.selection.ParamCell;
import blob.types.ParamTypes;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public final class ModelSelector extends ControlBase implements ChangeListener, ModeControl {
	private final ValueModel<Integer> model;
	public final Signature graph;
	private final ParamTypes paramStore;
	private final SignalChain output;
	
	public ModelSelector(BuildContext context, ParamSource params, SidechainSource sidechain) {
		paramStore = context.paramIds;
		output = context.config;
		model = new ParamCell(context.controller.listeners(),
				params.key(params.model()), 0, ModelSelector::createModelParam);
		add(ParamIds.model, model);
		context.handlers.addListener(model);
		// The graph must exist before the listener is added and applyModel runs, since both read
		// it.
		graph = new DynamicsGraphBuilder(context, params, sidechain).build();
		model.addListener((ChangeListener) this);
		applyModel(model.getValue());
	}
	
	@Override
	public final ValueModel<Integer> getModeControl() {
		return model;
	}
	
	/**
	 * The code is unboxed in the comparison, so a null value throws NullPointerException. Copying
	 * for choices 4 and 5 leaves the shared graph's own gain and ratio unwrapped.
	 */
	private void applyModel(Integer code) {
		Signature block;
		if (code == 4) {
			block = graph.copy();
			block.setGain(new ForwardingProperty.ForwardingPropertyWithConverter(block.getGain(), paramStore.named("gain16")));
			block.setRatio(new ForwardingProperty.ForwardingPropertyWithConverter(block.getRatio(), paramStore.named("ratio16T")));
			output.apply(block);
		} else if (code == 5) {
			block = graph.copy();
			block.setGain(new ForwardingProperty.ForwardingPropertyWithConverter(block.getGain(), paramStore.named("gain16")));
			block.setRatio(new ForwardingProperty.ForwardingPropertyWithConverter(block.getRatio(), paramStore.named("ratio16VU")));
			output.apply(block);
		} else
			output.apply(graph);
	}
	
	private static ColorValue createModelParam() {
		return new ChoiceType("Model", new ChoiceOption[]{new ChoiceOption("Manual Peak", 0, 0),
			new ChoiceOption("Manual RMS", 1, 1), new ChoiceOption("Auto Opto", 2, 2),
			new ChoiceOption("Auto Punch", 3, 3), new ChoiceOption("16T", 4, 4),
			new ChoiceOption("16 VU", 5, 5)});
	}
	
	@Override
	public final void dataChanged(Object value, Object source) {
		// This passes the new value, not the source, to applyModel.
		applyModel((Integer) value);
	}
}
