package blob.panels;

import blob.unit.BandList;

/**
 * The graphic equalizer section of a strip, as its list page builds it.
 */
public abstract class ListSection extends BandList
{
    protected ListSection(int count)
    {
        super(count);
    }
}
