package blob.dmixpanels;

import blob.dmixchannel.MixerEngine;
import blob.model2.ValueModel;
import blob.section.DynamicsSection;
import blob.section.SectionBuilder;

/**
 * Dynamics of a strip: its on switch at the strip's head address and its type at the mode address.
 */
public final class DynamicsPanel extends SectionBuilder<DynamicsSection, MixerEngine>
{
  public static final class Dynamics extends DynamicsSection
  {
    public ValueModel<Boolean> on;

    public ValueModel<Integer> type;
  }


  public DynamicsPanel(MixerEngine channel)
  {
    super(channel);
  }


  public final Dynamics buildDynamics()
  {
    final Dynamics comp = new Dynamics();

    comp.on = boolParam(owner.addresses.getHead(), false);
    comp.type = intParam(owner.addresses.getModeAddress(), 0, formats.channelDynamics);

    return comp;
  }
}
