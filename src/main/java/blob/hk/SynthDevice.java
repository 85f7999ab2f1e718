package blob.hk;

import blob.hosttypeother.UnknownFamily;

/**
 * The family of console type 4, which this build does not hold.
 */
public final class SynthDevice extends UnknownFamily
{

  public SynthDevice()
  {
    super(4);
  }

}
