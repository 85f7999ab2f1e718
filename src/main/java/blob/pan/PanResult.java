package blob.pan;

import blob.model2.ValueModel;

/**
 * What a send or tap offers for mixing: its level, on switch and pan values, with the object
 * they belong to. A part that is missing is null.
 */
public final class PanResult {

    public final Object source;
    public final ValueModel<?> level;
    public final ValueModel<?> on;
    public final ValueModel<?> pan;
    public final Object owner;

    public PanResult(Object source, ValueModel<?> level, ValueModel<?> on, ValueModel<?> pan, Object owner) {
        this.source = source;
        this.level = level;
        this.on = on;
        this.pan = pan;
        this.owner = owner;
    }

    /**
     * A result with no values.
     */
    public static PanResult empty() {
        return new PanResult(null, null, null, null, null);
    }

    public boolean isEmpty() {
        return level == null && on == null && pan == null;
    }
}
