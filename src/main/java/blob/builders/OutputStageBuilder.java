/*
 * Builds output-stage settings for the context's channel, index and slot, and defines two nested
 * stage types. build binds the output level and mono switch, then attaches up to two channel
 * stages from the public primary and secondary fields, which callers must set before calling
 * build. PreampSectionBuilder and OutputSectionBuilder each turn a toggle into an inverted enabled
 * state and bind a level. The preamp stage adds a low-cut choice only when its key exists.
 */
package blob.builders;

import blob.context.BuildContext;
import blob.control.NegationConverter;
import blob.context.BuildController;
import blob.events.ListenerHub;
import blob.modules.BaseBuilder;
import blob.modules.ParamSet;
import blob.routing.OutputBindings;
import blob.routing.PreampBindings;
import blob.selection.ParamCell;
import blob.channel.ChannelEntry;
import blob.strip.ChannelStage;
import blob.channel.ChannelUnit;
import blob.types.ParamTypes;
import blob.model2.ValueModel;

public final class OutputStageBuilder extends BaseBuilder<ParamSet, BuildContext> {
	private final OutputBindings params;
	public ChannelStage secondary, primary;
	
	public OutputStageBuilder(BuildContext context) {
		super(context);
		params = context.routes.output(context.channel, context.index, context.slot);
	}
	
	public final ParamSet build() {
		ParamSet output = new ParamSet();
		ValueModel gain = controller.bindings.number(params.key(params.level()), 32768f,
				controller.types.outputLevel);
		output.setLevel(gain);
		handlers.addListener(gain);
		ValueModel<Boolean> mono = controller.bindings.toggle(params.key(params.mono()), false);
		output.setMono(mono);
		handlers.addListener(mono);
		// Only primary-first orders are produced: both fields give two stages and primary alone
		// gives one, while secondary alone or neither leaves the stages unset.
		if (primary != null && secondary != null)
			output.setStages(new ChannelStage[]{primary, secondary});
		else if (primary != null)
			output.setStages(new ChannelStage[]{primary});
		return output;
	}
	
	public static final class PreampSectionBuilder extends ChannelStage {
		public PreampSectionBuilder(BuildContext context, PreampBindings view) {
			BuildController controller = context.controller;
			ListenerHub handlers = context.handlers;
			ValueModel<Boolean> invert = controller.bindings.toggle(view.key(view.toggle()), false);
			handlers.addListener(invert);
			setEnabled(new NegationConverter(invert));
			ValueModel gain = controller.bindings.number(view.key(view.level()), 16326f,
					controller.types.preampGain);
			setGain(gain);
			handlers.addListener(gain);
			int sidechainVariant;
			// A low-cut id of zero or below means the preamp has no low cut, so no cell is created
			// or registered.
			if ((sidechainVariant = view.lowCut()) > 0) {
				ParamCell sideChain = new ParamCell(context.handlers, view.key(sidechainVariant),
						0, controller.types.named("preampLc"));
				setLowCut(sideChain);
				handlers.addListener(sideChain);
			}
		}
	}
	
	public static final class OutputSectionBuilder extends ChannelStage {
		public OutputSectionBuilder(BuildContext context, PreampBindings params) {
			BuildController controller = context.controller;
			ParamTypes types = context.paramIds;
			ListenerHub handlers = context.handlers;
			ValueModel<Boolean> mute = controller.bindings.toggle(params.key(params.toggle()), false);
			handlers.addListener(mute);
			// Enabled is the inverse of mute, so the default false leaves the section enabled.
			setEnabled(new NegationConverter(mute));
			ValueModel volume = controller.bindings.number(params.key(params.level()), 56622f, types.frequency);
			setFrequency(volume);
			handlers.addListener(volume);
		}
	}
}
