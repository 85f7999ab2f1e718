package blob.supply;

/**
 * Stands for the channel whose value a knob edits.
 */
public final class KnobTarget {
}
