/*
 * Builds a filter section for a processor chain with a toggle, an amount and two filters, stored
 * as high pass then low pass in that array order. Each filter gets a frequency range, an enable
 * flag derived from its bypass, and a slope value.
 */
package blob.strip7;

import blob.control.NegationConverter;
import blob.channel.ChannelUnit;
import blob.channel.ChannelEntry;
import blob.models.FilterSection;
import blob.models.ModelFactory;

public final class EqSectionFactory extends ModelFactory<FilterSection, ProcessorChain>
{
   public EqSectionFactory(ProcessorChain owner)
   {
      super(owner);
   }

   public final FilterSection createEqSection()
   {
      FilterSection section;
      section = new FilterSection();
      section.setToggle(this.boolBinding(this.owner.paths.togglePath(), false));
      section.setAmount(this.rangeBinding(this.owner.paths.amountPath(), this.config.amountRange));

      ChannelUnit highPass;

      (highPass = new ChannelUnit.HighPass()).setFrequency(this.rangeBinding(this.owner.paths.highPassFrequencyPath(), this.config.highPassRange));
      // Bypass defaults to true, so a filter with no stored value starts disabled.
      highPass.setEnabled(new NegationConverter(this.boolBinding(this.owner.paths.highPassBypassPath(), true)));
      // The slope is an integer defaulting to 1, with its range taken from config key "lt".
      highPass.setType(this.intBinding(this.owner.paths.highPassSlopePath(), 1, this.config.get("lt")));

      ChannelUnit lowPass = new ChannelUnit.LowPass();
      // Low-pass paths are built from the prefix plus ".eq.lp.*" instead of path helpers, and
      // their ranges come from config keys "hcF" and "ht".
      lowPass.setFrequency(this.rangeBinding(this.owner.paths.prefix() + ".eq.lp.freq", this.config.get("hcF")));
      lowPass.setEnabled(new NegationConverter(this.boolBinding(this.owner.paths.prefix() + ".eq.lp.bypass", true)));
      lowPass.setType(this.intBinding(this.owner.paths.prefix() + ".eq.lp.slope", 1, this.config.get("ht")));
      section.setFilters(new ChannelEntry[] {
         highPass,
         lowPass
      });
      return section;
   }
}
