package blob.gauge;

/**
 * The channel whose equalizer a band layout is asked about; a layout may type its bands by it.
 */
public interface EqChannel {
}
