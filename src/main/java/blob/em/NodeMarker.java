package blob.em;

import blob.tree4.ControlBase;

/**
 * Marks the nodes that a typed node lists as the sections or channels of an effect.
 */
public interface NodeMarker {
    String getName();

    /**
     * A numbered channel of an effect; its name is its number counted from 1.
     */
    class Slot extends ControlBase implements NodeMarker {
        protected final int index;

        public Slot(int index) {
            super(String.valueOf(index + 1));
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * A named section of an effect.
     */
    class Group extends ControlBase implements NodeMarker {
        public Group(String name) {
            super(name);
        }
    }
}
