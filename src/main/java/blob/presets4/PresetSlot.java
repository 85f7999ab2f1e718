/*
 * Holds one scene slot's zero-based index, its name model and its bypass flag, and labels the slot
 * for display with a one-based number and the name.
 */
package blob.presets4;

import blob.param.ParamFactory;
import blob.scenes.SceneEntry;
import blob.model2.ValueModel;

public final class PresetSlot implements SceneEntry {
    public ValueModel<String> name;
    public boolean bypassed;
    public int index;
    /**
     * The slot's flags as the console reports them.
     */
    public int flags;

    protected PresetSlot(final int id) {
        this.name = ParamFactory.create("");
        this.bypassed = false;
        this.index = id;
    }

    @Override
    public final int getIndex() {
        return this.index;
    }

    @Override
    public final ValueModel<String> getName() {
        return this.name;
    }

    @Override
    public final String getLabel() {
        return this.toString();
    }

    @Override
    public final boolean isBypassed() {
        return this.bypassed;
    }

    @Override
    public final String toString() {
        // The shown number is one-based: index 4 named "Intro" gives "5: Intro".
        return "" + (this.index + 1) + ": " + this.name.getValue();
    }
}
