package blob.offline;

import blob.model2.ValueModel;

/**
 * One effect block of an offline console: recalling a preset writes its id to the handler.
 */
public class PresetSlot {
    public final ValueModel<Integer> handler;

    public PresetSlot(ValueModel<Integer> handler) {
        this.handler = handler;
    }
}
