package blob.protocol;

/**
 * A console's acknowledgement of a message it was sent.
 */
public final class Acknowledgement
{
}
