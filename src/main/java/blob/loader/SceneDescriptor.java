package blob.loader;

import blob.assign.Assignment;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels that a loaded scene holds, each with the reference it was stored under and its
 * name, in the order of the scene.
 */
public final class SceneDescriptor {
    public final List<Entry> entries = new ArrayList<>();

    /**
     * One stored channel: its group and index, and its name.
     */
    public static final class Entry {
        public final Assignment ref;
        public final String label;

        public Entry(Assignment ref, String label) {
            this.ref = ref;
            this.label = label;
        }
    }
}
