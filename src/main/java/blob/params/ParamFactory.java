package blob.params;

import blob.channel.Channel;
import blob.mixer.protocol.ConsoleState;
import blob.model.ConsoleModel;

/**
 * The parameters of a processor of a console model: its type, how many parameters it has and where
 * its block lies in the console's address space for each channel, stereo pair and instance.
 */
public abstract class ParamFactory {
	public final ConsoleModel channel;

	protected ParamFactory(ConsoleModel channel) {
		this.channel = channel;
	}

	public abstract int readParameter(Channel channel, int index1, int index2, ConsoleState data);

	public abstract int getProcessorType();

	public abstract int getParameterCount();

	public abstract int getBlockSize();

	public abstract int getStartAddress();

	public abstract int getEndAddress();

	public abstract int getStride();

	public abstract int getChannelOffset();

	public abstract int getStereoOffset();

	public abstract int getInstanceOffset();
}
