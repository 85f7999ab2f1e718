package blob.mapping;

/**
 * Gives the next level of a stream of values, in dB.
 */
public interface LevelSource {
    float faderDb();
}
