/*
 * Publishes a channel's stereo and active state as two boolean attributes of a node named "info",
 * and rebuild re-reads both. While the node is active it is subscribed to the controller's meter
 * bridge under event id 1. Each event it receives then triggers another rebuild.
 */
package blob.radio;

import blob.binding4.BoundProperty;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.defer.EventBridge.EventListener;
import blob.tree4.ActivatableNode;

public final class ChannelStatus extends ActivatableNode implements EventListener {
  private final ChannelController<?> context;

  BoundProperty<Boolean> stereoFlag;
  BoundProperty<Boolean> activeFlag;

  public ChannelStatus(Channel channel, ChannelController<?> context) {
    getAttributes().name = "info";
    this.context = context;

    stereoFlag = new BoundProperty<>(
      () -> channel.settings.stereo,
      v -> {
      }
    );

    activeFlag = new BoundProperty<>(
      channel::isActive,
      v -> {
      }
    );

    setAttribute("isStereo", stereoFlag);
    setAttribute("isActive", activeFlag);

    // Reads the values once at construction, so the attributes hold the channel's state before any
    // event arrives.
    rebuild();
  }

  @Override
  public final void rebuild() {
    stereoFlag.refresh();
    activeFlag.refresh();
  }

  @Override
  public final void onActivate() {
    // Pairs with onDetach, which unsubscribes the same listener under the same id 1.
    context.deviceConfig.getMeterBridge().subscribe(1, this);
  }

  @Override
  public final void onDetach() {
    context.deviceConfig.getMeterBridge().unsubscribe(1, this);
  }

  @Override
  public final void onReset() {
  }

  @Override
  public final void onEvent(int event, Object arg1, Object arg2) {
    rebuild();
  }
}
