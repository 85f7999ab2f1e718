package blob.frame;

/**
 * Thrown when a frame cannot be sent over the connection.
 */
public class FrameException extends RuntimeException
{
    public FrameException(String message)
    {
        super(message);
    }

    public FrameException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
