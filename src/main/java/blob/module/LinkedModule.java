package blob.module;

import blob.channel.Channel;
import blob.mixerhost.ModelHost;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.stripconfig.ChannelConfig;
import blob.util.Pair;

/**
 * Pairs a strip with a neighbour as a stereo pair while stereo is active.
 */
public abstract class LinkedModule {
    protected final ModelHost controller;
    protected final Channel channel;
    protected boolean active;
    private ValueModel<Boolean> linkControl;
    /**
     * Set while the strip refuses to be paired with a neighbour.
     */
    public final ValueModel<Boolean> muted = ParamFactory.create(false);

    protected LinkedModule(ChannelConfig config) {
        this.controller = (ModelHost) config.host;
        this.channel = config.channel;
    }

    /**
     * The two strips of the pair, first the left one.
     */
    public abstract Pair<Channel, Channel> getRange();

    public void setStereoActive(boolean active) {
        this.active = active;
    }

    public void setLinkControl(ValueModel<Boolean> linkControl) {
        this.linkControl = linkControl;
    }

    /**
     * Marks the strip, and its partner where there is one, as linked or not.
     */
    protected void setPartner(Channel track, boolean linked, Channel partner) {
        track.linked = linked;
        if (partner != null) {
            partner.linked = linked;
        }
    }
}
