/*
 * Base library slot that keeps its zero-based index and a name model bound at path/name with an
 * empty default. In mode 1 it also hands registry.onRemoved a ValueParser for the path that
 * reports back to this slot.
 */
package blob.library;

import blob.engine.ParamSource;
import blob.handler2.HandlerRegistry;
import blob.parse.ItemListener;
import blob.parse.ValueParser;
import blob.validate.Validator;
import blob.model2.ValueModel;

public class LibrarySlot implements ItemListener {
    public final int index;
    public ValueModel<String> name;

    public LibrarySlot(int index, String path, ParamSource source, HandlerRegistry registry, int mode) {
        this.index = index;
        name = source.values.bind(path + "/name", "", new Validator[0]);
        registry.dispatch(name, mode);
        if (mode == 1) {
            registry.onRemoved(new ValueParser(path, this));
        }
    }

    public final boolean hasName() {

        // False while the name still equals the empty default.
        if (!name.getValue().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void itemParsed(int fields, String value) {
        if (fields == 2) {
            name.update(value, null);
        }
    }
}
