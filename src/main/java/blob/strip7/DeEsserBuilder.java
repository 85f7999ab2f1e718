/*
 * Builds the control for one chain's de-esser stage. build() binds five values, each keyed as the
 * owner's naming prefix plus a fixed ".ds." suffix, and attaches each one to a ParamIds slot on a
 * new ControlBase.
 */
package blob.strip7;

import blob.model2.ValueModel;
import blob.control.NegationConverter;
import blob.dw.ParamIds;
import blob.dw.SettingsBuilder;
import blob.tree4.ControlBase;

public final class DeEsserBuilder extends SettingsBuilder<ControlBase, ProcessorChain> {
   public DeEsserBuilder(ProcessorChain builder) {
      super(builder);
   }

   public final ControlBase build() {
      ControlBase control = new ControlBase();
      // Bypass defaults to true here, unlike the false default in the other builders, and is
      // negated before binding, so the control starts with the inverse of bypass.
      ValueModel bypass = this.bindValue(this.owner.naming.prefix() + ".ds.bypass", true);
      control.bind(ParamIds.bypass, new NegationConverter(bypass));
      // The range default is looked up by the name "dR" rather than read from a field of ids.
      ValueModel range = this.bindValue(this.owner.naming.prefix() + ".ds.range", ids.byName("dR"));
      control.bind(ParamIds.Levels.range, range);
      ValueModel threshold = this.bindValue(this.owner.naming.prefix() + ".ds.thresh", ids.threshold);
      control.bind(ParamIds.Levels.threshold, threshold);
      ValueModel frequency = this.bindValue(this.owner.naming.prefix() + ".ds.freq", ids.frequency);
      control.bind(ParamIds.frequency, frequency);
      ValueModel quality = this.bindValue(this.owner.naming.prefix() + ".ds.q", ids.quality);
      control.bind(ParamIds.quality, quality);
      return control;
   }
}
