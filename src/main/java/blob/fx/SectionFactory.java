/*
 * Builds a section spec with a registered input-gain bypass, a mute, and one default channel unit
 * whose frequency and enabled flag are bound from channel data.
 */
package blob.fx;

import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.signal.SignalPoints;
import blob.spec.SectionSpec;
import blob.spec.SpecFactory;
import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.unit.DefaultUnit;

public final class SectionFactory extends SpecFactory<SectionSpec, ChannelStrip> {
	public SectionFactory(final ChannelStrip node) { super(node); }

	public final SectionSpec create() {
		final SectionSpec section = new SectionSpec();
		// Only this bypass is registered with the store here; the other values go through bind.
		final ValueModel<Boolean> bypass = binder.bind(node.channelData.getScheme(), false);
		store.register(bypass);
		section.setBypass(SignalPoints.INPUT_GAIN, bypass);
		section.setMute(bind(node.channelData.getFragment(), false));
		final ChannelUnit channel = new DefaultUnit();
		section.setChannels(new ChannelEntry[]{channel});
		channel.setFrequency(bind(node.channelData.getBody(), config.sendFormat));
		// Enabled defaults to true, while the bypass and mute default to false.
		channel.setEnabled(bind(node.channelData.getAnchor(), true));
		return section;
	}
}
