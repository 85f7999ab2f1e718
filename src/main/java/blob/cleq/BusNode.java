package blob.cleq;

import blob.channel.ChannelBase;
import blob.channel.ChannelHost;
import blob.em.NodeMarker;
import blob.gauge.EqBand;
import blob.model2.ValueModel;
import blob.style.ColorValue;

import java.util.List;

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
     * Applies a preset of the stage's band gains, in band order; a null preset puts every gain
     * back to the default of its scale.
     */
    public void applyPreset(Object state) {
        List<ValueModel<Float>> gains = getParameters();
        float[] values = (float[]) state;
        for (int i = 0; i < gains.size(); i++) {
            ValueModel<Float> gain = gains.get(i);
            if (values == null) {
                ColorValue style = gain.getStyle();
                gain.update(style == null ? 0f : style.denormalize(style.getDefault()), this);
            } else if (i < values.length) {
                gain.update(values[i], this);
            }
        }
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
