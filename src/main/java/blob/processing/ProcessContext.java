package blob.processing;

import blob.registry.ModeRegistry;

/**
 * What the editors of one rack work with: its owner, the state of each of its slots, and the
 * registry of the modes that its slots can run in.
 */
public class ProcessContext<T> {

    public final T owner;
    public final Rack rack;
    private final ModeRegistry registry;

    public ProcessContext(T owner, Object[] slots, ModeRegistry registry) {
        this.owner = owner;
        this.rack = new Rack(slots);
        this.registry = registry;
    }

    public final ModeRegistry registry() {
        return registry;
    }

    /**
     * The state of each slot of the rack, by slot index.
     */
    public static final class Rack {
        public final Object[] slots;

        public Rack(Object[] slots) {
            this.slots = slots;
        }
    }
}
