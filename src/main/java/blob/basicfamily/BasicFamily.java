package blob.basicfamily;

import blob.hosttypeother.UnknownFamily;

/**
 * The family of console type 10, which this build does not hold.
 */
public final class BasicFamily extends UnknownFamily
{

  public BasicFamily()
  {
    super(10);
  }

}
