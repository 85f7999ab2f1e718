package blob.diagram;

import blob.aca.DataDiagram;
import blob.stage.ScreenManager;

/**
 * Diagram of a ducker: the data diagram drawn with the handle on the value. It is initialized
 * once, after it is made, before it is bound.
 */
public class DiagramView extends DataDiagram
{
	public DiagramView(ScreenManager screen, boolean touchDraw)
	{
		super(screen, touchDraw);
	}

	public final void initialize()
	{
		this.invertFlag = true;
		this.setEnabled(true);
	}
}
