package blob.group;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Value models kept in step: the first is the anchor, a change of one is passed on to the others in
 * the directions that are not held.
 */
public class LinkGroup<T>
{
	public final ValueModel<T> anchor;
	public final List<ValueModel<T>> models = new ArrayList<>();
	public boolean allowRelink;
	public boolean autoLink;
	protected boolean holdAnchor;
	protected boolean holdMembers;
	protected boolean copyValues = true;
	protected boolean linkOnly;
	private final Map<ValueModel<T>, ChangeListener<T>> listeners = new IdentityHashMap<>();
	private boolean updating;

	public LinkGroup(ValueModel<T> anchor, List<? extends ValueModel> others)
	{
		this.anchor = anchor;
		models.add(anchor);
		for (ValueModel other : others)
		{
			if (other != null && !models.contains(other))
			{
				models.add((ValueModel<T>) other);
			}
		}
	}

	/**
	 * holdAnchor keeps a change of the anchor from the members, holdMembers keeps a change of a
	 * member from the anchor.
	 */
	public final void setDirections(boolean holdAnchor, boolean holdMembers)
	{
		this.holdAnchor = holdAnchor;
		this.holdMembers = holdMembers;
	}

	/**
	 * Starts the link. With copyValues the members take the anchor's value, unless linkOnly leaves
	 * every model at its value until the next change.
	 */
	public final void configure(boolean copyValues, boolean linkOnly)
	{
		this.copyValues = copyValues;
		this.linkOnly = linkOnly;
		for (ValueModel<T> model : models)
		{
			attach(model);
		}
	}

	public final void addModel(ValueModel<T> model)
	{
		if (model == null || models.contains(model))
		{
			return;
		}
		models.add(model);
		attach(model);
	}

	public final void removeModel(ValueModel<?> model)
	{
		ChangeListener<T> listener = listeners.remove(model);
		if (listener != null)
		{
			((ValueModel<T>) model).removeListener(listener);
		}
		models.remove(model);
		onRemoved(model);
	}

	public final void unlink()
	{
		for (Map.Entry<ValueModel<T>, ChangeListener<T>> e : listeners.entrySet())
		{
			e.getKey().removeListener(e.getValue());
		}
		listeners.clear();
	}

	private void attach(final ValueModel<T> model)
	{
		if (listeners.containsKey(model))
		{
			return;
		}
		onAdded(model);
		if (model != anchor && copyValues && !linkOnly && !holdAnchor)
		{
			model.update(anchor.getValue(), this);
		}
		ChangeListener<T> listener = (value, source) -> changed(model, value, source);
		listeners.put(model, listener);
		model.addListener(listener);
	}

	private void changed(ValueModel<T> from, T value, Object source)
	{
		if (updating || source == this)
		{
			return;
		}
		updating = true;
		try
		{
			if (from != anchor)
			{
				if (holdMembers)
				{
					return;
				}
				anchor.update(toAnchor(from, value), this);
			}
			if (holdAnchor)
			{
				return;
			}
			T anchorValue = anchor.getValue();
			for (ValueModel<T> model : models)
			{
				if (model != anchor && model != from)
				{
					model.update(fromAnchor(model, anchorValue), this);
				}
			}
		}
		finally
		{
			updating = false;
		}
	}

	protected void onAdded(ValueModel<T> model)
	{
	}

	protected void onRemoved(ValueModel<?> model)
	{
	}

	protected T toAnchor(ValueModel<T> member, T value)
	{
		return value;
	}

	protected T fromAnchor(ValueModel<T> member, T anchorValue)
	{
		return anchorValue;
	}

	/**
	 * Links float models by their distance: each member keeps the offset to the anchor it had when
	 * it joined, so a move of one moves the others by the same amount.
	 */
	public static class FloatGroup extends LinkGroup<Float>
	{
		private final Map<ValueModel<?>, Float> offsets = new IdentityHashMap<>();

		public FloatGroup(ValueModel<Float> anchor, List<? extends ValueModel> others)
		{
			super(anchor, others);
		}

		@Override
		protected final void onAdded(ValueModel<Float> model)
		{
			offsets.put(model, value(model) - value(anchor));
		}

		@Override
		protected final void onRemoved(ValueModel<?> model)
		{
			offsets.remove(model);
		}

		@Override
		protected final Float toAnchor(ValueModel<Float> member, Float value)
		{
			return value - offset(member);
		}

		@Override
		protected final Float fromAnchor(ValueModel<Float> member, Float anchorValue)
		{
			return anchorValue + offset(member);
		}

		private float offset(ValueModel<Float> member)
		{
			Float offset = offsets.get(member);
			return offset == null ? 0f : offset;
		}

		private static float value(ValueModel<Float> model)
		{
			return ValueModel.resolve(model, 0f);
		}
	}
}
