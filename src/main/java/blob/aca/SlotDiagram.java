package blob.aca;

import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * The node of a processor slot that shows a diagram of the slot's processing, made for the mode
 * option of the slot.
 */
public class SlotDiagram extends DiagramWrapper
{
	public final Option<String> option;

	public SlotDiagram(ScreenManager context, DiagramBase diagram, Option<String> option)
	{
		super(context, diagram);
		this.option = option;
	}
}
