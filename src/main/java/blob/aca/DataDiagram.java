/*
 * Binds a diagram to the drive, tone, volume and feedback models of a parameter control and
 * redraws its curve whenever any of them changes. onRouteChanged moves the listeners from the old
 * models to the new ones, then updateLayout turns the current values into a curve through
 * layoutTrack or layoutHandle in the base class. Dragging the first handle writes the drive model,
 * and dragging the second derives a tone value from the slope between the two handles. While a
 * handle is held, change notifications skip the relayout, because the drag path already relayouts
 * after each write.
 */
package blob.aca;

import blob.model2.ValueModel;
import blob.model2.ChangeListener;
import blob.stage.ScreenManager;
import blob.style.ColorValue;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.effect.ParamControl;

public class DataDiagram extends DiagramBase implements ChangeListener
{
	/**
	 * Model mapped to the diagram's X axis.
	 */
	protected ValueModel<Float> valueSource;

	/**
	 * Optional model moved by the second handle; without it only one handle exists.
	 */
	protected ValueModel<Float> rangeSource;

	/**
	 * Optional model; changes only trigger a relayout.
	 */
	private ValueModel<Float> volumeSource;

	/**
	 * Optional model whose value shapes the curve, see currentValue().
	 */
	protected ValueModel<Float> labelSource;

	protected final IndexListener changeListener = new IndexListener();

	/**
	 * When set, updateLayout uses layoutHandle instead of layoutTrack, and onHandleMove measures
	 * the slope with the axes swapped.
	 */
	public boolean invertFlag = false;

	public DataDiagram(ScreenManager screen, boolean touchDraw)
	{
		super(screen, touchDraw);
	}

	@Override
	public final void bindTrackSource(Channel channel, ChannelController controller)
	{
		this.onRouteChanged(channel.getParamControl(), channel, controller);
	}

	@Override
	public void onRouteChanged(
		final ParamControl p,
		Channel channel,
		ChannelController controller)
	{
		// A null control disables the widget and keeps the previous models and their listeners.
		if(p == null)
		{
			this.setEnabled(false);
			return;
		}

		// Listeners come off the old models before the fields are replaced; the valueSource check
		// skips this on the first bind.
		if(this.valueSource != null)
		{
			this.valueSource.removeListener(this);
			if(this.rangeSource != null)
				this.rangeSource.removeListener(this);
			if(this.volumeSource != null)
				this.volumeSource.removeListener(this);
			if(this.labelSource != null)
				this.labelSource.removeListener(this);
		}

		this.valueSource= p.getDrive();
		this.rangeSource= p.getTone();
		this.volumeSource = p.getVolume();
		this.labelSource = p.getFeedback();

		// The bypass model switches the handle style between normal and enabled, and the grid
		// range follows the drive's style.
		this.bindSource(p.getBypass());
		this.grid.updateRange(this.valueSource.getStyle());

		this.valueSource.addListener(this);
		if(this.rangeSource != null)
			this.rangeSource.addListener(this);
		else
		{
			// Without a tone model the second handle would have nothing to write, so the array is
			// cut to one handle.
			this.handles = new Handle[]{
				new Handle(this.handleGroup)
			};
		}
		if(this.volumeSource != null)
			this.volumeSource.addListener(this);
		if(this.labelSource != null)
			this.labelSource.addListener(this);
		// Layout waits until the widget has a width, because the curve is computed from bounds;
		// onBoundsChanged relayouts later.
		if (this.boundsWidth > 0F)
			this.updateLayout();

		this.setEnabled(true);
	}

	@Override
	public void dispose()
	{
		super.dispose();

		// Nothing was registered if no route was ever bound.
		if(this.valueSource == null)
			return;
		this.valueSource.removeListener(this);
		if (this.labelSource != null)
			this.labelSource.removeListener(this);
		if(this.rangeSource != null)
			this.rangeSource.removeListener(this);
		if (this.volumeSource != null)
			this.volumeSource.removeListener(this);
	}

