package blob.input;

import blob.properties.Property;

/**
 * The inputs a channel can take and the model of the one it has selected, by index.
 */
public class InputConfig {
    public final InputSource[] inputs;
    private final Property<Integer> selection;

    public InputConfig(InputSource[] inputs, Property<Integer> selection) {
        this.inputs = inputs;
        this.selection = selection;
    }

    public Property<Integer> selection() {
        return selection;
    }
}
