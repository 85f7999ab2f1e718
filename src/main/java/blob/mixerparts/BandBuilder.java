/*
 * Builds an EQ section whose rows are laid out by a band resolver. Row 0 is always a cut filter,
 * an optional last row is a high cut, and the remaining rows are parametric bands numbered by a
 * separate counter. The resolver chosen in buildBand gives each row its type, and the type selects
 * which remote paths the row binds. In low-cut mode the parametric rows carry only enable, Q and
 * frequency; otherwise they also get a type and, at the two outer bands, a slope limit.
 */
package blob.mixerparts;

import blob.control.ForwardingProperty;
import blob.control.IndexedFloatConverter;
import blob.gauge.BandLayout;
import blob.gauge.EqBand;
import blob.gauge.EqChannel;
import blob.gauge.EqSection;
import blob.mixer22.MixerModule;
import blob.model2.ValueModel;
import blob.section.SectionBuilder;

public final class BandBuilder extends SectionBuilder<EqSection, MixerModule> {
   private final int bandCount;
   private final boolean addExtraBand, lowCutMode;

   public BandBuilder(MixerModule panel, int nBands, boolean addHC, boolean lowCut) {
      super(panel);
      bandCount = nBands;
      addExtraBand = addHC;
      lowCutMode = lowCut;
   }

   public final EqSection buildBand() {
      // One row is added beyond the parametric bands for the cut filter, plus one more for the
      // high cut unless in low-cut mode: bandCount 4 with addExtraBand gives 6 rows.
      int nBands = bandCount + 1;
      if(addExtraBand && !lowCutMode) nBands += 1;
      BandLayout resolver = new CutBandResolver(styles.bandLayout, nBands, addExtraBand);
      if(lowCutMode) {
         resolver = new ShelfBandResolver(styles.bandLayout, nBands);
      }
      EqSection dyn = new EqSection(resolver);
      ValueModel<Boolean> on = bindFlag(mixer.params.eqEnabledPath(), true);
      dyn.addParam(on);
      dyn.setEnabled(on);
      EqBand[] bands = new EqBand[nBands];
      // count numbers only the parametric bands and skips cut rows, so it indexes the bandEnabled,
      // bandQ and bandFreq paths from 0 while i indexes rows.
      for(int i = 0, count = 0; i < bands.length; i++) {
         EqBand b = new EqBand(i, dyn);
         bands[i] = b;
         int type;
         // Type 3, which both resolvers give to row 0, binds the cut filter and does not advance
         // count.
         if((type = resolver.typeOf(null, i)) == 3) {
            b.setFrequency(bind(mixer.params.cutFreqPath(), styles.cutFormat));
            b.setEnabled(bindFlag(mixer.params.cutEnabledPath(), true));
            continue;
         }
         // Type 2 is the high cut that CutBandResolver gives to the last row when hasHighCut is
         // set.
         if(type == 2) {
            b.setFrequency(bind(mixer.params.channelPrefix() + ".Hi-Cut.0.Freq", styles.named("hc")));
            b.setEnabled(bindFlag(mixer.params.channelPrefix() + ".Hi-Cut.0.BndEnbl", true));
            continue;
         }
         int idx = count;
         b.setEnabled(bindFlag(mixer.params.bandEnabled(count), true));   // band enable
         ValueModel vm;
         b.setQ(bind(mixer.params.bandQ(count, bandCount), styles.qFormat));
         b.setFrequency(bind(mixer.params.bandFreq(count, bandCount), styles.freqFormat));
         if(lowCutMode) {
            count++;
            continue;
         }
         b.setType(bindInt(mixer.params.bandType(count, bandCount), 0, styles.typeFormat));
         // Only the outermost parametric bands get a slope limit; with bandCount 4 these are idx 0
         // and 3, formatted as lbc and hbc.
         if(idx == 0 || idx == (bandCount - 1)) {
            vm = bind(mixer.params.bandSlope(count, bandCount), styles.named("rbt"));
            // Sets the slope value to 1, with a null source, before the converter wraps it.
            vm.update(1f, null);
            IndexedFloatConverter slopeFc = new IndexedFloatConverter(vm, 4);
            b.setLimit(new ForwardingProperty.ForwardingPropertyWithConverter(slopeFc, styles.named(idx == 0 ? "lbc" : "hbc")));
         }
         count++;
      }
      dyn.setRows(bands);
      dyn.setDefault(null);
      return dyn;
   }


   static final class ShelfBandResolver extends BandLayout.Delegate {
      private final int lastBand;

      public ShelfBandResolver(BandLayout model, int nBands) {
         super(model);
         lastBand = nBands - 1;
      }

      @Override
      public final int typeOf(EqChannel channel, int band) {
         // With nBands 3 (rule 11), rows 0, 1 and 2 get types 3, 4 and 5, so no row reaches the
         // delegate; band 1 is tested before lastBand.
         if(band == 0) return 3;
         if(band == 1) return 4;
         if(band == lastBand) return 5;
         return super.typeOf(channel, band);
      }
   }


   static final class CutBandResolver extends BandLayout.Delegate {
      private final int lastBand;
      private final boolean hasHighCut;

      public CutBandResolver(BandLayout model, int nBands, boolean highCut) {
         super(model);
         lastBand = nBands - 1;
         hasHighCut = highCut;
      }

      @Override
      public final int typeOf(EqChannel channel, int band) {
         if(band == 0) return 3;
         // Without the high cut, the last row falls through to the delegate like any middle row.
         if(hasHighCut && band == lastBand) return 2;
         return super.typeOf(channel, band);
      }
   }
}
