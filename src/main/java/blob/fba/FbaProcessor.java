package blob.fba;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.dw.ParamIds;
import blob.channel.ChannelBase;
import blob.channel.ChannelEntry;
import blob.channel.ChannelObserver;
import blob.channel.ChannelUnit;
import blob.channel.RenderHelper;
import blob.state.BandState;
import blob.tree3.NodeBuilder;
import blob.wx.AudioBlock;

import java.util.Arrays;

/**
 * Channel processor for the FBA mode. Each unit carries its own gain, Q and mode;
 * the shared gain offset and Q are applied to every unit when rendering.
 */
public class FbaProcessor extends ChannelBase implements ChangeListener, ChannelObserver {

    public ValueModel<Float> gain;

    public ValueModel<Float> q;

    public ValueModel<Float> recovery;

    public ValueModel<Float> response;

    public ValueModel<Integer> mode;

    public ValueModel<Boolean> fixedMode;

    public ValueModel<Boolean> liveMode;

    /**
     * The bands, as setChannels was given them.
     */
    public ChannelUnit[] bands = new ChannelUnit[0];

    public FbaProcessor(NodeBuilder<?> owner) {
        super(owner);
    }

    @Override
    public final void setChannels(ChannelUnit[] units) {
        // Listeners go on the shared gain and Q after the units are set; both fields must be
        // assigned before this runs, or the call fails.
        super.setUnits(units);
        this.bands = units;

        this.gain.addListener((ChangeListener) this);
        this.q.addListener((ChangeListener) this);
    }

    public void applyParams(BandState state) {

        // state.index must be a valid unit index; no bounds check is made here.
        ChannelUnit unit = (ChannelUnit) getUnits()[state.index];

        // The mode is written first, so a unit switched to mode 0 renders as cleared from the next
        // render on.
        unit.getParam(ParamIds.MODE).update(Integer.valueOf(state.value), null);
        unit.getGainModel().update(Float.valueOf(state.gain), null);
        unit.getQModel().update(Float.valueOf(state.q), null);
        unit.getLevelModel().update(Float.valueOf(state.level), null);
    }

    /**
     * Renders one unit; a unit whose mode is 0 is cleared and reported as not drawn.
     */
    @Override
    public final boolean render(AudioBlock target, float[] samples, ChannelEntry entry, int index, boolean mono) {

        ChannelUnit unit = (ChannelUnit) getUnits()[index];

        // Mode 0 turns the unit off: its samples are zeroed and nothing is drawn, so prepare and
        // fill never run for it.
        if (unit.getParam(ParamIds.MODE).getValue().intValue() == 0) {
            Arrays.fill(samples, 0);
            return false;
        }

        RenderHelper.prepare(entry, target, samples, index, this);

        // The entry's own offset plus the shared gain; each reads as 0 when unset, so missing
        // values add nothing.
        float level = RenderHelper.readFloat(entry.getOffset(), 0f)
                + RenderHelper.readFloat(this.gain, 0f);

        // Scale defaults to 1 and the shared Q to 0 when unset.
        float range = RenderHelper.readFloat(entry.getScale(), 1f);
        float thresh = RenderHelper.readFloat(this.q, 0f);

        ValueModel model;
        model = entry.getModel();

        ColorValue style;
        style = model.getStyle();

        float position = style.normalize((Float) model.getValue());

        target.fill(style.denormalize(position), level, range, samples, thresh);
        return true;
    }

    @Override
    public final ColorValue getLevelStyle() {
        // Styles come from unit 0 only, so at least one unit must be set.
        return ((ChannelUnit) getUnits()[0]).getLevelModel().getStyle();
    }

    @Override
    public final ColorValue getGainStyle() {
        return ((ChannelUnit) getUnits()[0]).getGainModel().getStyle();
    }

    @Override
    public void dataChanged(Object value, Object source) {
        Float level = (Float) value;

        // Only unit 0's level model takes the new context; the value is cast to Float and must be
        // one.
        ((ChannelUnit) getUnits()[0]).getLevelModel().setContext(source);
    }
}
