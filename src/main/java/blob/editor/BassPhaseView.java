package blob.editor;

import blob.button.Button;
import blob.effect.Effect;
import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The controls of a bass and phase equalizer: the bass section with its gain and frequency knobs,
 * the mid frequency and gain, the 10 kHz gain, the level, and the peak/notch and phase switches.
 */
public final class BassPhaseView extends RowView {
    public final BassSection bassSection = place(new BassSection(context));
    public final Knob bassGain = bassSection.gain;
    public final Knob bassFreq = bassSection.freq;
    public final Knob midFreq = place(new Knob(context));
    public final Knob midGain = place(new Knob(context));
    public final Knob tenKGain = place(new Knob(context));
    public final Knob level = place(new Knob(context));
    public final Button peakNotch = place(new Button(context, "Peak/Notch"));
    public final Button phase = place(new Button(context, "Phase"));

    public BassPhaseView(ScreenManager context) {
        super(context);
    }

    /**
     * The bass gain and frequency knobs; a bypassed section disables its gain knob.
     */
    public static final class BassSection extends Effect {
        public final Knob gain;
        public final Knob freq;

        BassSection(ScreenManager context) {
            super(context);
            gain = new Knob(context);
            freq = new Knob(context);
            addChild(gain);
            addChild(freq);
        }

        public void setBypassed(boolean bypassed) {
            gain.setEnabled(!bypassed);
        }

        @Override
        public void onBoundsChanged() {
            float height = boundsHeight / 2;
            gain.layout(boundsX, boundsY, boundsWidth, height);
            freq.layout(boundsX, boundsY + height, boundsWidth, height);
        }
    }
}
