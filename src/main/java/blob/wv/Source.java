package blob.wv;

/**
 * Gives the values a route applies, one at a time.
 */
public interface Source
{
    float read();
}
