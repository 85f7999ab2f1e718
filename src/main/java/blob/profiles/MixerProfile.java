package blob.profiles;

import blob.hosttypeother.UnknownFamily;

/**
 * The family of console type 18, which this build does not hold.
 */
public final class MixerProfile extends UnknownFamily
{

  public MixerProfile()
  {
    super(18);
  }

}
