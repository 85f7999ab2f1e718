package blob.device;

/**
 * One entry of a controller's channel selector: a channel strip, or a view such as the level or
 * aux selection that stands in the same list.
 */
public interface Device
{
	String getName();

	boolean isSelectable();

	boolean isChannel();

	boolean isBus();

	boolean isValid();

	/**
	 * The model of the colour the entry is tagged with, whose scale maps its value to a colour
	 * state; null where the entry has none.
	 */
	default blob.model2.ValueModel<Integer> getSourceModel()
	{
		return null;
	}

	/**
	 * The index of the colour the entry is tagged with; 0 where it has no colour model.
	 */
	default int getColorIndex()
	{
		blob.model2.ValueModel<Integer> model = getSourceModel();
		return model == null || model.getValue() == null ? 0 : model.getValue();
	}

	/**
	 * The kind of channel the entry is; an entry that is no channel is of the kind of its name.
	 */
	default blob.mixer.ChannelType getType()
	{
		return new blob.mixer.ChannelType(-1, getName());
	}

	/**
	 * The entry's name as a value a label can follow.
	 */
	default blob.param.BindableValue<String> port()
	{
		return new blob.param.BindableValue<>(blob.param.ParamFactory.create(getName()), getName());
	}

	/**
	 * The colour the entry is tagged with; null where the entry has none.
	 */
	default blob.model2.ValueModel<blob.color.ColorState> getColor()
	{
		return null;
	}

	/**
	 * An entry that is only a label, such as "None".
	 */
	final class Named implements Device
	{
		private final String name;

		public Named(String name)
		{
			this.name = name;
		}

		@Override
		public String getName()
		{
			return name;
		}

		@Override
		public boolean isSelectable()
		{
			return false;
		}

		@Override
		public boolean isChannel()
		{
			return false;
		}

		@Override
		public boolean isBus()
		{
			return false;
		}

		@Override
		public boolean isValid()
		{
			return true;
		}

		@Override
		public String toString()
		{
			return name;
		}
	}
}
