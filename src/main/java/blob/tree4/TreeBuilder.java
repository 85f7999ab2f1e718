package blob.tree4;

import blob.mix2.ChannelManager;
import blob.mix2.MixChannel;
import blob.mixer20.ChannelController;

/**
 * Builds the connection's state tree for a session: binds the root to the session, takes the
 * session's parameter tree under it in place of an earlier session's and registers each mix
 * channel of the manager, with its descendants, under it.
 */
public final class TreeBuilder {
  private final ChannelController<?> session;
  private final ChannelManager channels;
  private final RootNode root;

  public TreeBuilder(ChannelController<?> session, ChannelManager channels, RootNode root) {
    this.session = session;
    this.channels = channels;
    this.root = root;
  }

  public final void build() {
    root.bind(session, session.deviceConfig.getChannelState());
    // The session's parameter tree is taken over under the root, once per node, in place of an
    // earlier session's.
    if (session.connection != null) {
      for (ParameterNode node : root.getChildren()) {
        if (!session.connection.getChildren().contains(node)) {
          root.removeChild(node.getName(), true);
        }
      }
      for (ParameterNode node : session.connection.getChildren()) {
        if (!root.getChildren().contains(node)) {
          root.attach(node, true);
        }
      }
    }
    for (MixChannel channel : channels.channels) {
      if (channel.node != null) {
        root.register(channel.node, true);
      }
    }
  }
}
