package blob.stripsection;

import blob.channel.ChannelUnit;
import blob.dmixchannel.MixerEngine;
import blob.section.SectionBuilder;
import blob.view.PatchView;

/**
 * Builds the parametric equalizer of a strip: its bypass flag and the given number of bands, each
 * with frequency, gain and Q, at the addresses of the strip's address builder.
 */
public final class PatchSection extends SectionBuilder<PatchView, MixerEngine>
{
  private final int bands;


  public PatchSection(MixerEngine channel, int bands)
  {
    super(channel);
    this.bands = bands;
  }


  public final PatchView build()
  {
    final PatchView eq = new PatchView(owner);
    eq.setBypass(boolParam(owner.addresses.getFlag(), false));

    final ChannelUnit[] units = new ChannelUnit[bands];
    for (int i = 0; i < bands; i++)
    {
      final ChannelUnit unit = new ChannelUnit(i, eq);
      unit.setFrequency(floatParam(owner.addresses.offsetRange(i, bands), formats.bandFrequency));
      unit.setGain(floatParam(owner.addresses.clampRange(i, bands), formats.bandGain));
      unit.setQ(floatParam(owner.addresses.spanRange(i, bands), formats.bandWidth));
      units[i] = unit;
    }
    eq.setUnits(units);

    return eq;
  }
}
