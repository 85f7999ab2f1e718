package blob.grid;

import blob.channel.Channel;
import blob.grid.SelectionGrid.Row;
import blob.grid.SelectionGrid.Rows;
import blob.node2.GroupList;
import blob.node2.NodeGroup;
import blob.node2.SignalNode;
import blob.node2.Range;
import blob.render.SpriteRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Row selector that, when the channel's autoRoute setting is on, maps targets and selections onto
 * their node groups and tracks hidden or skipped nodes so they can be drawn greyed out.
 */
public final class RouteSelector extends RowSelector
{
	private final boolean autoRoute;
	private final List<RouteEntry> entries = new ArrayList<>();

	public RouteSelector(Channel channel, Range starting)
	{
		super(starting);
		autoRoute = channel.settings.autoRoute;
	}

	@Override protected final boolean tryRow(Row row, int target)
	{
		if (autoRoute)
		{
			SignalNode node;

			// With autoRoute on, a target that matches a node in the row's group is replaced by
			// that node's id; otherwise the target passes through unchanged.
			NodeGroup<SignalNode> group = items.findGroupByKind(row.entry.kind);
			if (group != null && (node = group.findNode(target)) != null)
			{
				target = node.getId();
			}
		}
		return super.tryRow(row, target);
	}

	@Override public final void selectNode(NodeGroup<SignalNode> entry, SignalNode node)
	{
		if (!autoRoute)
		{
			super.selectNode(entry, node);
			return;
		}
		// A node already recorded as hidden or skipped for this kind is ignored, so selecting it
		// changes nothing.
		for (RouteEntry r : entries)
		{
			if (r.route.entry.kind == entry.kind && r.node.id == node.id)
			{
				return;
			}
		}
		if (node.terminal)
		{
			super.selectNode(entry, node);
			return;
		}

		// Non-terminal nodes come in pairs: an odd index is moved back one so the selection always
		// lands on the even, first node of its pair, e.g. index 5 becomes 4.
		int i = 0;
		while (i < entry.nodes.size())
		{
			if (entry.nodes.get(i).equals(node))
			{
				if (i % 2 == 1)
				{
					i--;
				}
				node = entry.nodes.get(i);
				break;
			}
			++i;
		}

		NodeGroup<SignalNode> data;
		// Swap in the instance with the same id from the bound group, if one exists, so the
		// selection refers to that group's node object.
		if ((data = items.findGroupByKind(entry.kind)) != null)
		{
			for (SignalNode n : data.nodes)
			{
				if (n.getId() == node.id)
				{
					node = n;
					break;
				}
			}
		}

		super.selectNode(entry, node);
	}

	@Override public final void bind(Rows route, GroupList<SignalNode> boltGrp)
	{
		super.bind(route, boltGrp);
		// entries is only filled when autoRoute is on; bind appends without clearing, so binding
		// twice records each entry twice.
		if (!autoRoute) return;

		for (Row row : route.rows)
		{
			NodeGroup<SignalNode> e = row.entry;
			// Every node of a hidden row is recorded; for visible rows only the skipped ones are.
			if (e.hidden)
			{
				for (int i = 0; i < e.nodes.size(); i++)
				{
					entries.add(new RouteEntry(row, e.nodes.get(i), i));
				}
			}
			else
			{
				for (int i = 0; i < e.nodes.size(); i++)
				{
					SignalNode node = e.nodes.get(i);
					if (node.skipped)
					{
						entries.add(new RouteEntry(row, node, i));
					}
				}
			}
		}
	}

	@Override final void draw(SpriteRenderer renderer, RouteEditor editor, int index)
	{
		// draw hidden and skipped nodes
		for (RouteEntry route : entries)
		{
			editor.drawCell(renderer, route.route, route.index, index, editor.config.disabledColor);
		}

		if (node == null) return;

		// draw current selection
		editor.drawCell(renderer, row, this.index, index);
		// A non-terminal node covers two cells, so the cell after the selection is drawn too.
		if (autoRoute && !node.terminal)
		{
			editor.drawCell(renderer, row, this.index + 1, index);
		}
	}

	static final class RouteEntry
	{
		public final Row route;
		public final SignalNode node;
		public final int index;

		private RouteEntry(Row route, SignalNode node, int index)
		{
			this.route = route;
			this.node = node;
			this.index = index;
		}
	}
}
