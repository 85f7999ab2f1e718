package blob.models;

import blob.hosttypeother.UnknownFamily;

/**
 * The family of console type 6, which this build does not hold.
 */
public final class ConsoleSeries extends UnknownFamily
{

  public ConsoleSeries()
  {
    super(6);
  }

}
