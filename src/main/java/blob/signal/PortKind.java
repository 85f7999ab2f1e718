package blob.signal;

/**
 * The kind of signal point a channel offers its processors: the tap a processor reads from.
 */
public enum PortKind {
    TAP
}
