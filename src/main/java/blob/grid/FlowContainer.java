package blob.grid;

import blob.effect.Effect;
import blob.layout6.FlowLayout;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A panel whose children are laid out one after another, wrapping into the next row when a row is
 * full.
 */
public class FlowContainer extends Effect
{
	public FlowContainer(ScreenManager context)
	{
		super(context);
	}

	@Override
	public LayoutNode buildLayout()
	{
		FlowLayout flow = new FlowLayout();
		for (Widget child : children)
		{
			flow.addChild(child);
		}
		return flow.getLayout();
	}
}
