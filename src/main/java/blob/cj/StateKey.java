package blob.cj;

/**
 * The key under which an on or off state is shown.
 */
public final class StateKey
{
    private StateKey()
    {
    }

    public static String of(boolean on)
    {
        return on ? "on" : "off";
    }
}
