package blob.aca;

import blob.stage.ScreenManager;

/**
 * The grid behind a diagram whose handles are dragged by touch; it takes no touches itself, so
 * they reach the diagram's handles.
 */
public final class InteractiveGridDiagram extends GridDiagram
{
	public InteractiveGridDiagram(ScreenManager context)
	{
		super(context);
	}
}
