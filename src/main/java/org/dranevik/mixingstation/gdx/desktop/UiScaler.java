/*
 * Recomputes the UI scale from the window found nearest the viewport position, then publishes it
 * to Dimens and decides whether to show or hide. Distance from the found window is measured in
 * tiles and picks between layout 0 and 1.
 */
package org.dranevik.mixingstation.gdx.desktop;

import blob.window.BaseWindow;
import blob.geometry.PointI;
import blob.geometry.RectI;
import blob.globals.Globals;
import blob.input.AddressUtil;
import blob.clrouting.Dimens;
import blob.layout.ScalerBase;
import blob.window.MainWindow;
import blob.window.Viewport;

public final class UiScaler extends ScalerBase {

	@Override
	public final void update(final float maxFactor) {
		final Viewport viewport = Globals.instance.viewport;

		final PointI nearest = BaseWindow.readPosition(viewport.position);

		final RectI search = new RectI(
				viewport.width(), viewport.height(), nearest.x, nearest.y
		);
		BaseWindow.HitResult result = BaseWindow.findClosest(search);

		// Stays 1 when no window is found; offsetX and offsetY then keep their values from the
		// previous call.
		float factor = 1;
		if (result != null) {
			factor = Math.max(result.scaleX, result.scaleY);

			offsetX = AddressUtil.xOf(result.ref.address());
			offsetY = AddressUtil.yOf(result.ref.address());
		}
		Dimens.scale = factor;
		Dimens.apply();

		this.scale = factor * maxFactor;
		// Clamped to 0.001–10. For example, factor 2 with maxFactor 8 gives 16, which becomes 10.
		scale = Math.max(0.001f, Math.min(scale, 10));

		this.distanceToTarget = distance(offsetX, offsetY);
		// Distance is in tiles of 160 × global scale. With scale 1 and offset (3200, 0), the
		// distance is 20 tiles: the view is shown with layout 0. Above 25 tiles it is hidden.
		if (distanceToTarget > 25) {
			hide();
			return;
		}
		show();
		Dimens.layout = (distanceToTarget > 15) ? 0 : 1;
	}

	private static float distance(final float x, final float y) {
		try {
			float tileSize = 160 * Globals.instance.getScale();
			return (float) Math.sqrt(Math.pow((x / tileSize), 2) + Math.pow((y / tileSize), 2));
		} catch (IndexOutOfBoundsException e) {
			// A lookup failure counts as 20 tiles, which keeps the view shown with layout 0.
			return 20f;
		}
	}

}
