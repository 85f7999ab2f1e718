package blob.curve;

/**
 * A control of a shelving filter, whose level picks the steepness of its slope.
 */
public interface ShelfControl {

    /**
     * The same shelving filter, mirrored to the other end of the band.
     */
    interface Mirror {
    }
}
