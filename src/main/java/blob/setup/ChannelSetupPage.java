package blob.setup;

import blob.mixer20.ChannelController;
import blob.motion.MotionData;

/**
 * The analyzer source of a console whose analyzer takes no input choice: a spectrum of 100 points
 * that the console's reader fills.
 */
public class ChannelSetupPage extends MotionData {

    public ChannelSetupPage(ChannelController<?> owner) {
        super(owner, 100);
    }
}
