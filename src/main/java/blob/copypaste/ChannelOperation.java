/*
 * Callback that performs one action on one channel, given the screen, the channel module, the
 * channel id and the controller driving the mixer.
 */
package blob.copypaste;

import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;
import blob.effects.ChannelModule;

public interface ChannelOperation {
   void run(ScreenManager context, ChannelModule cpModule, int channelId, ChannelController session);
}
