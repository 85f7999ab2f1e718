/*
 * Supplies a parameter factory that has no parameters: readParameter always answers 0, and the
 * count, block size, addresses, stride and offsets are all 0. Only getProcessorType returns a
 * nonzero value.
 */
package blob.channel3;

import blob.model.ConsoleModel;
import blob.mixer.protocol.ConsoleState;
import blob.params.ParamFactory;
import blob.channel.Channel;

public final class DummyProcessor extends ParamFactory {
    public DummyProcessor(ConsoleModel channel) {
        super(channel);
    }

    @Override
    public final int readParameter(Channel channel, int index1, int index2, ConsoleState data) {
        return 0;
    }

    @Override
    public final int getProcessorType() { return 4131; }

    @Override
    public final int getParameterCount() { return 0; }

    @Override
    public final int getBlockSize() { return 0; }

    @Override
    public final int getStartAddress() { return 0; }

    @Override
    public final int getEndAddress() { return 0; }

    @Override
    public final int getStride() { return 0; }

    @Override
    public final int getChannelOffset() { return 0; }

    @Override
    public final int getStereoOffset() { return 0; }

    @Override
    public final int getInstanceOffset() { return 0; }
}
