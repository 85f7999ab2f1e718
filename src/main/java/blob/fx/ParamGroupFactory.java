package blob.fx;

import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.bound.LinkedParameter;
import blob.bound.Parameter2;
import blob.spec.ParamGroup;
import blob.spec.SpecFactory;

public final class ParamGroupFactory extends SpecFactory<ParamGroup, ChannelStrip> {
	public ParamGroupFactory(final ChannelStrip node) { super(node); }

	public final ParamGroup create() {
		final LinkedParameter link = new LinkedParameter();
		final ParamGroup spec = new ParamGroup(link);
		spec.output = new Parameter2();
		// Ids are passed shifted: dry gets levelId, wet dryId, mix wetId, level mixId.
		spec.setDry(bind(node.params.dryParam(), config.levelId));
		spec.setWet(bind(node.params.wetParam(), config.dryId));
		spec.setMix(bind(node.params.mixParam(), config.wetId));
		spec.setLevel(bind(node.params.groupLevelParam(), config.mixId));
		spec.setRate(bind(node.params.rateParam(), config.rateId));
		// Bypass feeds both the source and the link, which is set up with 0f.
		final ValueModel<Boolean> bypass = bind(node.params.groupBypassParam(), false);
		spec.setSource(bypass);
		link.setup(bypass, 0f);
		return spec;
	}
}
