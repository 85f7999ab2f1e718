package blob.grouping;

import blob.channel.Channel;
import blob.model2.ValueModel;

import java.util.List;

/**
 * The membership of channels in one group: a model per channel that tells whether it belongs.
 */
public interface GroupBinding
{
	ValueModel[] getModels(List<Channel> channels);

	GroupInfo getGroup();
}
