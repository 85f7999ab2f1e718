package blob.scenedata;

import blob.engine.ParamSource;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.parse.ItemListener;
import blob.parse.ValueParser;
import blob.validate.Validator;

/**
 * One scene slot of the console's show: its name, its description and the flags of the parts it
 * keeps safe, bit i standing for FLAG_NAMES[i].
 */
public final class Scene implements ItemListener {
    public static final String[] FLAG_NAMES = {"Input", "Aux", "FX Return", "Bus", "Matrix", "Main", "DCA", "FX", "Config"};

    public final int index;
    public final ValueModel<String> name;
    public final ValueModel<String> description;
    public final ValueModel<Integer> flags;

    public Scene(int index, String path, ParamSource source, HandlerRegistry registry, int mode) {
        this.index = index;
        name = source.values.bind(path + "/name", "", new Validator[0]);
        registry.dispatch(name, mode);
        description = source.values.bind(path + "/notes", "", new Validator[0]);
        registry.dispatch(description, mode);
        flags = source.values.bind(path + "/safes", 0);
        registry.dispatch(flags, mode);
        if (mode == 1) {
            registry.onRemoved(new ValueParser(path, this));
        }
    }

    /**
     * True when a scene is saved in the slot, that is when it has a name.
     */
    public boolean isDefined() {
        return !name.getValue().isEmpty();
    }

    @Override
    public void itemParsed(int fields, String value) {
        // The node's value is its path, then name, notes and the safes as a "%" bit string.
        if (fields == 1) {
            name.update(value, null);
        } else if (fields == 2) {
            description.update(value, null);
        } else if (fields == 3) {
            flags.update(Integer.parseInt(value.startsWith("%") ? value.substring(1) : value, 2), null);
        }
    }
}
