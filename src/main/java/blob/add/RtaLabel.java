package blob.add;

import blob.clrouting.Dimens;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.spectrum.PeakSource;

/**
 * Vertical marker line drawn at the current {@link #source} index
 * of an {@link Rta}.
 */
public final class RtaLabel extends Widget {
	
	private final Rta owner;
	private final float color;
	public PeakSource source;
	
	public RtaLabel(ScreenManager context, Rta owner) {
		super(context);
		this.owner = owner;
		// The marker uses the Rta peak color, which is read once when the marker is created.
		color = owner.palette.offsetX;
	}
	
	/** ignored */
	@Override
	public void dispose() {}
	
	/** ignored */
	@Override
	public void onBoundsChanged() {}
	
	@Override
	public final void draw(SpriteRenderer batch, float alpha) {
		// Draw vertical line at the source position
		float x = owner.pointAt(source.getTopBand()).x;
		
		batch.setColor(color);
		batch.draw(whiteRegion, x, boundsY, Dimens.unit, boundsHeight);
	}
	
	@Override
	public boolean touchDown(float x, float y, int buttonOrPointer) {
		return false;
	}
	
	@Override
	public void touchDragged(float x, float y) {}
	
	@Override
	public void touchUp(float x, float y, int buttonOrPointer) {}
}
