/*
 * Builds a limiter dynamics signature from channel text keys. It has a threshold bound through
 * setLevel, a registered Peak/RMS mode choice, and a boolean that serves as the source and sets up
 * the linked parameter. Unlike the compressor, it fills in name, title and kind on the attributes.
 */
package blob.fx;

import blob.params.ParameterDef;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.dynamics.Signature;
import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.bound.LinkedParameter;
import blob.bound.MappedParameter;
import blob.spec.DynamicsSpec;
import blob.dw.ParamIds;
import blob.spec.SpecFactory;
import blob.text.ChannelText;

public final class LimiterFactory extends SpecFactory<DynamicsSpec, ChannelStrip> {
	public LimiterFactory(final ChannelStrip node) { super(node); }

	public final Signature create() {
		final LinkedParameter link = new LinkedParameter();
		final Signature spec = new Signature(link);
		final ParameterDef attributes = spec.getAttributes();
		attributes.name = ParamIds.LIMITER.name;
		attributes.title = "Limiter";
		attributes.kind = 5;
		spec.output = new MappedParameter();
		// The limitThr threshold scale is applied through setLevel, the only level-type setter
		// this factory calls.
		spec.setLevel(bind(ChannelText.textFor(10509, node.channelData.baseCode(), 0), config.lookup("limitThr")));
		final ValueModel<Integer> mode = binder.bind(ChannelText.textFor(10510, node.channelData.baseCode(), 0), 0, () ->
				new ChoiceType("Mode", new ChoiceOption[]{new ChoiceOption("Peak", 0, 0), new ChoiceOption("RMS", 1, 1)}));
		spec.setMode(mode);
		store.register(mode);
		final ValueModel<Boolean> bypass = bind(ChannelText.textFor(10508, node.channelData.baseCode(), 0), false);
		spec.setSource(bypass);
		// The same boolean object goes to the source and to the link set up with 0f.
		link.setup(bypass, 0f);
		return spec;
	}
}
