package blob.layout;

/**
 * The layout of a console's rack, which a channel map may take into account when it gives the
 * address of a channel's value.
 */
public interface RackLayout {
}
