/*
 * Builds a parameter group with dry, wet, mix, level and rate bound from channel data. A bound
 * boolean acts as the group source and is set up on the linked parameter with 0f, and the group's
 * output is a new MappedParameter.
 */
package blob.fx;

import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.bound.LinkedParameter;
import blob.bound.MappedParameter;
import blob.spec.ParamGroup;
import blob.spec.SpecFactory;

public final class ParamGroupFactory extends SpecFactory<ParamGroup, ChannelStrip> {
	public ParamGroupFactory(final ChannelStrip node) { super(node); }

	public final ParamGroup create() {
		final LinkedParameter link = new LinkedParameter();
		final ParamGroup spec = new ParamGroup(link);
		spec.output = new MappedParameter();
		// Dry, wet, mix and rate take the named scales; level takes the level format.
		spec.setDry(bind(node.channelData.getLabel(), config.lookup("dry")));
		spec.setWet(bind(node.channelData.getCaption(), config.lookup("wet")));
		spec.setMix(bind(node.channelData.getTitle(), config.lookup("mix")));
		spec.setLevel(bind(node.channelData.getSubtitle(), config.levelFormat));
		spec.setRate(bind(node.channelData.getDetail(), config.lookup("rate")));
		final ValueModel<Boolean> bypass = bind(node.channelData.getNote(), false);
		spec.setSource(bypass);
		// The link receives the same object as the source, so both track one model.
		link.setup(bypass, 0f);
		return spec;
	}
}
