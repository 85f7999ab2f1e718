package blob.parameter;

import blob.ef.FloatParam;
import blob.mixer20.ChannelController;
import blob.paramset.ParamCatalog;
import blob.style.ColorValue;

/**
 * The value scales of one console's controller, which its subclasses put by key; each kind of
 * control has its own scale, made once when the set is built, and null stands for a control the
 * console lacks.
 */
public class ParamSet extends ParamCatalog {
   protected final ChannelController<?> device;

   public ParamSet(ChannelController<?> device) {
      super(device);
      this.device = device;
      level = createLevel();
      pan = createPan();
      inputGain = createGain();
      analogGain = inputGain;
      threshold = createThreshold();
      range = createRange();
      attack = createAttack();
      hold = createHold();
      release = createRelease();
      gain = createCompGain();
      knee = createKnee();
      ratio = createRatio();
      style = createPlaceholder();
      bandFrequencyFormat = bandFrequency = createFreq();
      bandGainFormat = bandGain = createEqGain();
      bandWidthFormat = bandWidth = createEqQ();
   }

   public ColorValue createLevel() {
      return null;
   }

   public ColorValue createPan() {
      return null;
   }

   public ColorValue createGain() {
      return null;
   }

   public ColorValue createThreshold() {
      return null;
   }

   public ColorValue createRange() {
      return null;
   }

   public ColorValue createAttack() {
      return null;
   }

   public ColorValue createHold() {
      return null;
   }

   public ColorValue createRelease() {
      return null;
   }

   public ColorValue createCompGain() {
      return null;
   }

   public ColorValue createKnee() {
      return null;
   }

   public ColorValue createRatio() {
      return null;
   }

   public ColorValue createPlaceholder() {
      return null;
   }

   public ColorValue createFreq() {
      return null;
   }

   public ColorValue createEqGain() {
      return null;
   }

   public ColorValue createEqQ() {
      return null;
   }

   public ColorValue createEqTrim() {
      return null;
   }

   public ColorValue createMute() {
      return null;
   }

   public ColorValue createSolo() {
      return null;
   }

   public ColorValue createAux() {
      return null;
   }

   public ColorValue createSidechain() {
      return null;
   }

   public ColorValue createLimit() {
      return null;
   }

   public ColorValue createEqBypass() {
      return null;
   }

   public FloatParam createMeter() {
      return null;
   }

   public ColorValue createPhase() {
      return null;
   }

   public ColorValue createDetector() {
      return null;
   }

   public ColorValue createLink() {
      return null;
   }
}
