package blob.diagrams;

import blob.aca.DataDiagram;
import blob.stage.ScreenManager;

/**
 * Diagram of a gate: the threshold on one handle and the range on the other, as the data diagram
 * draws them.
 */
public class GateDiagram extends DataDiagram
{
	public GateDiagram(ScreenManager screen, boolean touchDraw)
	{
		super(screen, touchDraw);
	}
}
