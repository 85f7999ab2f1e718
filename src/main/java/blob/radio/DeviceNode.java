/*
 * Mirrors one device as a node named by its id, with name, model and connection-state attributes
 * and a "ch" child holding one node per visible channel. rebuild recreates every channel node from
 * the device's channel list while holding that list's lock. While active, the node listens to the
 * list, appending nodes for added channels and swapping the node of a replaced channel. Each
 * channel node carries the channel's settings, its fixed RF and level limits, and a source
 * selector whose choices come from the bound controller's meter bridge groups.
 */
package blob.radio;

import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.mixer20.ChannelController;
import blob.binding.DerivedBinding;
import blob.model.Device;
import blob.devices.DeviceChannel;
import blob.control.NullGuard;
import blob.mix.ChannelState;
import blob.model2.ConstantModel;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.model2.ValueModel;
import blob.collections.ObservableList;
import blob.node2.GroupList;
import blob.node2.IntProperty;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.sources.SourceNode;
import blob.connection2.ConnectionStatus;
import blob.tree4.ActivatableNode;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;
import blob.util.Pair;
import blob.style.ColorValue;

public final class DeviceNode extends ActivatableNode implements ListEditListener {
  private final Device device;
  private final ControlBase channels = new ControlBase();
  private ChannelController<?> context;

  DeviceNode(Device device) {
    this.device = device;
    // The id becomes the node name, which DevicesNode uses to find and remove this node.
    getAttributes().name = String.valueOf(device.id);

    channels.getAttributes().name = "ch";
    // Attached without validation; its children are filled in later by rebuild.
    super.attach(channels, false);

    setAttribute("name", NullGuard.guard(device.name));
    setAttribute("model", NullGuard.guard(device.model));
    // The state is exposed as the text StateAdapter builds, not as the raw status object.
    setAttribute("state", new StateAdapter(device.status.getState()));
  }

  @Override
  public final void bind(ChannelController<?> context, ChannelState config) {
    this.context = context;

    super.bind(context, config);
  }

  @Override
  public final void rebuild() {
    // Clears and refills under the list's lock, the same lock onActivate and onDetach take around
    // listener registration.
    synchronized (device.channels) {
      channels.clearChildren();
      for (DeviceChannel channel : device.channels) {
        addChannel(channels, channel);
      }
    }
  }

  @Override
  public final void onActivate() {
    synchronized (device.channels) {
      device.channels.addListener(this);

      // Rebuilding under the lock that guards registration makes the children match the list as it
      // stood when listening began.
      refresh();
    }
  }

  @Override
  public final void onDetach() {
    synchronized (device.channels) {
      device.channels.removeListener(this);
    }
  }

  @Override
  public final void onReset() {
  }

  private void addChannel(ControlBase attachTo, DeviceChannel channel) {
    // Hidden channels get no node, so positions in the device list and children of "ch" need not
    // line up.
    if (!channel.isVisible()) return;
    attachTo.attach(buildChannel(channel), false);
  }

  private ControlBase buildChannel(DeviceChannel channel) {
    ControlBase controller = new ControlBase();
    // Named by channel id; onReplace finds the node to swap out by this same name.
    controller.getAttributes().name = String.valueOf(channel.id);

    controller.setAttribute("name", NullGuard.guard(channel.name));
    controller.setAttribute("rfCon", NullGuard.guard(channel.rfConnection));
    controller.setAttribute("freq", NullGuard.guard(channel.frequency));
    controller.setAttribute("mute", NullGuard.guard(channel.mute));
    controller.setAttribute("outGain", NullGuard.guard(channel.audioGain));
    controller.setAttribute("bat", NullGuard.guard(channel.batteryLevel));
    // The limits are wrapped as constants read once here, so a later change shows only after a
    // rebuild or replace.
    controller.setAttribute("maxRf", new ConstantModel<>(channel.maxRf));
    controller.setAttribute("minRf", new ConstantModel<>(channel.minRf));
    controller.setAttribute("minLvl", new ConstantModel<>(channel.minLevel));
    // Uses the context set by bind; a node built before bind holds a null context and gets an
    // empty source menu.
    controller.setAttribute("src", new SourceBinding(channel.property, context));

    return controller;
  }

  @Override
  public final void onRemove(Object object, EditableList source, int index, int count) {
    DeviceChannel channel = (DeviceChannel) object;
  }

  @Override
  public final void onReplace(Object object, Object newValue, EditableList source, int index) {
    DeviceChannel oldChannel = (DeviceChannel) object;

    DeviceChannel channel = (DeviceChannel) newValue;
    // A replacement that is null or hidden leaves the old node in place.
    if (channel != null && channel.isVisible()) {
      ControlBase channelController = buildChannel(channel);
      // The old node is looked up by the new channel's id, so the replacement must keep the id of
      // the channel it replaces.
      ParameterNode oldNode = channels.getChild(channelController.getName());
      channels.replaceChild(oldNode, channelController);
    }
  }

  @Override
  public final boolean acceptItem(Object item, EditableList source, int index, int count) {
    DeviceChannel channel = (DeviceChannel) item;
    // A non-null item is a single addition; a null item means a range of the source was added,
    // e.g. index 2 and count 3 add items 2, 3 and 4.
    if (channel != null) {
      addChannel(channels, channel);
    } else for (int i = index; i < index + count; ++i) {
      channel = (DeviceChannel) source.get(i);
      addChannel(channels, channel);
    }
    return false;
  }

  /**
   * Read-only binding that turns a connection status into config text with the keys state (the
   * enum constant's name) and msg; toModel yields null and update does nothing.
   */
  static final class StateAdapter extends DerivedBinding {
    public StateAdapter(ValueModel<?> status) {
      super(status);
    }

    @Override
    public final Object toView(Object state) {
      ConnectionStatus connectionStatus = (ConnectionStatus) state;
      ApplicationContext stateConfig = new ApplicationContext();
      stateConfig.put("state", connectionStatus.state.name());
      stateConfig.put("msg", connectionStatus.message);
      return new ConfigFileWriter().write(stateConfig);
    }

    @Override
    public final Object toModel(Object state) {
      return null;
    }

    @Override
    public final void update(Object type, Object value) {

    }
  }

  /**
   * Maps a channel's stored source, a range whose end holds a group kind and whose start holds a
   * node id, to one flat position in the meter bridge's group list, and back again.
   */
  static final class SourceBinding extends DerivedBinding {
    private final Range sourceInfo;
    private final ChannelController<?> context;

    SourceBinding(IntProperty sourcePosition, ChannelController<?> context) {
      // The start value is the base model handed to DerivedBinding.
      super(sourcePosition.start());

      sourceInfo = sourcePosition;
      this.context = context;
    }

    @Override
    public final ColorValue getStyle() {
      RoutingNode.SourceMenu v = new RoutingNode.SourceMenu("Sources");
      // Without a context the menu is returned with no options.
      if (context == null) return v;

      GroupList sources = context.getMeterBridge().groups();

      v.addSources(sources);

      return v;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object toView(Object type) {
      GroupList sources = context.getMeterBridge().groups();
      // The position is looked up from the pair of kind, read from end, and id, read from start.
      return sources.positionOf(sourceInfo.end().getValue(), sourceInfo.start().getValue());
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void update(Object type, Object value) {
      // The chosen position is resolved to a group and a node; end receives the group's kind and
      // start the node's id. A position with no match leaves both unchanged.
      var result = context.getMeterBridge().groups().findNodeByPosition((Integer) type);

      if (result != null) {
        sourceInfo.end().update(result.first.kind, value);
        sourceInfo.start().update(result.second.id, value);
      }
    }
  }
}
