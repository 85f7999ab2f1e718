package blob.fx;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.dynamics.Signature;
import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.bound.LinkedParameter;
import blob.bound.Parameter2;
import blob.spec.DynamicsSpec;
import blob.spec.SpecFactory;

public final class CompressorFactory extends SpecFactory<DynamicsSpec, ChannelStrip> {
	public CompressorFactory(final ChannelStrip node) {super(node);}

	public final Signature create() {
		final LinkedParameter link = new LinkedParameter();
		final Signature spec = new Signature(link);
		spec.output = new Parameter2();
		// Release is bound through setLevel rather than a release setter; the id passed is
		// releaseId.
		spec.setThreshold(bind(node.params.thresholdParam(), config.thresholdId));
		spec.setRatio(bind(node.params.ratioParam(), config.ratioId));
		spec.setAttack(bind(node.params.attackParam(), config.attackId));
		spec.setLevel(bind(node.params.releaseParam(), config.releaseId));
		spec.setKnee(bind(node.params.kneeParam(), config.kneeId));
		// Makeup is bound with a default of false and an extra 3f argument.
		spec.setMakeup(bind(node.params.makeupParam(), false), 3f);
		// Mode choices: Peak maps to 0, RMS to 1; default is 0 (Peak).
		final ValueModel<Integer> mode = binder.bind(node.params.modeParam(), 0, () ->
				new ChoiceType("Mode", new ChoiceOption[]{new ChoiceOption("Peak", 0, 0), new ChoiceOption("RMS", 1, 1)}));
		spec.setMode(mode);
		// Mode is registered in the store explicitly, unlike the parameters bound through bind.
		store.register(mode);
		final ValueModel<Boolean> bypass = bind(node.params.bypassParam(), false);
		spec.setSource(bypass);
		// The link follows the bypass model with 0f as its setup value.
		link.setup(bypass, 0f);
		return spec;
	}
}
