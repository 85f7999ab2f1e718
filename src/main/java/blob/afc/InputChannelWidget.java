package blob.afc;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * Node of the input stage of a synth channel: its gain and tone, for the channel option.
 */
public final class InputChannelWidget extends KnobNode {
    public final Option<String> channel;

    public InputChannelWidget(ScreenManager context, Option<String> channel) {
        super(context, "Input", new String[]{"Gain", "Tone"}, ParamControl::getDrive, ParamControl::getTone);
        this.channel = channel;
    }
}
