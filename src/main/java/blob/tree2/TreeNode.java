/*
 * A tree of labelled nodes whose children can be chosen by stored values, filtered by kind and
 * sorted. findPath follows the first item of each keyed context list down the tree and returns the
 * chosen child indexes. filterByValues and sortChildren rework child lists in place, recursing
 * into every child.
 */
package blob.tree2;

import blob.annotation.Indexed;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.node.NodeBase;
import blob.util.Functions;
import blob.util.ObservableRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

public final class TreeNode
{
	@Indexed.Kind public int kind = 0;
	public String label;
	public String key;
	public int nodeType;
	/**
	 * How the node is shown in a menu; 0 for the plain style.
	 */
	public int style;
	private String helpText;

	/**
	 * Sets the text that getHelpText returns, not the label, and returns this node so calls can be
	 * chained.
	 */
	public final TreeNode setName(String name) { this.helpText = name; return this; }

	public final String getHelpText() { return helpText; }
	
	public Object value;
	public List<TreeNode> children = new ArrayList<TreeNode>();
	public final TreeNode addChild(TreeNode child) { children.add(child); return this; }
	
	// Indices are added from the deepest match upwards
	private boolean buildPath(ApplicationContext context, List<Integer> result)
	{
		boolean found = false;
		
		if (this.key == null)
		{
			return false;
		}
		
		ConfigList list = context.getList(this.key);

		if (list == null)
		{
			return false;
		}
		
		Object v = list.items.get(0);

		// A Long is narrowed to int so equals can match Integer child values; Long 2 does not
		// equal Integer 2.
		if (v instanceof Long)
		{
			v = ((Long) v).intValue();
		}
		
		int idx = indexOf(v);

		// found records a value match; a matched index is still added when that child gives no
		// deeper path.
		if (found = idx >= 0)
		{
			if (children.get(idx).buildPath(context, result))
			{
				result.add(idx);
				return true;
			}
		}
		else
		{
			// With no value match, children with this node's key are tried in order, and the first
			// that yields a path is taken.
			for (int i = 0; i < children.size(); i++)
			{
				TreeNode child = children.get(i);

				if (this.key.equals(child.key))
				{
					if (child.buildPath(context, result))
					{
						result.add(i);
						return true;
					}
				}
			}
		}
		
		if (found)
		{
			result.add(idx);
			return true;
		}
		
		return false;
	}
	
	public final Stack<Integer> findPath(ApplicationContext context)
	{
		// Indexes are added deepest first, so the top holds the root-level index. For example,
		// root list [2] matches child 1, whose list [5] matches its child 0, giving [0, 1]; pop
		// returns 1, then 0.
		Stack<Integer> result = new Stack<Integer>();

		buildPath(context, result);

		return result;
	}
	
	private int indexOf(Object value)
	{
		for (int i = 0; i < children.size(); i++)
		{
			TreeNode node = children.get(i);

			if (value != null && value.equals(node.value))
			{
				return i;
			}
		}
		
		return -1;
	}

	public final void filterByValues(@Indexed.Kind int[] values)
	{
		List<TreeNode> old = new ArrayList<>(children);
		
		children.clear();

		for (TreeNode child : old)
		{
			child.filterByValues(values);

			// Children are filtered first, so a node holding no value whose children all drop is
			// removed as well.
			if (child.children.isEmpty() && child.value == null)
			{
				continue;
			}

			for (int i : values)
			{
				// With values {2}, children of kind 0 and kind 2 stay and kind 3 goes; an entry of
				// 0 keeps every child, and an empty array drops them all.
				if (i == 0 || child.kind == 0 || child.kind == i)
				{
					children.add(child);
					break;
				}
			}
		}
	}

	public final TreeNode findChild(Object value)
	{
		for (TreeNode child : children)
		{
			if (Objects.equals(child.value, value))
			{
				return child;
			}
		}
		
		return null;
	}

	public Functions.Func<Boolean, ApplicationContext> listener = null;

	public int order;
	public boolean sorted = false;
	public boolean sortByOrder = false;
	
	public final void sortChildren()
	{
		// Only flagged nodes are sorted, by ascending order or by case-insensitive label, but
		// every child is visited either way.
		if (sorted)
		{
			if (sortByOrder)
			{
				Collections.sort(children, (a, b) -> a.order - b.order);
			}
			else
			{
				Collections.sort(this.children, (a, b) -> a.label.compareToIgnoreCase(b.label));
			}
		}
		
		for (TreeNode child : children)
		{
			child.sortChildren();
		}
	}
	
	public static TreeNode create(String name)
	{
		TreeNode result = new TreeNode();

		result.label = name;

		return result;
	}

	public static TreeNode createField(String name, String key)
	{
		TreeNode result = new TreeNode();

		result.label = name;
		result.key = key;
		result.nodeType = 3;

		return result;
	}

}
