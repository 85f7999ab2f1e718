package blob.diagrams;

import blob.aca.DataDiagram;
import blob.stage.ScreenManager;

/**
 * Diagram of a compressor: the threshold and the ratio on its two handles. It is set up once,
 * after it is made, before it is bound.
 */
public class DynamicsDiagram extends DataDiagram
{
	public DynamicsDiagram(ScreenManager screen, boolean touchDraw)
	{
		super(screen, touchDraw);
	}

	/**
	 * A dynamics diagram that takes touches, set up.
	 */
	public static DynamicsDiagram create(ScreenManager screen)
	{
		final DynamicsDiagram diagram = new DynamicsDiagram(screen, true);
		diagram.setup();
		return diagram;
	}

	/**
	 * Starts the diagram enabled and not inverted.
	 */
	public final void setup()
	{
		this.invertFlag = false;
		this.setEnabled(true);
	}
}
