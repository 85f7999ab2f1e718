package blob.autogain;

import blob.serial.Label;

/**
 * Persisted settings for the gain adjustment behaviour
 */
public final class GainSettings {

  /**
   * Send slots are adjusted when set to 1
   */
  @Label(key = "sendFilter")
  public int sendFilter = 1;

  /**
   * Adjust the gate's drive
   */
  @Label(key = "adjustGate")
  public boolean adjustGate = true;
  /**
   * Adjust the compressor's drive
   */
  @Label(key = "adjustComp")
  public boolean adjustComp = true;
  /**
   * Adjust the main tap
   */

  @Label(key = "adjustMain")
  public boolean adjustMain = true;
  /**
   * Adjusts the aux tap, if the channel has one.
   */
  @Label(key = "adjustAuxMain")
  public boolean adjustAuxMain = true;

  /**
   * Check the registry's allowed range before lowering gain
   */
  @Label(key = "cpUseRg")
  public boolean cpUseRg = true;
}
