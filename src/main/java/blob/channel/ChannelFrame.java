package blob.channel;

import blob.dynamics.DynamicsCurve;
import blob.parts.PresetSlot;

/**
 * State of one built channel: its position, the element it was built for, whether it is stereo,
 * its preset slots and the primary and secondary dynamics curves. A bounded frame keeps two
 * bounded parameters on its channel.
 */
public class ChannelFrame {
    public final int id;
    public final Channel element;
    public final boolean bounded;
    public boolean stereo;
    public boolean flagged;
    /**
     * Whether the strip is shown narrow.
     */
    public boolean compact;
    /**
     * The strip's address path on the console.
     */
    public String path;
    public Object extra;
    private PresetSlot[] presets;
    private DynamicsCurve primaryCurve;
    private DynamicsCurve secondaryCurve;

    public ChannelFrame(int id, Channel element) {
        this(id, element, false);
    }

    protected ChannelFrame(int id, Channel element, boolean bounded) {
        this.id = id;
        this.element = element;
        this.bounded = bounded;
    }

    public void setPresets(PresetSlot[] presets) {
        this.presets = presets;
    }

    public void setPrimaryCurve(DynamicsCurve curve) {
        this.primaryCurve = curve;
    }

    public void setSecondaryCurve(DynamicsCurve curve) {
        this.secondaryCurve = curve;
    }

    /**
     * Frame of a channel that stands alone.
     */
    public static final class Single extends ChannelFrame {
        public Single(int id) {
            super(id, null, false);
        }
    }

    /**
     * Frame of a channel linked to a partner; bounded when both share one pair of bounds.
     */
    public static final class Linked extends ChannelFrame {
        public Linked(int id, boolean bounded) {
            super(id, null, bounded);
        }
    }
}
