/*
 * Keeps a set of mixer channels in one numbered group and links their parameters while the group
 * is active. Channels enter through refresh, addItem and removeItem; with the group active, each
 * change calls rebuildPairs, which stops the old TrackLinker tasks and links the first channel to
 * every other one. The group also acts as an ItemFilter: TrackLinker receives it and asks it which
 * parameter paths to leave out, based on the enabled FilterEntry toggles. start and stop switch
 * the active flag.
 */
package blob.va;

import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.channel.ItemFilter;
import blob.dw.ParamIds;
import blob.link2.LinkRegistry;
import blob.link2.TrackLinker;
import blob.routing5.Route;
import blob.routing5.Section;
import blob.ut.ChannelSettings;
import blob.uu.SessionBase;
import blob.tree4.Icons;
import blob.params.ParameterDef;

import java.util.ArrayList;
import java.util.List;

public class StripBase implements ItemFilter
{
	/**
	 * Pairs a display name and an on/off model with the filter that takes part in excludeItem
	 * while that model is true.
	 */
	public static final class FilterEntry
	{
		public final String name;
		public final ValueModel<Boolean> enabled;
		public final ItemFilter filter;
		
		public FilterEntry(String name, ValueModel<Boolean> enabled, ItemFilter filter)
		{
			this.name = name;
			this.enabled = enabled;
			this.filter = filter;
		}
	}
	
	public final int index;
	public final List<FilterEntry> entries = new ArrayList<>();
	
	/**
	 * Order matters: the channel at position 0 is the one every other channel is linked to.
	 */
	protected final List<Channel> filtered = new ArrayList<>();
	protected final List<TrackLinker> tasks = new ArrayList<>();
	protected boolean active = false;
	
	protected final ChannelController<?> model;
	protected final Section[] groups;
	
	public StripBase(int index, SessionBase controller, Section[] possibleGroups)
	{
		this.index = index;
		this.model = controller;
		this.groups = possibleGroups;
	}
	
	public StripBase(int index, blob.vn.Device controller, Section[] possibleGroups)
	{
		this.index = index;
		this.model = controller;
		this.groups = possibleGroups;
	}
	
	public final void start()
	{
		active = true;
		rebuildPairs();
	}
	
	public final void stop()
	{
		active = false;
		for(TrackLinker task : tasks)
		{
			task.stopLinking();
		}
		tasks.clear();
	}
	
	public final void refresh()
	{
		// Kept because stop clears the flag. While it is false, addItem below does not rebuild
		// links once per channel; a single rebuild happens in start at the end.
		boolean active = this.active;
		stop();
		
		for(TrackLinker task : tasks)
		{
			task.stopLinking();
		}
		tasks.clear();
		
		filtered.clear();
		
		for(Section possibleGroup : groups)
		{
			for(Channel strip : model.getStripsForSection(possibleGroup))
			{
				ChannelSettings binding;
				// The cast in getChannel throws ClassCastException for a binding of another type.
				// Channels with no binding, or whose binding has an owner, are skipped.
				if((binding = getChannel(strip)) != null && binding.getOwner() == null)
				{
					// A channel whose link group value is 3 joins only the strip whose index is 3;
					// the value is compared, not range-checked.
					int stripBankIndex = binding.linkGroup.getValue().intValue();
					if(index == stripBankIndex)
					{
						addItem(strip);
					}
				}
			}
		}
		
		if(active) start();
	}
	
	protected ChannelSettings getChannel(Channel strip)
	{
		return (ChannelSettings)strip.binding;
	}
	
	public final boolean containsItem(Channel strip)
	{
		return filtered.contains(strip);
	}
	
	public final void addItem(Channel strip)
	{
		filtered.add(strip);
		if(active) rebuildPairs();
	}
	
	public final void removeItem(Channel strip)
	{
		filtered.remove(strip);
		if(active) rebuildPairs();
	}
	
	public final boolean usesGroup(Channel group)
	{
		for(Section possibleGroup : groups)
		{
			// is the address in this range
			if(possibleGroup.containsPosition(group.location.busId))
				return true;
		}
		return false;
	}
	
	public final void rebuildPairs()
	{
		if(!active) return;
		
		for(TrackLinker task : tasks)
		{
			task.stopLinking();
		}
		tasks.clear();
		
		// With no channels or one channel there is nothing to pair, so no tasks run.
		if(filtered.size() < 2) return;
		
		// Star layout: for channels A, B and C the tasks link A with B and A with C, and B and C
		// are never paired directly.
		Channel first = filtered.get(0);
		for(int i = 1; i < filtered.size(); i++)
		{
			Channel next = filtered.get(i);
			
			// create task
			TrackLinker task = new TrackLinker(model, first, next, new LinkRegistry(), this);
			task.setLinkMode(1);
			task.setLinkFlags(false, false);
			task.setLinkOnly(false);
			task.setAllowRelink();
			task.startLinking(true);
			tasks.add(task);
		}
	}
	
	@Override
	public boolean excludeItem(String path, ParameterDef def)
	{
		// A path is kept (false) once any enabled entry's filter keeps it. If no entry is enabled,
		// or the list is empty, every path is excluded.
		for(FilterEntry entry : entries)
		{
			if(entry.enabled.getValue() &&
				!entry.filter.excludeItem(path, def))
				return false;
		}
		return true;
	}
	
	public final static class SendFilter implements ItemFilter
	{
		private final int index;
		private final ValueModel<Boolean> sendEnabled;
		private final ValueModel<Boolean> sendOnEnabled;
		
		public SendFilter(Section parentSection, Section sendsSection,
			int sendIndex, ValueModel<Boolean> sendEnabled, ValueModel<Boolean> sendOnEnabled)
		{
			this.sendEnabled = sendEnabled;
			this.sendOnEnabled = sendOnEnabled;
			
			// offset the index by the sizes of the sections routed before this one
			int index = sendIndex;
			for(Route busToSend : parentSection.routes)
			{
				if(busToSend.channel != sendsSection)
					index += busToSend.channel.length;
				else
					break;
			}
			this.index = index;
		}
		
		@Override
		public final boolean excludeItem(String pathSuffix, ParameterDef def)
		{
			// The trailing dot keeps send 1 from also matching the paths of send 10.
			final String samp = Icons.join(ParamIds.ROOT, "sends", index) + ".";
			
			// on param
			if(sendEnabled.getValue() && pathSuffix.startsWith(samp + ParamIds.ON))
				return false;
			// level param
			if(sendOnEnabled.getValue() && pathSuffix.startsWith(samp + ParamIds.LEVEL))
				return false;
			
			return true;
		}
	}
}
