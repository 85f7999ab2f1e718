package blob.diagram;

import blob.aca.DataDiagram;
import blob.stage.ScreenManager;

/**
 * A data diagram that plots its value against the range, drawn with the handle on the value
 * rather than on the track.
 */
public class PlotDiagram extends DataDiagram
{
	public PlotDiagram(ScreenManager screen, boolean touchDraw)
	{
		super(screen, touchDraw);
	}

	/**
	 * Sets the diagram up to plot: handle drawing, enabled.
	 */
	public final void configure()
	{
		this.invertFlag = true;
		this.setEnabled(true);
	}
}
