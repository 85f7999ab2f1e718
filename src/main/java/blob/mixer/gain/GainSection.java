package blob.mixer.gain;

import blob.channel.Channel;
import blob.effect.Effect;
import blob.knob.Knob;
import blob.stage.ScreenManager;

/**
 * The gain section of an effect panel: a knob on the input gain of the channel.
 */
public class GainSection extends Effect {
    private final Knob gainKnob;

    public GainSection(ScreenManager context) {
        super(context);
        gainKnob = new Knob(context);
        addChild(gainKnob);
    }

    /**
     * Binds the knob to the volume of the channel's input control.
     */
    public void applyConfig(Channel channel) {
        gainKnob.bind(channel.getInputControl().getVolume());
    }

    @Override
    public void onBoundsChanged() {
        gainKnob.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
