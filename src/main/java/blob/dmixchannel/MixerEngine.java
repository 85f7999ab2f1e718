package blob.dmixchannel;

import blob.channel.Channel;
import blob.uo.AddressBuilder;
import blob.dmixmodule.ModuleContext;
import blob.dmixpanels.ChannelNamePanel;
import blob.dmixpanels.DynamicsPanel;
import blob.dmixpanels.LayoutPanel;
import blob.dmixpanels.MeterPanel;
import blob.dmixpanels.SendPanel;
import blob.dmixpanels.StripPanel;
import blob.meter.MeterBuilder;
import blob.effect.ModeControl;
import blob.bound.BoundedParameter;
import blob.handler2.PathBuilderFactory;
import blob.section.AuxSection;
import blob.section.DynamicsSection;
import blob.section.InputSection;
import blob.section.NameSection;
import blob.section.SendControl;
import blob.section.StripControl;
import blob.us.BaseChannelStrip;
import blob.stripmodel.HeaderInfo;
import blob.stripmodel.StripModel;
import blob.stripsection.PatchSection;
import blob.model2.ValueModel;
import blob.view.InsertView;
import blob.view.PatchView;

public final class MixerEngine extends BaseChannelStrip<AddressBuilder, ModuleContext>
{
  /**
   * The path builder of the strip, under the name its panels use.
   */
  public final AddressBuilder addresses;


  public MixerEngine(MixerFactory factory, Channel channel, RouteTable routeTable, PathBuilderFactory factory2)
  {
    super(factory, channel, routeTable, factory2);

    addresses = pathBuilder;
  }


  @Override
  public final void configure(StripModel channel)
  {
    super.configure(channel);

    channel.parameters = new BoundedParameter[] { new BoundedParameter(), new BoundedParameter() };
  }


  @Override
  public final boolean isSupported(int slot)
  {
    // Slot 11 on a type 6 descriptor depends only on revision 1 and ignores the superclass answer.
    if ((slot == 11) && (descriptor.type == 6))
    {
      if (revision == 1)
      {
        return true;
      }

      return false;
    }

    return super.isSupported(slot);
  }


  @Override
  public final ValueModel<Boolean> getCueModel()
  {
    return null;
  }


  @Override
  public final HeaderInfo createHeader()
  {
    HeaderInfo hcontext = super.createHeader();
    // Stereo descriptors produce a linked header.
    hcontext.linked = descriptor.stereo;

    return hcontext;
  }


  @Override
  public final NameSection createNameSection()
  {
    final String channelName = getChannelName();

    return new ChannelNamePanel(this, channelName).buildControls();
  }


  @Override
  public final DynamicsSection createDynamicsSection()
  {
    // Each section factory returns null when its slot is unsupported, so callers must accept a
    // missing section; slots 4, 0, 1, 5 and 3 gate dynamics, sends, strip, patch and input.
    if (!isSupported(4))
    {
      return null;
    }

    return new DynamicsPanel(this).buildDynamics();
  }


  @Override
  public final MeterBuilder<?> createMeterSection()
  {
    return new MeterPanel(this);
  }


  @Override
  public final ModeControl createSendSection()
  {
    if (!isSupported(0))
    {
      return null;
    }

    return new SendPanel(this).buildPanel();
  }


  @Override
  public final SendControl createSendStrip()
  {
    // Send strip, strip control, insert, aux and cue are never provided by this strip type.
    return null;
  }


  @Override
  public final ModeControl createStripSection()
  {
    if (!isSupported(1))
    {
      return null;
    }

    return new StripPanel(this).buildStrip();
  }


  @Override
  public final StripControl createStripControl()
  {
    return null;
  }


  @Override
  public final PatchView createPatchSection()
  {
    if (!isSupported(5))
    {
      return null;
    }
 
    // The 4 passed to PatchSection is fixed for every channel of this type.
    return new PatchSection(this, 4).build();
  }


  @Override
  public final InsertView createInsertSection()
  {
    return null;
  }


  @Override
  public final InputSection createInputSection()
  {
    if (!isSupported(3))
    {
      return null;
    }

    return new LayoutPanel(this).buildLayout();
  }


  @Override
  public final AuxSection createAuxSection()
  {
    return null;
  }


  @Override
  public final StripModel createStripModel()
  {
    // Type 8 descriptors get a linked strip model; every other type gets a single one.
    if (descriptor.type == 8)
    {
      return new StripModel.Linked(module.console.getConfig(), true);
    }

    return new StripModel.Single(module.console.getConfig());
  }
}
