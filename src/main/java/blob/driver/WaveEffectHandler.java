/*
 * Variant of EffectHandler whose waveform reply fills the whole spectrum array with unsigned words
 * turned into angles, after a skip of 126. Its stopAll schedules the RTA control from its first id
 * to 4103 instead of the metering sources, and does nothing when no RTA control exists.
 */
package blob.driver;

import blob.bits.BitReader;
import blob.mixer6.ProcessorFactory;
import blob.motion.MotionData;
import blob.protocol.Packet;
import blob.params.ParamIds;
import blob.ez.AbstractStageEngine;
import blob.ar.TransportException;

public class WaveEffectHandler extends EffectHandler {

  public WaveEffectHandler(AbstractStageEngine stage, ProcessorFactory session) {
    super(stage, session);
  }

  @Override
  protected void readWaveform(Packet data) {
    BitReader reader = new BitReader(data.payload);
    reader.skip(126);

    MotionData source;
    if ((source = world.rtaSource) == null)
      return;

    float values[] = source.spectrum.getValue();

    for (int i = 0; i < values.length; i++) {
      // Masking with 0xffff treats the word as unsigned, so -1 becomes 65535 before conversion.
      values[i] = toAngle(reader.readWord() & 0xffff);
    }

    source.spectrum.update(values, null);
  }

  @Override
  protected void stopAll() {
    ParamIds control = ((ProcessorFactory) session).createRtaControl();
    if (control == null)
      return;
    try {
      getEngine().poller.schedule(control, control.getFirstId(), 4103);
    } catch (TransportException exc) {
      exc.printStackTrace();
    }
  }

  /**
   * Maps 0 to -120, 27501 to 0 and 55002 to 120; 65535 gives about 165.96.
   */
  public static float toAngle(int i) {
    float angle = i / 27501.0f;
    angle--;
    return (angle * 120f);
  }

}
