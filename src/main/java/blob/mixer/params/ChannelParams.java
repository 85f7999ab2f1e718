/*
 * Defines the value ranges, units, labels and defaults of the controls the channel processor
 * exposes. The constructor adds extra entries keyed by short codes to the inherited map, and the
 * create methods supply the standard controls, returning null for the last group of them. In the
 * level, gain, trim, threshold and EQ ranges, the last argument equals the fraction of the span
 * that lies below 0 dB, for example 0.25 for Gain over -20 to 60.
 */
package blob.mixer.params;

import blob.style.ColorValue;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.channel.ChoiceFactory;
import blob.ef.FloatParam;
import blob.ef.FrequencyParam;
import blob.range.ParamRange;
import blob.parameter.ParamSet;
import blob.mixer.processor.ChannelProcessor;

public final class ChannelParams extends ParamSet {
   public ChannelParams(ChannelProcessor device) {
      super(device);
      // defaultColor takes the same object as the level field.
      defaultColor = level;

      params.put("tb", new ParamRange(-20, 60, 1, " dB", 1, "Trim", 0.25F));

      // gm and cm both contain Comp with 2 as its second number but with a different third number
      // (2 and 0), so the two lists share that value.
      params.put("gm", new ChoiceType("Model", new ChoiceOption[]{
         new ChoiceOption("Gate", 0, 0),
         new ChoiceOption("Duck", 1, 1),
         new ChoiceOption("Comp", 2, 2)
      }));

      params.put("cm", new ChoiceType("Model", new ChoiceOption[]{
         new ChoiceOption("Comp", 2, 0),
         new ChoiceOption("Multi", 3, 1),
         new ChoiceOption("De-Esser", 4, 2)
      }));

      params.put("bt", new ChoiceType("Type", new ChoiceOption[]{
         ChoiceFactory.option(0, 1),
         ChoiceFactory.option(5, 4),
         ChoiceFactory.option(4, 3)
      }));

      // This uses the same 20 Hz to 20 kHz span as createFreq, but with 0 instead of 1 as the
      // fifth argument.
      params.put("scF", new FrequencyParam(20, 20000, 500, " Hz", 0, "Freq", 0.5F));
   }

   @Override
   public final ColorValue createLevel() {
      // 150F / 160F is 0.9375, the share of the 160 dB span from -150 to 10 that lies below 0 dB.
      return new ParamRange(-150, 10, 0.1F, " dB", 1, "Level", 150F / 160F);
   }

   @Override
   public final ColorValue createPan() {
      FloatParam param = new FloatParam(-100, 100, 1, "", 0, "Pan", 0.5F);
      param.precision = 8;
      return param;
   }

   @Override
   public final ColorValue createGain() {
      return new ParamRange(-20, 60, 1, " dB", 1, "Gain", 0.25F);
   }

   @Override
   public final ColorValue createThreshold() {
      return new ParamRange(-60, 0, 0.1F, " dB", 1, "Thr", 1);
   }

   @Override
   public final ColorValue createRange() {
      return new ParamRange(0, 90, 0.1F, " dB", 1, "Range", 0.7F);
   }

   @Override
   public final ColorValue createAttack() {
      return new ParamRange(0.00005F, 0.1F, 0.001F, " s", 1, "Attack", 0.5F);
   }

   @Override
   public final ColorValue createHold() {
      return new FrequencyParam(0.002F, 2, 500, " s", 1, "Hold", 0.5F);
   }

   @Override
   public final ColorValue createRelease() {
      return new FrequencyParam(0.005F, 5, 500, " s", 1, "Release", 0.5F);
   }

   @Override
   public final ColorValue createCompGain() {
      return new ParamRange(0, 40, 0.1F, " dB", 1, "Gain", 0);
   }

   @Override
   public final ColorValue createKnee() {
      // Knee takes only the whole values 0, 1 or 2 and has no unit.
      return new ParamRange(0, 2, 1, "", 0, "Knee", 0);
   }

   @Override
   public final ColorValue createRatio() {
      return new FrequencyParam(1, 50, 50, "", 1, "Ratio", 0.5F);
   }


   @Override
   public final ColorValue createPlaceholder() {
      return new ColorValue(0.0F);
   }

   @Override
   public final ColorValue createFreq() {
      return new FrequencyParam(20, 20000, 500, " Hz", 1, "Freq", 0.5F);
   }

   @Override
   public final ColorValue createEqGain() {
      return new ParamRange(-18, 18, 0.1F, " dB", 1, "Gain", 0.5F);
   }

   @Override
   public final ColorValue createEqQ() {
      return new FrequencyParam(0.1F, 20, 200, "", 1, "Q", 0.5F);
   }

   @Override
   public final ColorValue createEqTrim() {
      return new ParamRange(-40, 40, 0.1F, " dB", 1, "Trim", 0.5F);
   }


   @Override
   public final ColorValue createMute() {
      // From here to the end each creator returns null, so mute, solo, aux, sidechain, limit, EQ
      // bypass, meter, phase, detector and link get no object here.
      return null;
   }

   @Override
   public final ColorValue createSolo() {
      return null;
   }

   @Override
   public final ColorValue createAux() {
      return null;
   }

   @Override
   public final ColorValue createSidechain() {
      return null;
   }

   @Override
   public final ColorValue createLimit() {
      return null;
   }

   @Override
   public final ColorValue createEqBypass() {
      return null;
   }

   @Override
   public final FloatParam createMeter() {
      return null;
   }

   @Override
   public final ColorValue createPhase() {
      return null;
   }

   @Override
   public final ColorValue createDetector() {
      return null;
   }

   @Override
   public final ColorValue createLink() {
      return null;
   }
}
