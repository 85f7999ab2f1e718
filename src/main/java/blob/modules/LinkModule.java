package blob.modules;

import blob.model2.ValueModel;
import blob.track.ChannelTrack;
import blob.tree4.ControlBase;

/**
 * The stereo link page of a track: the switch that links it to its neighbour and the options of
 * the link.
 */
public class LinkModule extends ControlBase {
    public final ChannelTrack track;
    public ValueModel<Boolean> link;

    public LinkModule(ChannelTrack track) {
        this.track = track;
    }

    public void setLink(ValueModel<Boolean> link) {
        this.link = link;
    }
}
