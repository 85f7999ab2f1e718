package blob.settings;

/**
 * A stored row of on/off flags, one per index.
 */
public class Setting
{
    private long bits;

    public boolean isSet(final int index)
    {
        return (this.bits & (1L << index)) != 0;
    }

    public void set(final int index, final boolean value)
    {
        if (value)
        {
            this.bits |= 1L << index;
        }
        else
        {
            this.bits &= ~(1L << index);
        }
    }
}
