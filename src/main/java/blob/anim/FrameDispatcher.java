package blob.anim;

import blob.events.FrameMessage;
import blob.scope.ScopePlayer;

/**
 * Hands a frame of a player's stream to that player.
 */
public final class FrameDispatcher {
  private FrameDispatcher() {
  }

  public static void apply(ScopePlayer player, FrameMessage frame) {
    player.onFrame(frame);
  }
}
