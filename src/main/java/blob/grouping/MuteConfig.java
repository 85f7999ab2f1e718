package blob.grouping;

import blob.channel.Channel;
import blob.dw.ChannelParams;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.mute.BaseMuteGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The mute groups of a console: each has its name and its mute, no master channel and no fader,
 * and a channel belongs to it where the matching mute group switch of its group block
 * (`Channel.groups`) is set.
 */
public final class MuteConfig implements GroupConfig
{
	private final List<GroupInfo> groups = new ArrayList<>();

	public MuteConfig(ChannelController<?> controller)
	{
		for(BaseMuteGroup group : controller.muteGroups)
		{
			groups.add(new MuteGroupInfo(group));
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
					ChannelParams mute = channels.get(i).groups;
					if(mute != null && group < mute.secondaryValues.length) models[i] = mute.secondaryValues[group];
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

	private static final class MuteGroupInfo implements GroupInfo
	{
		private final BaseMuteGroup group;

		MuteGroupInfo(BaseMuteGroup group)
		{
			this.group = group;
		}

		@Override
		public Supplier<String> getName()
		{
			return group.label::getValue;
		}

		@Override
		public Channel getMaster()
		{
			return null;
		}

		@Override
		public ValueModel<Float> getFader()
		{
			return null;
		}

		@Override
		public ValueModel<Boolean> getMute()
		{
			return group.mute;
		}
	}
}
