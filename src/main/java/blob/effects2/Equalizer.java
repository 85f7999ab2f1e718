package blob.effects2;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a opto equalizer: gain and peak red..
 */
public final class Equalizer extends KnobNode {
    public Equalizer(final ScreenManager context) {
        super(context, "Opto", new String[]{"Gain", "Peak Red."},
                ParamControl::getVolume, ParamControl::getDrive);
    }
}
