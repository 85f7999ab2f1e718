/*
 * Builds a compressor dynamics signature. Threshold, ratio, attack, level, knee and makeup are
 * bound from channel data, and a Peak/RMS mode choice is bound and registered. A bound boolean
 * serves as the source and also feeds the linked parameter.
 */
package blob.fx;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.dynamics.Signature;
import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.bound.LinkedParameter;
import blob.bound.MappedParameter;
import blob.spec.DynamicsSpec;
import blob.spec.SpecFactory;

public final class CompressorFactory extends SpecFactory<DynamicsSpec, ChannelStrip> {
	public CompressorFactory(final ChannelStrip node) {super(node);}

	public final Signature create() {
		final LinkedParameter link = new LinkedParameter();
		final Signature spec = new Signature(link);
		spec.output = new MappedParameter();
		// Release is bound through setLevel rather than a release setter; it takes the release
		// format.
		spec.setThreshold(bind(node.channelData.getSummary(), config.lookup("compThr")));
		spec.setRatio(bind(node.channelData.getType(), config.ratioFormat));
		spec.setAttack(bind(node.channelData.getDescription(), config.attackFormat));
		spec.setLevel(bind(node.channelData.getComment(), config.releaseFormat));
		spec.setKnee(bind(node.channelData.getExtra(), config.kneeFormat));
		// Makeup takes a boolean binding together with a fixed 3f argument.
		spec.setMakeup(bind(node.channelData.getAlias(), false), 3f);
		final ValueModel<Integer> mode = binder.bind(node.channelData.getCode(), 0, () ->
				new ChoiceType("Mode", new ChoiceOption[]{new ChoiceOption("Peak", 0, 0), new ChoiceOption("RMS", 1, 1)}));
		spec.setMode(mode);
		store.register(mode);
		final ValueModel<Boolean> bypass = bind(node.channelData.getKind(), false);
		spec.setSource(bypass);
		// The same boolean object is handed to the signature source and to the link set up with
		// 0f, so both refer to one model.
		link.setup(bypass, 0f);
		return spec;
	}
}
