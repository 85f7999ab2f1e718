package blob.channel;

import blob.control.NegationConverter;
import blob.effect.BypassableControl;
import blob.model2.ValueModel;
import blob.wx.AudioBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * An equalizer section: its bands and the switches (enable or bypass) of the whole section.
 */
public class ChannelBase extends BypassableControl {
    protected Object owner;
    private ValueModel<Boolean> enabled;
    private ChannelEntry[] units = new ChannelEntry[0];
    private NegationConverter negation;
    private Object processor;
    private Object target;
    private Object selection;
    private final List<Object> parts = new ArrayList<>();

    public ChannelBase(Object owner) {
        this.owner = owner;
    }

    public ValueModel<Boolean> getEnabled() {
        return enabled;
    }

    /**
     * Sets the section's on switch, which is also its {@link #getBypass()} model (captured as
     * "peq.on"): sections hand the same on state to either.
     */
    public void setEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
        setBypass(enabled);
    }

    /**
     * Switches the band with the given on model, as {@link #setEnabled} does.
     */
    public void setOnModel(ValueModel<Boolean> on) {
        setEnabled(on);
    }

    public void setBypassBinding(ValueModel<Boolean> bypass) {
        setBypass(bypass);
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    public void setNegation(NegationConverter negation) {
        this.negation = negation;
    }

    public void setProcessor(Object processor) {
        this.processor = processor;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    /**
     * The unit selected now; null for none.
     */
    public Object getSelection() {
        return selection;
    }

    public void setSelection(Object unit) {
        this.selection = unit;
    }

    /**
     * Adds a part built for the section; null adds nothing.
     */
    public void attach(Object part) {
        if (part != null) parts.add(part);
    }

    /**
     * The bands that are units of a strip, in their order.
     */
    @Override
    public ChannelUnit[] getOutputs() {
        List<ChannelUnit> outputs = new ArrayList<>();
        for (ChannelEntry unit : units) {
            if (unit instanceof ChannelUnit) {
                outputs.add((ChannelUnit) unit);
            }
        }
        return outputs.toArray(new ChannelUnit[0]);
    }

    /**
     * The gains of the bands that have one.
     */
    @Override
    public List<ValueModel<Float>> getParameters() {
        List<ValueModel<Float>> gains = new ArrayList<>();
        for (ChannelEntry unit : units) {
            if (unit.getGain() != null) {
                gains.add(unit.getGain());
            }
        }
        return gains;
    }

    @Override
    public void applyValues(Object owner) {
        for (ValueModel<Float> gain : getParameters()) {
            gain.update(gain.getValue(), owner);
        }
    }

    public ChannelEntry[] getUnits() {
        return units;
    }

    public void setUnits(ChannelEntry[] units) {
        this.units = units;
    }

    /**
     * Adds the section's response for the unit at the index to the levels; a section without a
     * curve of its own adds nothing. Returns whether the levels changed.
     */
    public boolean processBlock(AudioBlock block, float[] levels, ChannelEntry entry, int index, boolean changed) {
        return changed;
    }

    /**
     * Switches the section to the mode given; a section with one mode keeps it.
     */
    public void selectMode(int mode) {
    }

    /**
     * The gain of the band at the index as the section's curve takes it; as it is where the section
     * does not scale it.
     */
    public float scaleGain(int type, ChannelEntry entry, int index, float value) {
        return value;
    }

    /**
     * The filter type of the band at the index: its type choice, 0 where it has none.
     */
    public int getBandType(ChannelEntry entry, int index) {
        ValueModel<Integer> type = units[index].getType();
        return type == null || type.getValue() == null ? 0 : type.getValue();
    }

    /**
     * Whether the section and the band at the index are both on; a missing switch counts as on.
     */
    public boolean isBandEnabled(int index) {
        ValueModel<Boolean> on = enabled != null ? enabled : getBypass();
        if (on != null && !Boolean.TRUE.equals(on.getValue())) {
            return false;
        }
        if (index < 0 || index >= units.length) {
            return false;
        }
        ValueModel<Boolean> band = units[index].getEnabled();
        return band == null || Boolean.TRUE.equals(band.getValue());
    }
}
