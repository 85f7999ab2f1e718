package blob.diagram;

import blob.aca.DataDiagram;
import blob.effect.ParamControl;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.tracks.Track;

/**
 * A data diagram of the module of a track: its grid follows the range of the module's level, or a
 * fixed range that a subclass sets.
 */
public abstract class ModuleDiagram extends DataDiagram
{
	protected ValueModel<Float> levelModel;

	public ModuleDiagram(ScreenManager screen, boolean touchDraw)
	{
		super(screen, touchDraw);
	}

	/**
	 * Binds the diagram to the module's control on the track's channel; the control's volume is
	 * the level.
	 */
	public void bindTrack(ParamControl control, Track track)
	{
		onRouteChanged(control, track.getChannel(), null);
		this.levelModel = control.getVolume();
		refreshLevel();
	}

	/**
	 * Stops following the values of the bound control.
	 */
	public void release()
	{
		if (this.valueSource != null)
			this.valueSource.removeListener(this);
		if (this.rangeSource != null)
			this.rangeSource.removeListener(this);
		if (this.labelSource != null)
			this.labelSource.removeListener(this);
		this.valueSource = null;
		this.rangeSource = null;
		this.labelSource = null;
		this.levelModel = null;
	}

	/**
	 * Sets the grid to the range of the level.
	 */
	public void refreshLevel()
	{
		if (this.levelModel != null)
			setRangeLimits(this.levelModel, this.rangeSource, 1F);
	}

	/**
	 * Sets the grid to the range of the model's scale; with a limit, the top of the range is cut
	 * to the limit's value times the ratio.
	 */
	public void setRangeLimits(ValueModel<Float> model, ValueModel<Float> limit, float ratio)
	{
		if (model.getStyle() == null)
			return;
		this.grid.updateRange(model.getStyle());
		if (limit != null && limit.getValue() != null)
			this.grid.maxValue = Math.min(this.grid.maxValue, limit.getValue() * ratio);
		updateLayout();
	}

	/**
	 * Sets the grid to a fixed range, whatever the model's scale.
	 */
	public final void setLevelRange(ValueModel<Float> model, float top, float bottom)
	{
		this.grid.maxValue = top;
		this.grid.minValue = bottom;
		updateLayout();
	}
}
