package blob.effects2;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a limiter: input, output, attack and release.
 */
public final class Limiter extends KnobNode {
    public Limiter(final ScreenManager context) {
        super(context, "76 Limiter", new String[]{"Input", "Output", "Attack", "Release"},
                ParamControl::getDrive, ParamControl::getVolume, ParamControl::getDelay, ParamControl::getDepth);
    }
}
