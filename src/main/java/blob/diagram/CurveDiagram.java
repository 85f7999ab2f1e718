package blob.diagram;

import blob.aca.DataDiagram;
import blob.effect.ParamControl;
import blob.geom.Point;
import blob.geometry.PointF;
import blob.model2.ValueModel;
import blob.path.Path;
import blob.plot.PlotOptions;
import blob.stage.ScreenManager;
import blob.style.ColorValue;

/**
 * A diagram that draws a curve of its control: the frequency is the control's drive and the gain
 * its tone. Subclasses draw the curve in drawCurve each time the layout is made again. A ducker
 * diagram draws its values downwards.
 */
public abstract class CurveDiagram extends DataDiagram
{
	/**
	 * The scales of the two axes: frequency across, gain up.
	 */
	public static final class Axes
	{
		public ColorValue xScale;
		public ColorValue yScale;
	}

	protected final Axes axes = new Axes();
	protected ValueModel<Float> gainModel;
	protected PlotOptions options;
	private boolean duckerMode;

	public CurveDiagram(ScreenManager screen, boolean touchDraw)
	{
		super(screen, touchDraw);
	}

	public final void enableDuckerMode()
	{
		this.duckerMode = true;
	}

	/**
	 * Binds the diagram to the control and takes the scales of its frequency and gain.
	 */
	public void attachControl(ParamControl input, PlotOptions options)
	{
		this.options = options;
		this.gainModel = input.getTone();
		onRouteChanged(input, null, null);
		this.axes.xScale = this.valueSource == null ? null : this.valueSource.getStyle();
		this.axes.yScale = this.gainModel == null ? null : this.gainModel.getStyle();
		invalidate();
	}

	@Override
	public void detach()
	{
		super.detach();
		if (this.valueSource != null)
			this.valueSource.removeListener(this);
		if (this.rangeSource != null)
			this.rangeSource.removeListener(this);
	}

	/**
	 * Draws the curve for the frequency model; previous is the model of the range, or null.
	 */
	public abstract void drawCurve(ValueModel<Float> model, ValueModel<Float> previous);

	@Override
	public void updateLayout()
	{
		if (this.valueSource == null || this.axes.xScale == null)
			return;
		drawCurve(this.valueSource, this.rangeSource);
	}

	public final void invalidate()
	{
		updateLayout();
	}

	protected final float frequencyOf(ValueModel<Float> model)
	{
		return model.getValue();
	}

	protected final Path obtainPath(int segments)
	{
		return new Path(createShape(segments));
	}

	protected final void setPath(Path path)
	{
		setPaths(path.shape);
	}

	/**
	 * The distance of the value from the left of the plot.
	 */
	protected final float xForValue(float value)
	{
		return scaleX(this.axes.xScale.normalize(value));
	}

	/**
	 * The distance of the value from the top of the plot, on the diagonal of the plot.
	 */
	protected final float yForValue(float value)
	{
		final float position = this.axes.xScale.normalize(value);
		return scaleY(this.duckerMode ? 1F - position : position);
	}

	/**
	 * The point at the fraction of the way along the bottom of the plot.
	 */
	protected final Point pointAt(float fraction)
	{
		return new Point(
			this.grid.viewBounds.x + this.grid.viewBounds.width * fraction,
			this.grid.viewBounds.y + this.grid.viewBounds.height
		);
	}

	/**
	 * The top right corner of the plot.
	 */
	protected final Point endPoint()
	{
		final PointF end = getEndPoint();
		return new Point(end.x, end.y);
	}
}
