/*
 * Builds one mixer channel strip for a dMix module. Each create method hands itself to a panel
 * from blob.dmixpanels and returns the section that panel builds, or null when isSupported denies
 * the slot or the strip has no such section. createRoot must run before the panel-building
 * methods, because it sets strip, which the name, send and strip panels read and write. The
 * addresses and module fields only re-expose the base class's path builder and source under the
 * names the panels use.
 */
package blob.dmixchannel;

import blob.channel.Channel;
import blob.uo.AddressBuilder;
import blob.module.ModuleContext;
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
import blob.channel.ChannelFrame;
import blob.stripmodel.StripModel;
import blob.stripsection.PatchSection;
import blob.model2.ValueModel;
import blob.params.PrefixParams;
import blob.view.InsertView;
import blob.view.PatchView;

public final class MixerEngine extends BaseChannelStrip<AddressBuilder, ModuleContext>
{
  /**
   * The path builder of the strip, under the name its panels use.
   */
  public final AddressBuilder addresses;
  /**
   * The module context the strip is built for, under the name its panels use.
   */
  public final ModuleContext module;
  /**
   * The strip being built, as its panels read it.
   */
  public StripModel strip;


  public MixerEngine(MixerFactory factory, Channel channel, RouteTable routeTable, PathBuilderFactory factory2)
  {
    super(factory, channel, routeTable, factory2);

    // These aliases are assigned after super returns, so they are still null while the base
    // constructor runs.
    addresses = pathBuilder;
    module = source;
  }


  @Override
  public final void onAttach(Channel attached)
  {
    StripModel channel = (StripModel) attached; super.onAttach(channel);

    // The attached channel must be a StripModel or the cast fails; it always receives two fresh
    // bounded parameters.
    channel.parameters = new BoundedParameter[] { new BoundedParameter(), new BoundedParameter() };
  }


  @Override
  public final boolean hasRuleFor(int slot)
  {
    // Slot 11 on a type 6 descriptor is granted only at index 1, without consulting the base
    // rules; for example slot 11, type 6, index 0 gives false.
    if ((slot == 11) && (descriptor.type == 6))
    {
      if (index == 1)
      {
        return true;
      }

      return false;
    }

    return super.hasRuleFor(slot);
  }


  /**
   * Whether the strip has the given slot, under the name its panels use.
   */
  public final boolean isSupported(int slot)
  {
    return hasRuleFor(slot);
  }


  @Override
  public final ValueModel<Boolean> createEnabledFlag()
  {
    return null;
  }


  @Override
  public final ChannelFrame createState()
  {
    ChannelFrame hcontext = super.createState();
    hcontext.stereo = descriptor.stereo;

    return hcontext;
  }


  @Override
  public final NameSection createInput()
  {
    final String channelName = describe();

    return new ChannelNamePanel(this, channelName).buildControls();
  }


  @Override
  public final DynamicsSection createOutput()
  {
    if (!isSupported(4))
    {
      return null;
    }

    return new DynamicsPanel(this).buildDynamics();
  }


  @Override
  public final MeterBuilder<?> createExtra()
  {
    return new MeterPanel(this);
  }


  @Override
  public final ModeControl createGate()
  {
    // Slot 0 yields SendPanel's channel view and slot 1 yields StripPanel's strip view; both are
    // ModeControl sections driven by a stored mode value.
    if (!isSupported(0))
    {
      return null;
    }

    return new SendPanel(this).buildPanel();
  }


  @Override
  public final PrefixParams createPrefix()
  {
    return null;
  }


  @Override
  public final ModeControl createDynGate()
  {
    if (!isSupported(1))
    {
      return null;
    }

    return new StripPanel(this).buildStrip();
  }


  @Override
  public final StripControl createDynamic()
  {
    return null;
  }


  @Override
  public final PatchView createStyle()
  {
    if (!isSupported(5))
    {
      return null;
    }
 
    return new PatchSection(this, 4).build();
  }


  @Override
  public final InsertView createDelay()
  {
    return null;
  }


  @Override
  public final InputSection createLayout()
  {
    if (!isSupported(3))
    {
      return null;
    }

    return new LayoutPanel(this).buildLayout();
  }


  @Override
  public final AuxSection createGroups()
  {
    return null;
  }


  @Override
  public final StripModel createRoot()
  {
    // Type 8 gets a linked model with the flag true, and every other type gets a single one; both
    // are sized by the module's device config.
    if (descriptor.type == 8)
    {
      return strip = new StripModel.Linked(module.deviceConfig.getSize(), true);
    }

    return strip = new StripModel.Single(module.deviceConfig.getSize());
  }
}
