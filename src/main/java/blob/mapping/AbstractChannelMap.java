package blob.mapping;

import blob.channel.Channel;
import blob.layout.RackLayout;
import blob.model.ConsoleModel;

/**
 * Where a console keeps the values of its channels: the base address of each kind of channel,
 * and the address of one value of a channel.
 */
public abstract class AbstractChannelMap {
	protected final ConsoleModel model;

	public AbstractChannelMap(ConsoleModel model) {
		this.model = model;
	}

	public abstract int addressOf(Channel channel, int index, int subIndex, RackLayout rack);

	/**
	 * The address the console model keeps under the id, such as that of a routing data block; null
	 * when it has none.
	 */
	public String parameter(int id) {
		return model.getString(id);
	}

	public abstract int inputBase();

	public abstract int outputBase();

	public abstract int busBase();

	public abstract int auxBase();

	public abstract int groupBase();

	public abstract int matrixBase();

	public abstract int mainBase();

	public abstract int dcaBase();

	public abstract int fxBase();
}
