package blob.grouping;

import blob.channel.Channel;
import blob.dw.ChannelParams;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The DCA groups of a console: each is one of its channels of the given type, and a channel belongs
 * to it where the matching DCA switch of its group block (`Channel.groups`) is set.
 */
public final class DcaConfig implements GroupConfig
{
	private final List<GroupInfo> groups = new ArrayList<>();

	public DcaConfig(ChannelController<?> controller, int groupType)
	{
		for(Channel channel : controller.strips)
		{
			if(channel.type == groupType) groups.add(new Dca(channel));
		}
	}

	@Override
	public List<GroupInfo> getGroups()
	{
		return groups;
	}

	@Override
	public GroupBinding getBinding(int group)
	{
		GroupInfo info = groups.get(group);
		return new GroupBinding()
		{
			@Override
			public ValueModel[] getModels(List<Channel> channels)
			{
				ValueModel[] models = new ValueModel[channels.size()];
				for(int i = 0; i < models.length; i++)
				{
					ChannelParams assignment = channels.get(i).groups;
					if(assignment != null && group < assignment.primaryValues.length) models[i] = assignment.primaryValues[group];
				}
				return models;
			}

			@Override
			public GroupInfo getGroup()
			{
				return info;
			}
		};
	}

	private static final class Dca implements GroupInfo
	{
		private final Channel channel;

		Dca(Channel channel)
		{
			this.channel = channel;
		}

		@Override
		public Supplier<String> getName()
		{
			return channel::toString;
		}

		@Override
		public Channel getMaster()
		{
			return channel;
		}

		@Override
		public ValueModel<Float> getFader()
		{
			return channel.state.levelModel;
		}

		@Override
		public ValueModel<Boolean> getMute()
		{
			return channel.mute;
		}
	}
}
