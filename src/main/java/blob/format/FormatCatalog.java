package blob.format;

import blob.gauge.FilterSpec;
import blob.style.ColorValue;

/**
 * The value scales of a console whose strips have dynamics banks and colours: the scales of gate
 * and compressor values, of fader and bank levels, of the strip colour, and any other by id.
 */
public class FormatCatalog extends Formats {
   public ColorValue faderLevel;
   public ColorValue bankLevel;
   public ColorValue makeupGain;
   public ColorValue gateThreshold;
   public ColorValue gateAttack;
   public ColorValue gateRange;
   public ColorValue gateHold;
   public ColorValue gateRelease;
   public ColorValue color;
   public ColorValue q;
   public ColorValue crossover;
   public ColorValue compressorThreshold;
   public ColorValue compressorRatio;
   public ColorValue compressorAttack;
   public ColorValue compressorGain;
   public ColorValue compressorKnee;
   public FilterSpec filterSpec;

   public FormatCatalog(Object owner) {
      super(owner);
   }

   /**
    * The scale kept under the id; the same as {@link #get(String)}.
    */
   public <T extends ColorValue> T byId(String id) {
      return lookup(id);
   }

   /**
    * The scale of the strip colour choice.
    */
   public ColorValue colorOf() {
      return color;
   }
}
