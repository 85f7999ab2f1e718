package blob.page;

import blob.bound.MappedParameter;
import blob.model2.ValueModel;
import blob.sections.CompressorSection;

/**
 * The compressor page of an element: its switch, curve, times, makeup and knee, with the detector
 * its side chain feeds.
 */
public final class CompressorState extends CompressorSection {
    public MappedParameter detector;
    public ValueModel<Boolean> enabled;
    public ValueModel<Float> threshold;
    public ValueModel<Float> ratio;
    public ValueModel<Float> attack;
    public ValueModel<Float> release;
    public ValueModel<Float> makeup;
    public ValueModel<Boolean> softKnee;
    public float kneeWidth;

    public void setEnabled(final ValueModel<Boolean> enabled) {
        this.enabled = enabled;
    }

    public void setThreshold(final ValueModel<Float> threshold) {
        this.threshold = threshold;
    }

    public void setRatio(final ValueModel<Float> ratio) {
        this.ratio = ratio;
    }

    public void setAttack(final ValueModel<Float> attack) {
        this.attack = attack;
    }

    public void setRelease(final ValueModel<Float> release) {
        this.release = release;
    }

    public void setMakeup(final ValueModel<Float> makeup) {
        this.makeup = makeup;
    }

    /**
     * The knee is soft while the model is true; the width is that of the soft knee.
     */
    public void setSoftKnee(final ValueModel<Boolean> softKnee, final float width) {
        this.softKnee = softKnee;
        this.kneeWidth = width;
    }
}
