package blob.format;

import blob.gauge.BandLayout;
import blob.routing.BusRouter;
import blob.style.ColorValue;

/**
 * The value scales of a console under the names its channel builders use: fader, send, pan and
 * trim scales, the scales of the input and output stages, and any other scale by key.
 */
public class Formats extends BusRouter {
   public final Object owner;

   /**
    * The formats again, read for the EQ's frequency, gain and width ranges.
    */
   public final Formats eqRanges = this;
   public ColorValue fader;
   public ColorValue send;
   public ColorValue sendLevel;
   public ColorValue sendBalance;
   public ColorValue pan;
   public ColorValue trim;
   public ColorValue width;
   public ColorValue balance;
   public ColorValue frequency;
   public ColorValue gain;
   public ColorValue eqGain;
   public ColorValue level;
   public ColorValue threshold;
   public ColorValue power;
   public ColorValue inputGain;
   public ColorValue filterLayout;
   public ColorValue travelFormat;
   public ColorValue inputGainFormat;
   public ColorValue inputPanFormat;
   public ColorValue inputTrimFormat;
   public ColorValue scaleTrimFormat;
   public ColorValue outputTrimFormat;
   public ColorValue outputDelayFormat;
   public ColorValue sendLevelFormat;
   public ColorValue returnLevelFormat;
   public ColorValue monitorLevelFormat;
   public ColorValue cueLevelFormat;
   /**
    * The scale of a strip's fader level.
    */
   public ColorValue faderRange;
   /**
    * The scale of the switch that places a channel's filter before or after its dynamics.
    */
   public ColorValue placementScale;
   /**
    * The scales of a strip's fader and send gains, and of its solo and send pans.
    */
   public ColorValue gainScale;
   public ColorValue auxScale;
   public ColorValue frequencyRange;
   public ColorValue qRange;
   public ColorValue panRange;
   public ColorValue levelRange;
   public ColorValue amountRange;
   public ColorValue highPassRange;
   public ColorValue lowCutFrequency;
   public ColorValue channelDynamics;
   public ColorValue mixDynamics;
   public BandLayout eqLayout;
   public ColorValue attack;
   public ColorValue hold;
   public ColorValue release;
   public ColorValue ratio;
   public ColorValue knee;
   public ColorValue makeup;
   public ColorValue mix;
   public ColorValue range;
   public ColorValue open;
   public ColorValue close;
   public ColorValue delay;
   public ColorValue quality;
   public ColorValue label;
   public ColorValue style;
   public ColorValue analogGain;
   public ColorValue bandFrequency;
   public ColorValue bandGain;
   public ColorValue bandWidth;

   public Formats(Object owner) {
      this.owner = owner;
   }

   /**
    * The scale kept under the key, or null where the console has none.
    */
   public <T extends ColorValue> T get(String key) {
      return lookup(key);
   }

   /**
    * The scale kept under the key; the same as {@link #get(String)}.
    */
   public <T extends ColorValue> T byName(String key) {
      return lookup(key);
   }

   /**
    * The scale kept under the key; the same as {@link #get(String)}.
    */
   public <T extends ColorValue> T byKey(String key) {
      return lookup(key);
   }

   /**
    * The scale of the titles a channel name can take.
    */
   public ColorValue channelTitle() {
      return label;
   }

   /**
    * Keeps the scale under the key, replacing any scale kept there before.
    */
   public void put(String key, ColorValue format) {
      params.put(key, format);
   }
}
