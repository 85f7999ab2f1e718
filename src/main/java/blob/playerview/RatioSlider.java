/*
 * Seek slider whose thumb shows playback position as a fraction of duration, with elapsed time on
 * the left and negated end time on the right. bind attaches one observer to both models, so any
 * change recomputes the ratio. Dragging is refused when the source cannot seek, and on release the
 * source seeks to the picked fraction of the duration.
 */
package blob.playerview;

import blob.stage.ScreenManager;
import blob.control.SignedNumberText;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.act.TextLabel;
import blob.player.Player;
import blob.player.StreamSource;
import blob.fontcache.TextRenderer;
import blob.sliders.SeekSlider;
import blob.clrouting.Dimens;

public final class RatioSlider extends SeekSlider {

    /**
     * Duration model from the bound player.
     */
    private ValueModel<Integer> numerator;

    /**
     * Position model from the bound player.
     */
    private ValueModel<Integer> denominator;

    private final RatioObserver listener = new RatioObserver((byte) 0);

    private StreamSource currentSource;

    public RatioSlider(ScreenManager context) {
        super(context);
        this.progressBar.minStep = 0.001f;
        // Both labels are shown, one aligned to each side of the slider.
        this.valueBar.setVisible(true);
        this.valueBar2.setVisible(true);
        this.valueBar.setAlign(1);
        this.valueBar2.setAlign(2);
        this.valueBar.setFontSize(TextRenderer.smallSize);
        this.valueBar2.setFontSize(TextRenderer.smallSize);
        this.position.x = -1.0f;
        this.progressBar.scale = 1.0f;
    }

    public final void bind(Player source) {
        this.currentSource = source;
        this.numerator = source.getDuration();
        this.denominator = source.getPosition();
        // The slider hides itself unless the player supplies both duration and position.
        if (this.numerator != null && this.denominator != null) {
            this.numerator.addListener(this.listener);
            this.denominator.addListener(this.listener);
            this.valueBar.bindText(new SignedNumberText(this.denominator));
            TextLabel endLabel = this.valueBar2;
            SignedNumberText endText = new SignedNumberText(source.getEndTime());
            endText.negative = true;
            endLabel.bindText(endText);
            this.updateRatio();
            this.setVisible(true);
        } else {
            this.setVisible(false);
        }
    }

    @Override
    public final void onBoundsChanged() {
        super.onBoundsChanged();
        float height = Dimens.unit * 10.0f;
        float inset = Dimens.unit * 2.0f;
        // The left label is shifted right by the inset and the right label is narrowed by it, so
        // both clear the slider's edges.
        this.valueBar.setBounds(this.boundsX + inset, this.boundsY + inset, this.boundsWidth, height);
        this.valueBar2.setBounds(this.boundsX, this.boundsY + inset, this.boundsWidth - inset, height);
    }

    protected final void updateRatio() {
        // Model updates are skipped while the user is dragging, so playback does not move the
        // thumb under the finger.
        if (this.isInteractive()) {
            return;
        }
        float length = Math.abs(this.numerator.getValue());
        // The ratio is position divided by the absolute duration; for example 30 / 120 gives 0.25.
        float ratio = this.denominator.getValue() / length;
        this.value = ratio;
        this.setValue(ratio);
    }

    @Override
    public final boolean touchDown(float x, float y, int pointer) {
        // A source that cannot seek leaves the touch unhandled and starts no drag.
        if (!this.currentSource.supportsSeek()) {
            return false;
        } else {
            this.setDragging(true);
            this.progressBar.press(x, y, pointer);
            return true;
        }
    }

    @Override
    public final void touchDragged(float x, float y) {
        if (!this.isInteractive()) {
            return;
        }
        this.progressBar.drag(x, y);
    }

    @Override
    public final void touchUp(float x, float y, int pointer) {
        if (!this.isInteractive()) {
            return;
        }
        this.progressBar.release();
        // The target is the duration times the dragged fraction, truncated; for example 120 * 0.5
        // gives 60.
        int target = (int) ((float) this.numerator.getValue() * this.value);
        this.currentSource.seek(target);
        this.setDragging(false);
    }

    @Override
    public final void scrollBy(float amount) {
        // Scrolling changes the fraction directly and does not seek.
        this.value += amount;
        this.setValue(this.value);
    }

    final class RatioObserver implements ChangeListener {
        @Override
        public final void dataChanged(Object newValue, Object source) {
            Integer value = (Integer) newValue;
            RatioSlider.this.updateRatio();
        }

        private RatioObserver() {
        }

        RatioObserver(byte unused) {
            this();
        }
    }
}