	/**
	 * True while a drag holds any handle, between touchDown and touchUp.
	 */
	public final boolean anyHandleActive()
	{
		for (int i = 0, n = this.handles.length; i < n; ++i)
			if (this.handles[i].hit)
			{
				return true;
			}

		return false;
	}

	/**
	 * The result feeds the feedback argument of the layout methods, where 0 means a straight line
	 * and any other value bends the line into a curve.
	 */
	protected float currentValue()
	{
		float currentValue;
		if (labelSource == null)
			currentValue = 0;
		else
		{
			final ColorValue style = labelSource.getStyle();
			if (style == null)
				currentValue = labelSource.getValue();
			else
				currentValue = style.toDisplay(style.normalize(labelSource.getValue()));
		}
		return currentValue;
	}

	public final class IndexListener implements blob.model2.ChangeListener
	{
		protected IndexListener(){}

		@Override
		public final void dataChanged(Object value, Object source)
		{
			final Integer index = (Integer) value;

			// No relayout happens while dragging, because the drag path relayouts on its own.
			if (!anyHandleActive())
				outer().updateLayout();
		}

		private DataDiagram outer()
		{
			return DataDiagram.this;
		}
	};

	@Override
	public void updateLayout()
	{
		if (this.valueSource == null)
			return;
		// The tone's display value becomes the bias divisor of the second segment's slope; 100
		// keeps that segment close to the first handle when there is no tone model.
		float highLimit = 100F;
		if (this.rangeSource != null)
		{
			final ColorValue style = this.rangeSource.getStyle();
			final float b = style.normalize(this.rangeSource.getValue());
			highLimit = style.toDisplay(b);
		}
		final float currentValue = currentValue();
		if (invertFlag)
			this.layoutHandle(this.valueSource, highLimit, currentValue);
		else
			this.layoutTrack(this.valueSource, highLimit, currentValue);
	}

	@Override
	public void onHandleMove(
		int index,
		Handle handle,
		float touchX,
		float touchY,
		float screenX,
		float screenY)
	{
		if (index == 0)
		{
			// first handle sets the value
			if (this.valueSource == null) return;

			// touchX is already the 0..1 fraction across bounds, computed by touchDragged.
			this.setModelValue(this.valueSource, touchX);
		}
		else if (index == 1)
		{
			// second handle sets the range from the slope between both handles
			if (this.rangeSource == null) return;

			final ColorValue style = this.rangeSource.getStyle();
			final Handle t = this.handles[0];
			final Handle h = this.handles[1];

			// screenX and screenY are the drag point in handle coordinates. Inverted mode divides
			// the vertical rise by the horizontal run, and normal mode does the reverse.
			float oldRatio;
			if (this.invertFlag)
			{
				oldRatio = (h.y - t.y) / (t.x - screenX);
			} else
				{
					oldRatio = (t.x - h.x) / (screenY - t.y);
				}

			this.setRangeFromRatio(oldRatio, style);
		}
	}

	protected final void setRangeFromRatio(float oldRatio, ColorValue style)
	{
		// Negative ratios map to normalized 1 and ratios in [0, 1) map to 0; from 1 up the ratio
		// is read as a display value. For example, -0.5 gives 1, 0.5 gives 0 and 4 gives the
		// snapped fromDisplay(4).
		float b;
		if (oldRatio < 0)
			b = 1F;
		else if (oldRatio < 1)
			b = 0F;
		else
			b = style.snap(style.fromDisplay(oldRatio));

		float value = style.denormalize(b);
		// The write happens only on a change, with this as the source, and the relayout follows
		// it.
		if (value != this.rangeSource.getValue())
		{
			this.rangeSource.update(value, this);
			this.updateLayout();
		}
	}

	@Override
	public void dataChanged(Object newValue, Object source)
	{
		final Float value = (Float) newValue;
		// A drag already relayouts in setModelValue, so only outside changes trigger a relayout
		// here.
		if (!anyHandleActive()) this.updateLayout();
	}
}
