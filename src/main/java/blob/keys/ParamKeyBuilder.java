package blob.keys;

import blob.binding.Binding;
import blob.control.BitMaskConverter;
import blob.host.HostContext;
import blob.model2.ValueModel;
import blob.models.GroupMasks;
import blob.params.ParamHolder;
import blob.strip3.ChannelStrip;

/**
 * Builds the group section of a strip: its DCA groups and its mute groups, each a bit of the mask
 * the console keeps for the strip under "grp".
 */
public final class ParamKeyBuilder extends ParamHolder<GroupMasks, ChannelStrip>
{
	public ParamKeyBuilder(ChannelStrip strip)
	{
		super(strip);
	}

	@Override
	public GroupMasks build()
	{
		var masks = new GroupMasks(host);
		var address = strip.address.getPath() + "/grp/";
		ValueModel<Integer> dca = host.bindings.bind(address + "dca", 0);
		store.onRemoved(dca);
		Binding[] groups = new Binding[host.model.dcas.length];
		for(int bit = 0; bit < groups.length; bit++)
		{
			groups[bit] = new BitMaskConverter(dca, 1 << bit);
		}
		masks.setGroups(groups);
		ValueModel<Integer> mute = host.bindings.bind(address + "mute", 0);
		store.onRemoved(mute);
		Binding[] muteGroups = new Binding[host.getMuteGroupCount()];
		for(int bit = 0; bit < muteGroups.length; bit++)
		{
			muteGroups[bit] = new BitMaskConverter(mute, 1 << bit);
		}
		masks.setMuteGroups(muteGroups);
		strip.root.params = masks;
		return masks;
	}
}
