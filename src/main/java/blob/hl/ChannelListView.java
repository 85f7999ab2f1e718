package blob.hl;

import blob.channel.Channel;
import blob.layout.StripGroup;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelStrip;
import blob.model2.ChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A view of the strips that a channel can show, picked from the controller's strip groups by a
 * group id and an offset. Its listeners are told when what it shows changes.
 */
public abstract class ChannelListView
{
	protected final ChannelController<?> owner;
	protected final Channel parent;
	protected final int assignment;
	protected final int position;

	private final List<ChangeListener<Object>> listeners = new ArrayList<>();
	private int attachCount;

	public ChannelListView(ChannelController<?> owner, Channel parent, int assignment, int position)
	{
		this.owner = owner;
		this.parent = parent;
		this.assignment = assignment;
		this.position = position;
	}

	/**
	 * The strip at the offset of the group with the id.
	 */
	public abstract ChannelStrip getItem(int type, int offset);

	/**
	 * Whether the controller has a group with the id and a strip at the index.
	 */
	public boolean isVisible(int type, int index)
	{
		StripGroup group = findGroup(type);
		return group != null && index >= 0 && index < group.members.size();
	}

	/**
	 * Called each time the view is shown.
	 */
	public void attach()
	{
		attachCount++;
	}

	/**
	 * How many times the view has been shown; 0 before it is first shown.
	 */
	public final int getAttachCount()
	{
		return attachCount;
	}

	/**
	 * The channel whose strips the view shows.
	 */
	public final Channel getTarget()
	{
		return parent;
	}

	public final void addListener(ChangeListener<Object> listener)
	{
		listeners.add(listener);
	}

	public final void removeListener(ChangeListener<Object> listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Tells every listener that what the view shows of the target has changed.
	 */
	protected final void notifyChanged(Object target, Object source)
	{
		for(ChangeListener<Object> listener : new ArrayList<>(listeners)) listener.dataChanged(target, source);
	}

	private StripGroup findGroup(int type)
	{
		for(StripGroup group : owner.groups)
		{
			if(group.id == type) return group;
		}
		return null;
	}
}
