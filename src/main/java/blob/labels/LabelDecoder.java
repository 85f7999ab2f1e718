package blob.labels;

import blob.anim.ModelCodec;
import blob.device2.AudioDevice;

/**
 * The session decoder of a desk of the family: the desk's state packets are written into its
 * strips and route levels the way the family's codec reads them.
 */
public final class LabelDecoder extends ModelCodec {
    public LabelDecoder(AudioDevice device) {
        super(device);
    }
}
