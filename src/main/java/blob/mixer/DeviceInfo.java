package blob.mixer;

import blob.knob.KnobSettings;
import blob.model.ModelProvider;
import blob.settings7.MixerSettings;

/**
 * What a control surface shows of the mixer: how many channels, from which layer and channel
 * offset, which sends-on-fader source and which layer group.
 */
public final class DeviceInfo {
    public final ModelProvider engine;
    public final MixerSettings settings;
    public int visibleChannels = -1;
    public int sofSource = -3;
    public int layerGroup = -1;
    public final Offset layers = new Offset();
    public final Offset channels = new Offset();
    public final Offset channelOffset = channels;
    public final Sensors sensors = new Sensors();

    public DeviceInfo(ModelProvider engine, MixerSettings settings) {
        this.engine = engine;
        this.settings = settings;
    }

    public void setSofSource(int sofSource) {
        this.sofSource = sofSource;
    }

    public void setLayerGroup(int layerGroup) {
        this.layerGroup = layerGroup;
    }

    /**
     * How the controls of the surface respond to a touch.
     */
    public final class Sensors {
        /**
         * The knob response the user set for all knobs.
         */
        public KnobSettings getDefault() {
            return settings.getKnobState();
        }
    }

    /**
     * An offset into a list of layers or channels.
     */
    public static final class Offset {
        public int offset;
        public int value;

        public void setOffset(int offset) {
            this.offset = offset;
            this.value = offset;
        }

        public void set(int value) {
            setOffset(value);
        }
    }
}
