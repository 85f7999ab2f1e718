package blob.effect;

import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.channel.ChannelHost;
import blob.entries.Scales;
import blob.model2.ValueModel;
import blob.dw.ParamIds;
import blob.wx.AudioBlock;
import blob.scene.Capture;
import blob.style.ColorValue;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;
import blob.tree4.ParamLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for effect hosts with a bypass switch and one channel, supporting only mode 1.
 */
public abstract class BypassableControl extends ParamLookup implements EffectHost, blob.effects.EqEffect {
    @Capture(label = "peq.on")
    private ValueModel<Boolean> bypass;
    private Object monitor;

    ///// Interface /////

    public void setBypass(ValueModel<Boolean> bypass) {
        // The model is bound under the bypass id before the field is set, so the tree entry and
        // the getter refer to the same model.
        setTypedAttribute(ParamIds.bypass, bypass);
        this.bypass = bypass;
    }

    @Override
    public final ValueModel<Boolean> getBypass() {
        return bypass;
    }

    public void setLevels(List<ValueModel<Float>> levels) {
        // Each level becomes an unnamed value in a child group called "levels".
        ControlBase levelsGroup = new ParamGroup();
        levelsGroup.getAttributes().name = "levels";

        for (ValueModel<Float> level : levels) {
            levelsGroup.addValue("", level);
        }
        addChild(levelsGroup, false);
    }

    @Override
    public List<ValueModel<Float>> getLevels() {
        // Returns a new empty list, so levels added through setLevels are not reported here.
        return new ArrayList<>();
    }

    @Override
    public void onModeChanged(int mode) {
    }

    /**
     * Puts every level of the control back to the default of its scale.
     */
    public void reset(Object source) {
        for (ValueModel<Float> level : getLevels()) {
            ColorValue style = level.getStyle();
            level.update(style == null ? 0f : style.denormalize(style.getDefault()), source);
        }
    }

    /**
     * The object that watches the control; null where none does.
     */
    public Object getMonitor() {
        return monitor;
    }

    public void setMonitor(Object monitor) {
        this.monitor = monitor;
    }


    @Override
    public float[] getLevelValues() {
        return new float[0];
    }


    @Override
    public int getChannelCount() { return 1; }

    public ChannelUnit[] units() {
        return getOutputs();
    }

    public ValueModel<Boolean> switchState() {
        return getBypass();
    }

    @SuppressWarnings("rawtypes")
    public List<ValueModel> valueList() {
        return new ArrayList<>(getLevels());
    }

    @Override
    public boolean isModeSupported(int mode) {
        // Mode 1 is the only mode accepted.
        return mode == 1;
    }

    ///// Processing hooks; a control without a processing stage of its own keeps these /////

    /**
     * The host node of the control's processing stage, or null where it has none.
     */
    public ChannelHost createNode() {
        return null;
    }

    /**
     * Processes one block of the entry's curve; false when the control processed nothing.
     */
    public boolean processBlock(AudioBlock block, float[] data, ChannelEntry entry, int start, boolean changed) {
        return false;
    }

    /**
     * The gain of the unit at the bin in the curve of the band; 0 where the unit has no gain.
     */
    public float getGainAt(int band, int bin) {
        ChannelUnit[] units = units();
        if (bin < 0 || bin >= units.length || units[bin].getGain() == null) {
            return 0f;
        }
        Float gain = units[bin].getGain().getValue();
        return gain == null ? 0f : gain;
    }

    /**
     * The lowest gain the entry's band at the index reaches on the scales.
     */
    public float getMinGain(Scales scales, ChannelEntry entry, int index) {
        return 0f;
    }

    /**
     * The highest gain the entry's band at the index reaches on the scales.
     */
    public float getMaxGain(Scales scales, ChannelEntry entry, int index) {
        return 0f;
    }

    /**
     * Sets the value at the index of the entry; a control without indexed values ignores it.
     */
    public void setIndexedValue(ChannelEntry entry, int index, Object value) {
    }
}
