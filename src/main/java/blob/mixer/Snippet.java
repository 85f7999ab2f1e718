package blob.mixer;

import blob.engine.ParamSource;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.validate.Validator;

/**
 * One snippet slot of the console's show: its name and the masks of the strips it recalls. The
 * channels mask holds the sources in its low bits, then the effects, then the bus groups of
 * BUS_NAMES; the fxs mask holds the 32 channels, the auxes mask the aux, effects return and bus
 * strips, the buses mask the matrices, mains and DCAs.
 */
public final class Snippet {
    /**
     * The groups of the channels mask above the 13 sources and the 8 effects, bits 21 to 26.
     */
    public static final String[] BUS_NAMES = {
        "Input", "Aux", "FX Return", "Bus", "Matrix", "Main"
    };

    /**
     * The groups in the low 13 bits of the channels mask.
     */
    public static final String[] SOURCE_NAMES = {
        "Name", "Color", "Source", "Delay", "Gate", "Dyn", "EQ", "Insert", "Sends", "Fader", "Pan",
        "Mute", "Group"
    };

    public final int index;
    public final ValueModel<String> name;
    public final ValueModel<Integer> channels;
    public final ValueModel<Integer> fxs;
    public final ValueModel<Integer> auxes;
    public final ValueModel<Integer> buses;

    public Snippet(int index, String path, ParamSource<?> source, HandlerRegistry registry, int mode) {
        this.index = index;
        name = source.values.bind(path + "/name", "", new Validator[0]);
        registry.dispatch(name, mode);
        channels = source.values.bind(path + "/channels", 0);
        registry.dispatch(channels, mode);
        fxs = source.values.bind(path + "/fxs", 0);
        registry.dispatch(fxs, mode);
        auxes = source.values.bind(path + "/auxes", 0);
        registry.dispatch(auxes, mode);
        buses = source.values.bind(path + "/buses", 0);
        registry.dispatch(buses, mode);
    }

    /**
     * True when a snippet is saved in the slot, that is when it has a name.
     */
    public boolean isDefined() {
        return !name.getValue().isEmpty();
    }
}
