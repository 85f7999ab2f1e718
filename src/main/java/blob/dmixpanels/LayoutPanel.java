/*
 * Builds the input section: a gain value with the input gain format and an invert switch
 * defaulting to false, both at the strip's own addresses.
 */
package blob.dmixpanels;

import blob.dmixchannel.MixerEngine;
import blob.section.InputSection;
import blob.section.SectionBuilder;

public final class LayoutPanel extends SectionBuilder<InputSection, MixerEngine>
{
  public LayoutPanel(MixerEngine channel)
  {
    super(channel);
  }


  public final InputSection buildLayout()
  {
    final InputSection comp = new InputSection();

    comp.setGain(floatParam(owner.addresses.getGainAddress(), formats.inputGain));
    comp.setInvert(boolParam(owner.addresses.getInvertAddress(), false));

    return comp;
  }
}
