/*
 * Drives RTA source selection across the mixer's channel strips. A selection parameter lists Off
 * plus every strip that has an rtaActive flag, and choosing an entry turns that strip's flag on
 * and all others off. Strip flag changes flow back through dataChanged, which moves the selection
 * to the first active strip. Each strip's rtaPre flag and the global rta_pre parameter are
 * attached to a shared majority-vote boolean, exposed as a negated control.
 */
package blob.qu;

import blob.model2.ChangeListener;
import blob.param.ParamFactory;
import blob.property.MajorityBoolean;
import blob.callback.ParamUtils;
import blob.control.NegationConverter;
import blob.mixer20.ChannelController;
import blob.ef.FrequencyParam;
import blob.style.ColorValue;
import blob.context.MixerContext;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.motion.MotionData;
import blob.tree4.TypedKey;

public final class RtaModule extends MotionData implements ChangeListener {

	/**
	 * Keys looked up in each strip's params; a strip without rtaActive is left out of the
	 * selection list and out of both sync directions.
	 */
	public static final TypedKey<Boolean> rtaActiveParam = TypedKey.booleanKey("rtaActive");
	public static final TypedKey<Boolean> rtaPreParam = TypedKey.booleanKey("rtaPre");

	private final ChannelController<?> controller;

	public RtaModule(MixerContext context) {
		super(context, 99);
		controller = context;

		var registry = context.getRenderContext();
		var preValue = context.paramBuilder.bindBoolean("global/rta_pre", false);
		registry.onRemoved(preValue);

		var preVotes = new MajorityBoolean();
		preVotes.addListener(preValue);
		addControl(new NegationConverter(preVotes));

		var options = new NodeGroup<SignalNode>("", 0);
		options.nodes.add(new SignalNode(0, "Off"));

		for (var strip : context.strips) {
			var active = strip.params.get(rtaActiveParam);
			if (active != null) {
				active.addListener(this);
				// Option values are the strip index plus one, leaving 0 for Off, so a strip with
				// index 2 appears as value 3.
				options.nodes.add(SignalNode.create(strip.info.index + 1, strip));

				var pre = strip.params.get(rtaPreParam);
				preVotes.addListener(pre);
			}
		}

		var selection = ParamFactory.create(0, SignalNode.fromGroup(options));
		addProperty(selection);

		// Selecting a strip turns the RTA on for that strip only
		selection.addListener((ChangeListener<Integer>) (value, source) -> {
			// Updates that arrive with a null source are ignored; only changes that name a source
			// are pushed out to the strips.
			if (source == null) {
				return;
			}

			var index = value.intValue() - 1;

			for (var strip : context.strips) {
				var active = strip.params.get(rtaActiveParam);
				if (active != null) {
					// Value 0 gives index -1, which matches no strip and turns every flag off,
					// while value 3 turns on only the strip with index 2. Passing this as the
					// source lets dataChanged skip these updates instead of writing them back to
					// the selection.
					ParamUtils.reset(active, (strip.info.index == index), this);
				}
			}

		});
	}

	@Override
	public void dataChanged(Object value, Object source) {
		var enabled = (Boolean) value;

		// Changes raised by the selection listener above are skipped. Otherwise inputSelect
		// becomes the first strip whose flag is on, plus one, or 0 when no flag is on.
		if (source != this) {
			for (var strip : controller.strips) {
				var active = strip.params.get(rtaActiveParam);
				if (active != null && active.getValue()) {
					ParamUtils.reset(inputSelect, (Integer) (strip.info.index + 1), source);
					return;
				}
			}

			ParamUtils.reset(inputSelect, (Integer) 0, source);
		}

	}

	@Override
	public float[] getRange(ColorValue scale) {
		// Whatever scale is passed, the base range is computed from a fixed FrequencyParam built
		// from 25.0f and 28000.0f.
		return super.getRange(new FrequencyParam(25.0f, 28000.0f, 99.0f, "", 0));
	}

}
