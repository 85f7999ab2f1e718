package blob.block;

import blob.bound.BoundedParameter;
import blob.bound.LinkedParameter;
import blob.model2.ValueModel;

/**
 * The envelope of a bus element: its switch, level, ratio, knee and times, its link, and the
 * gain preview that follows the switch.
 */
public class EnvelopeBlock {
    public final LinkedParameter gainPreview;
    public BoundedParameter bounds;
    private ValueModel<Boolean> enable;
    private ValueModel<Float> level;
    private ValueModel<Float> ratio;
    private ValueModel<Float> knee;
    private ValueModel<Float> attack;
    private ValueModel<Float> release;
    private ValueModel<Boolean> link;

    public EnvelopeBlock(LinkedParameter gainPreview) {
        this.gainPreview = gainPreview;
    }

    public void setEnable(ValueModel<Boolean> enable) {
        this.enable = enable;
    }

    public ValueModel<Float> getLevel() {
        return level;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
    }

    public void setRatio(ValueModel<Float> ratio) {
        this.ratio = ratio;
    }

    public void setKnee(ValueModel<Float> knee) {
        this.knee = knee;
    }

    public ValueModel<Float> getAttack() {
        return attack;
    }

    public void setAttack(ValueModel<Float> attack) {
        this.attack = attack;
    }

    public ValueModel<Float> getRelease() {
        return release;
    }

    public void setRelease(ValueModel<Float> release) {
        this.release = release;
    }

    public void setLink(ValueModel<Boolean> link) {
        this.link = link;
    }
}
