package blob.route;

/**
 * A send from a channel to a bus.
 */
public class Send
{
    public Send()
    {
    }
}
