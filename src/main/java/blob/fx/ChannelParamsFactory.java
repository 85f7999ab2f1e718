/*
 * Builds channel params with one boolean per controller input and one per mute group, each bound
 * to channel data by position. The models within each array are linked together, and the group
 * array becomes the outputs.
 */
package blob.fx;

import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.dw.ChannelParams;
import blob.spec.SpecFactory;
import blob.util.BindingUtil;

public final class ChannelParamsFactory extends SpecFactory<ChannelParams, ChannelStrip> {
	public ChannelParamsFactory(final ChannelStrip node) { super(node); }

	public final ChannelParams create() {
		final ChannelParams spec = new ChannelParams(source);
		// Java forbids generic array creation, so a raw ValueModel array is cast; its length
		// follows the controller model's input count.
		final ValueModel<Boolean>[] inputs = (ValueModel<Boolean>[]) new ValueModel[source.model.inputs.length];
		for (int i = 0; i < inputs.length; i++) inputs[i] = bind(node.channelData.lengthAt(i), false);
		spec.setInputs(inputs);
		final ValueModel<Boolean>[] groups = (ValueModel<Boolean>[]) new ValueModel[source.getMuteGroupCount()];
		for (int i = 0; i < groups.length; i++) groups[i] = bind(node.channelData.widthAt(i), false);
		BindingUtil.link(inputs);
		BindingUtil.link(groups);
		spec.setOutputs(groups);
		return spec;
	}
}
