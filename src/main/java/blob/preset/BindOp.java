package blob.preset;

import blob.node2.Range;

/**
 * A binding between values and a preset or source choice: its start value names the entry and its
 * end value, where present, the section the entry is in.
 */
public interface BindOp extends Range {

    /**
     * The key of the entry the binding currently points at; without an end value the section is 0.
     */
    static EntryKey keyOf(Range link) {
        int section = link.end() != null ? link.end().getValue() : 0;
        return new EntryKey(section, link.start().getValue());
    }
}
