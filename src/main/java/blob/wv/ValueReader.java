package blob.wv;

/**
 * Reads the next value from a stream of meter or parameter values.
 */
public interface ValueReader
{
    float readValue();
}
