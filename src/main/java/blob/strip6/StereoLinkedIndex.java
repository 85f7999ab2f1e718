/*
 * Stereo index control whose current strip follows the matrix-mode flag. When the channel's
 * matrix-mode property exists and is true, neighbours and linking are worked out from the matching
 * matrix strip rather than the channel itself.
 */
package blob.strip6;

import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.stripconfig.ChannelConfig;

public final class StereoLinkedIndex
        extends StereoIndexControl {

    public StereoLinkedIndex(ChannelConfig config) {
        super(config);
    }

    /**
     * Read once, after the superclass constructor has set channel; a null result, meaning no flag
     * is stored, is treated as matrix mode off.
     */
    private final ValueModel<Boolean> matrixMode =
            channel.properties.get(MatrixRouter.matrixMode);

    @Override
    protected final Channel getCurrentTrack() {
        if (matrixMode == null || !matrixMode.getValue()) {
            return channel;
        }
        // Slot index 12 with source offset 8 and matrix offset 40 selects strip 44.
        int shifted = channel.slot.index - controller.model.sourceGroup.offset;
        return controller.strips[shifted + controller.model.matrixGroup.offset];
    }
}
