/*
 * Channel library slot that adds a flags model to LibrarySlot's name handling; the model is bound
 * at path/flags with 0 and registered by mode.
 */
package blob.library;

import blob.engine.ParamSource;
import blob.handler2.HandlerRegistry;
import blob.parse.ValueParser;
import blob.model2.ValueModel;

public final class ChannelSlot extends LibrarySlot {

    public static final String[] SECTION_NAMES = {"+48V", "Delay", "Lowcut", "Gate", "PEQ", "Dyn"};
    public static final String[] RETURN_SECTION_NAMES = {"Headamp", "Config", "Gate", "Dyn", "PEQ", "Sends"};
    public ValueModel<Integer> flags;

    public ChannelSlot(int index, String path, ParamSource source, HandlerRegistry registry, int mode) {
        super(index, path, source, registry, mode);
        flags = source.values.bind(path + "/flags", 0);
        registry.dispatch(flags, mode);
    }

    @Override
    public final void itemParsed(int field, String value) {
        // Runs first so field 2 still sets the name; field 3 is then ignored and field 4 is parsed
        // as an int into flags.
        super.itemParsed(field, value);
        switch (field) {
            case 3 -> {
                return;
            }
            case 4 -> flags.update(ValueParser.parseInt(value), null);
        }
    }
}
