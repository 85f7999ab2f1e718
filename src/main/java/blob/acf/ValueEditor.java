package blob.acf;

import blob.knob.StyledKnob;
import blob.stage.ScreenManager;

/**
 * A knob that edits its value in steps: in fine mode a step is the fine step count of the scale's
 * steps, else the coarse one.
 */
public abstract class ValueEditor extends StyledKnob {
    public boolean showLabel;
    protected boolean fine;
    protected boolean highlighted;
    protected int coarseSteps = 1;
    protected int fineSteps = 1;

    public ValueEditor(ScreenManager context) {
        super(context);
    }

    public void setFine(boolean fine) {
        this.fine = fine;
    }

    /**
     * How many of the scale's steps one step of the editor moves, normally and in fine mode.
     */
    public void setStepRange(int coarseSteps, int fineSteps) {
        this.coarseSteps = coarseSteps;
        this.fineSteps = fineSteps;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * One step of the editor as a part of the normalized range.
     */
    public final float stepSize() {
        float step = range == null || range.step <= 0f ? 0.01f : range.step;
        return step * (fine ? fineSteps : coarseSteps);
    }

    @Override
    public void scrollBy(float amount) {
        super.scrollBy(Math.signum(amount) * stepSize());
    }
}
