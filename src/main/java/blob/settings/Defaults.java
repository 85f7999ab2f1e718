package blob.settings;

/**
 * The values settings start from.
 */
public final class Defaults
{
    /**
     * The meter mode strips start in: the first, plain metering.
     */
    public static final int METER_MODE = 0;

    private Defaults()
    {
    }
}
