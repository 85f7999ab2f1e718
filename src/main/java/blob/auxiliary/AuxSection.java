package blob.auxiliary;

import blob.state.ChannelState;

/**
 * The aux section of a strip, as its aux page builds it: the switch and the level of the strip's
 * aux path.
 */
public class AuxSection extends ChannelState {
}
