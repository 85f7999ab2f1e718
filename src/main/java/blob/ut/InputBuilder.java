package blob.ut;

import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.oscpath.MixerPaths;
import blob.param.BindableValue;
import blob.parts.ContextBuilder;
import blob.section.InputSection;
import blob.us.ChannelBuilder;

/**
 * Builds the input of a strip: its name, shown as the given text while the console has none, and,
 * where its path builder has paths for them, its input gain and its phase switch.
 */
public final class InputBuilder extends ContextBuilder<ChannelController<?>> {

    private final ChannelBuilder strip;
    private final String name;

    public InputBuilder(ChannelBuilder strip, String name) {
        super(strip.source);
        this.strip = strip;
        this.name = name;
    }

    public InputSection build() {
        MixerPaths paths = strip.pathBuilder;
        InputSection input = new InputSection();
        ValueModel<String> label = params.createString(paths.getPrefix(), "");
        strip.scope.register(label);
        input.setName(new BindableValue<>(label, name));
        if (paths.getFooter() != null) {
            ValueModel<Float> gain = bindValue(paths.getFooter(), formats.inputGain);
            strip.scope.register(gain);
            input.setGain(gain);
        }
        if (paths.getQuery() != null) {
            ValueModel<Boolean> invert = bindFlag(paths.getQuery(), false);
            strip.scope.register(invert);
            input.setInvert(invert);
        }
        return input;
    }
}
