package blob.config;

import blob.device.BaseDevice;
import blob.group.ChannelGroup;

/**
 * A console model whose channel maps place values by counts of its groups: outputs per channel,
 * inputs, channels, stereo pairs and linked channels.
 */
public abstract class ConsoleConfig extends BaseDevice
{
	public final ChannelGroup primaryGroups = new ChannelGroup("primaryGroups", "Groups", 0);
	public final ChannelGroup secondaryGroups = new ChannelGroup("secondaryGroups", "Groups", 0);
	public final ChannelGroup busMasters = new ChannelGroup("busMasters", "Bus Masters", 0);
	public final ChannelGroup matrixMasters = new ChannelGroup("matrixMasters", "Matrix Masters", 0);
	public final ChannelGroup outputMasters = new ChannelGroup("outputMasters", "Output Masters", 0);
	public final ChannelGroup mainPairs = new ChannelGroup("mainPairs", "Main", 0);
	public final ChannelGroup monoOutputs = new ChannelGroup("monoOutputs", "Mono", 0);
	public final ChannelGroup surroundPairs = new ChannelGroup("surroundPairs", "Surround", 0);

	public int outputCount()
	{
		return outputs.length;
	}

	public int channelCount()
	{
		return channels.length;
	}

	public int inputCount()
	{
		return inputs.length;
	}

	public int pairCount()
	{
		return stereoInputs.length;
	}

	public int linkedCount()
	{
		return inputs.length + stereoInputs.length;
	}
}
