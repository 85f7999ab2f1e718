/*
 * Presents channel strips from the owner's groups, with one type whose strip follows a selectable
 * source. For that type, getItem binds to a port selection model, splits its value into a group
 * and an offset, and returns the matching strip. Other types are looked up directly. The recorded
 * selection lets isVisible hide that strip once the selection has moved on, and the listener
 * reports each change so the view can fetch the strip again.
 */
package blob.vu;

import blob.util.Pair;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.binding.BaseChannelBinding;
import blob.layout.StripGroup;
import blob.mixer20.ChannelStrip;
import blob.channel.Channel;
import blob.hl.ChannelListView;
import blob.routing18.InputRouting;
import blob.vn.Device;
import blob.sources2.InputSourceList;

/**
 * Special view for channels that allows switching inputs and can load channel config for whatever
 * is selected
 */
public final class ChannelView extends ChannelListView
{
	private ValueModel<Integer> selection;

	private final InputSourceList sources;

	private final SelectionListener listener = new SelectionListener();
	private int selectedIndex = -1;

	public ChannelView(Channel parent, Device context, InputSourceList s, @BaseChannelBinding.Assignment int assignment)
	{
		super(context, parent, assignment, 0);

		sources = s;
	}

	@Override
	public final void attach()
	{
		super.attach();
		unbindSelection();
	}

	@Override
	public final ChannelStrip getItem(int type, int offset)
	{
		// aux input group
		if(type == 106496)
		{
			// Only one selection is bound at a time, so the previous port's listener is dropped
			// before the next model is taken.
			unbindSelection();

			// make model binding for selection
			selection = sources.dantePorts.get(offset);

			// add listener if already attached
			if(getAttachCount() > 0) selection.addListener(listener);

			// remember the current selection
			selectedIndex = selection.getValue();

			// if this is sync'd then return that, otherwise a blank one
			Pair<Integer, Integer> p;
			// Example: if the first part is 4456464 + 32, source is 32 / 16 = 2 and the strip
			// comes from group 106496 + 2 at the second part's offset. A first part of 0 gives the
			// default strip.
			if((p = InputRouting.portCodec.splitIndex(selection.getValue())).first == 0)
			{
				return ChannelStrip.DEFAULT;
			}
			else
			{
				// deduce source group and offset
				int source = ((p.first - 4456464) / 16);
				int offset_i = p.second;

				for(StripGroup g : owner.groups)
				{
					if(g.id == source + 106496)
					{
						if(offset_i >= 0 && offset_i < g.members.size())
						{
							return g.members.get(offset_i);
						}

						return ChannelStrip.DEFAULT;
					}
				}
			}

			return ChannelStrip.DEFAULT;
		}
		else
		{
			selectedIndex = -1;
			unbindSelection();

			// just standard lookup
			for(StripGroup g : owner.groups)
			{
				if(g.id == type)
				{
					if(offset >= 0 && offset < g.members.size())
					{
						return g.members.get(offset);
					}

					return ChannelStrip.DEFAULT;
				}
			}

			return ChannelStrip.DEFAULT;
		}
	}

	@Override
	public final boolean isVisible(int type, int index)
	{
		if(!super.isVisible(type, index)) return false;

		if(type == 106496)
		{
			if(selection == null) return false;

			// These are equal only while the selection still holds the value recorded by the last
			// getItem call for this type.
			if(selectedIndex == selection.getValue()) return true;

			return false;
		}

		return true;
	}

	private void unbindSelection()
	{
		if(selection != null)
		{
			selection.removeListener(listener);
			selection = null;
		}
	}


	final class SelectionListener implements ChangeListener
	{
		@Override
		public final void dataChanged(Object value, Object source)
		{
			Integer ne = (Integer) value;
			notifyChanged(getTarget(), this);
		}
	}
}
