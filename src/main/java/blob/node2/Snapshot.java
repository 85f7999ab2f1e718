/*
 * Holds what AutomationView.createSnapshot builds: the source groups from nodeSource, and the
 * output group's bound nodes with their names, both lists in node order. Marker describes an input
 * tab by position and label, and Segment describes an output by label, offset and group kind.
 */
package blob.node2;

import java.util.List;

public final class Snapshot {
    public final GroupList<SignalNode> groups;
    public final List<Range> nodes;
    public final List<String> names;

    public static final class Marker {
        public final int position;
        public final String label;

        public Marker(int position, String label) {
            this.position = position;
            this.label = label;
        }
    }

    public static final class Segment {
        public final int offset;
        public final int kind;
        public final String label;
        /**
         * The matrix bank the segment's presets are stored for: its group kind.
         */
        public final int bankIndex;

        /**
         * bankIndex is set from kind here and is final, so the two never differ.
         */
        public Segment(String label, int offset, int kind) {
            this.label = label;
            this.offset = offset;
            this.kind = kind;
            this.bankIndex = kind;
        }
    }

    public Snapshot(GroupList groups, List<Range> nodes, List<String> names) {
        this.groups = groups;
        this.nodes = nodes;
        this.names = names;
    }
}
