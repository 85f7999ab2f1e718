package blob.seriesgproduct;

import blob.hosttypeother.UnknownFamily;

/**
 * The family of console type 24, which this build does not hold.
 */
public final class AllenHeathSeriesG extends UnknownFamily
{

  public AllenHeathSeriesG()
  {
    super(24);
  }

}
