/*
 * Builds the band table section for a dynamics module. It has one enabled flag and exactly four
 * rows, indices 0 to 3, each bound to its own frequency, gain, width and type address. The type
 * defaults to 0 and takes its choices from the "bt" spec.
 */
package blob.controls2;

import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;
import blob.dynamics4.DynamicsModule;
import blob.section.SectionBuilder;

/**
 * Builds the four band table controls
 */
public final class BandTableControls extends SectionBuilder<ChannelBase, DynamicsModule> {
  public BandTableControls(DynamicsModule configFactory) {
    super(configFactory);
  }

  public final ChannelBase build() {
    ChannelBase fact = new ChannelBase(specs.style);
    fact.setEnabled(bindBoolean(module.config3.bandsEnabledAddress(), true));

    ChannelUnit[] rows = new ChannelUnit[4];
    for (int index = 0; index < 4; index++) {
      ChannelUnit spec = new ChannelUnit(index, fact);
      spec.setFrequency(bindFloat(module.config3.bandFrequencyAddress(index, 0), specs.bandFrequency));
      spec.setGain(bindFloat(module.config3.bandGainAddress(index, 0), specs.bandGain));
      spec.setWidth(bindFloat(module.config3.bandWidthAddress(index, 0), specs.bandWidth));
      spec.setType(bindInt(module.config3.bandTypeAddress(index, 0), 0, specs.byKey("bt")));
      rows[index] = spec;
    }
    fact.setUnits(rows);
    return fact;
  }
}
