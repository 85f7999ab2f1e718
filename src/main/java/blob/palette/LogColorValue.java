package blob.palette;

import blob.ef.FrequencyParam;

/**
 * Logarithmic scale over the audible range, 20 Hz to 20 kHz, without steps.
 */
public final class LogColorValue extends FrequencyParam
{
   public LogColorValue()
   {
      super(20.0f, 20000.0f, 0.0f, "Hz", 0);
   }
}
