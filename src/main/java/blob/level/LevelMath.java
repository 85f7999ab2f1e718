package blob.level;

import blob.sync2.StateParser;

/**
 * Level conversions for analyzer data that arrives one byte per band.
 */
public final class LevelMath
{
  private LevelMath()
  {
  }


  /**
   * The dB level of one band byte, on the same scale as the other consoles' RTA frames: 0 is
   * -80 dB and 240 is 0 dB.
   */
  public static float fromByte(byte value)
  {
    return StateParser.toAngle(value);
  }
}
