package blob.parampanel;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * The generic panel of a processor slot: a knob on each of the control's main values, under the
 * option's name.
 */
public final class ParamPanel extends KnobNode {
    public final Option<String> option;

    public ParamPanel(ScreenManager context, Option<String> option) {
        super(context, option.value == null ? "" : option.value,
                new String[]{"Drive", "Tone", "Delay", "Depth", "Mix", "Volume"},
                ParamControl::getDrive, ParamControl::getTone, ParamControl::getDelay,
                ParamControl::getDepth, ParamControl::getMix, ParamControl::getVolume);
        this.option = option;
    }
}
