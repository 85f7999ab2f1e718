package blob.dx;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a channel's processing tree: its kind, its on switch and its list of level values.
 */
public class ChannelLeaf extends ControlBase
{
	public static final int DEFAULT_TYPE = 0;

	protected ValueModel<Boolean> onModel;
	protected List<ValueModel<Float>> levels = new ArrayList<>();

	public ChannelLeaf(int type)
	{
		attributes.kind = type;
	}

	public void setOnModel(ValueModel<Boolean> onModel)
	{
		this.onModel = onModel;
	}

	public void setLevels(List<ValueModel<Float>> levels)
	{
		this.levels = levels;
	}
}
