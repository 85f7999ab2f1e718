package blob.ef;

/**
 * A palette that a motion source is asked for its offsets under.
 */
public interface Palette {
}
