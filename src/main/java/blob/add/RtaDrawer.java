package blob.add;

import blob.clrouting.Dimens;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.spectrum.PeakSource;

/**
 * Vertical marker line drawn at the top band of {@link #levels}
 * over an {@link Rta}.
 */
public final class RtaDrawer extends Widget {
	
	private final Rta owner;
	private final float color;
	public PeakSource levels;
	
	public RtaDrawer(ScreenManager context, Rta owner) {
		super(context);
		this.owner = owner;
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
		float x = owner.pointAt(levels.getTopBand()).x;
		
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
