package blob.spec;

import blob.channel.ChannelEntry;
import blob.model2.ValueModel;
import blob.signal.SignalPoints;
import blob.sections.DetailSection;

import java.util.EnumMap;
import java.util.Map;

/**
 * The detail section of a channel strip: a bypass switch at each signal point, the mute and the
 * section's units.
 */
public class SectionSpec extends DetailSection {
    private final Map<SignalPoints, ValueModel<Boolean>> bypasses = new EnumMap<>(SignalPoints.class);
    public ChannelEntry[] channels = new ChannelEntry[0];

    public void setBypass(SignalPoints point, ValueModel<Boolean> bypass) {
        bypasses.put(point, bypass);
        setAttribute("bypass", bypass);
    }

    public void setMute(ValueModel<Boolean> mute) {
        setAttribute("mute", mute);
    }

    public void setChannels(ChannelEntry[] channels) {
        this.channels = channels;
    }
}
