/*
 * Effects library slot that adds a type model, bound at path/type with 0 and registered by mode.
 */
package blob.library;

import blob.engine.ParamSource;
import blob.handler2.HandlerRegistry;
import blob.parse.ValueParser;
import blob.model2.ValueModel;

public final class SourceSlot extends LibrarySlot {
    public ValueModel<Integer> type;

    public SourceSlot(int index, String path, ParamSource source, HandlerRegistry registry, int mode) {
        super(index, path, source, registry, mode);
        type = source.values.bind(path + "/type", 0);
        registry.dispatch(type, mode);
    }

    @Override
    public final void itemParsed(int field, String value) {
        // Fields 3 and 4 skip the base class; any other field, such as 2 for the name, goes to
        // LibrarySlot.
        if (field == 3) {
            return;
        }

        if (field == 4) {
            type.update(ValueParser.parseInt(value), null);
        } else {
            super.itemParsed(field, value);
        }
    }
}
