package blob.fx;

import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.signal.SignalPoints;
import blob.spec.SectionSpec;
import blob.spec.SpecFactory;
import blob.unit.ChannelElement;
import blob.channel.ChannelUnit;
import blob.unit.DefaultUnit;

public final class SectionFactory extends SpecFactory<SectionSpec, ChannelStrip> {
	public SectionFactory(final ChannelStrip node) { super(node); }

	public final SectionSpec create() {
		final SectionSpec section = new SectionSpec();
		// Bypass is registered and attached at the input gain point.
		final ValueModel<Boolean> bypass = binder.bind(node.params.sectionParam(), config.sectionId);
		store.register(bypass);
		section.setBypass(SignalPoints.INPUT_GAIN, bypass);
		section.setMute(bind(node.params.muteSectionParam(), false));
		final ChannelUnit channel = new DefaultUnit();
		section.setChannels(new ChannelElement[]{channel});
		// The single channel's frequency is bound to the send parameter.
		channel.setFrequency(bind(node.params.sendParam(), config.sendId));
		// The section's channel starts enabled by default.
		channel.setEnabled(bind(node.params.enabledSectionParam(), true));
		return section;
	}
}
