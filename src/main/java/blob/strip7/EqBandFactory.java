/*
 * Builds the parametric EQ model for a processor chain: a section whose enabled state is the
 * inverse of the EQ bypass flag, holding four bands. Each band gets gain, frequency and Q ranges,
 * an enable flag derived from its own bypass, and a band type chosen from a fixed list.
 */
package blob.strip7;

import blob.attributes.Attribute;
import blob.binding.Binding;
import blob.binding.TypedBinding;
import blob.codec.Codecs;
import blob.choice.ChoiceBinding;
import blob.control.NegationConverter;
import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;
import blob.models.ModelFactory;

public final class EqBandFactory extends ModelFactory<ChannelBase, ProcessorChain>
{
   /**
    * These are the choices ChoiceBinding offers for each band type; the stored default is "bell".
    */
   private static final String[] BAND_TYPES = new String[] {"hpf", "lsh", "bell", "hsh", "lpf"};

   public EqBandFactory(ProcessorChain owner)
   {
      super(owner);
   }

   public final ChannelBase createEqBands()
   {
      // The section's enabled state is the negation of its bypass flag, so the default bypass of
      // false leaves the EQ enabled.
      ChannelBase eq;

      (eq = new ChannelBase(this.config.eqLayout)).setEnabled(new NegationConverter(this.boolBinding(this.owner.paths.eqBypassPath(), false)));
      ChannelUnit[] bands;
      bands = new ChannelUnit[4];

      for(int band = 0; band < bands.length; ++band)
      {
         // Band paths receive the band count (4 here) as well as the band index (0 to 3).
         ChannelUnit unit;
         (unit = new ChannelUnit(band, eq)).setGain(this.rangeBinding(this.owner.paths.bandGainPath(band, bands.length), this.config.gainRange));
         unit.setFrequency(this.rangeBinding(this.owner.paths.bandFrequencyPath(band, bands.length), this.config.frequencyRange));
         unit.setQ(this.rangeBinding(this.owner.paths.bandQPath(band, bands.length), this.config.qRange));
         unit.setEnabled(new NegationConverter(this.boolBinding(this.owner.paths.bandBypassPath(band), false)));
         Binding bandType = new TypedBinding<>(this.builder.createString(this.owner.paths.bandTypePath(band, bands.length), "bell", new Attribute[0]), Codecs.stringCodec);
         // The type binding is built from the builder and registered with the store by hand before
         // it is wrapped in a ChoiceBinding.
         this.store.register(bandType);
         unit.setType(new ChoiceBinding(bandType, BAND_TYPES, this.config.get("pT")));
         bands[band] = unit;
      }

      eq.setUnits(bands);
      return eq;
   }
}
