/*
 * Creates a MixerEngine for each channel. All engines share one RouteTable, built once from the
 * context's model after context.prepare() has run, and they use AddressBuilder's constructor as
 * their path builder factory.
 */
package blob.dmixchannel;

import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.channel.Channel;
import blob.device.BaseDevice;
import blob.uo.AddressBuilder;
import blob.module.ModuleContext;
import blob.settings.ControllerSettings;

public final class MixerFactory extends SlotBuilder<ModuleContext>
{
  private final RouteTable routeTable;


  public MixerFactory(ModuleContext context, ControllerSettings settings)
  {
    super(context, settings);

    final BaseDevice module = context.model;

    context.prepare();

    routeTable = new RouteTable(module);
  }


  @Override
  public final NodeBuilder<ModuleContext> createElement(Channel channel)
  {
    return new MixerEngine(this, channel, routeTable, AddressBuilder::new);
  }
}
