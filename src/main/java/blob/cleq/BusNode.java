package blob.cleq;

import blob.channel.ChannelBase;
import blob.channel.ChannelHost;
import blob.em.NodeMarker;
import blob.gauge.EqBand;
import blob.model2.ValueModel;

/**
 * Channel node used as one EQ stage of a bus or effect.
 */
public final class BusNode extends ChannelBase implements NodeMarker {
    private EqBand[] bands = new EqBand[0];

    public BusNode(ChannelHost host) {
        super(host);
    }

    /**
     * The stage's on switch; the same as {@link #getEnabled()}.
     */
    public ValueModel<Boolean> getEnabledModel() {
        return getEnabled();
    }

    /**
     * The stage's bands, in order; each becomes a child node of the stage.
     */
    public void setBands(EqBand[] bands) {
        this.bands = bands;
        for (EqBand band : bands) {
            addChild(band, false);
        }
    }
}
