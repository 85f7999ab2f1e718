package blob.um;

/**
 * What a console's module offers: its number of local inputs and of card slots.
 */
public class ModuleSpec {
    public final int inputs;
    public final int slots;

    public ModuleSpec(int inputs, int slots) {
        this.inputs = inputs;
        this.slots = slots;
    }
}
