/*
 * Wraps a ScreenManager in a public final field named surface.
 */
package blob.holder;

import blob.stage.ScreenManager;

public final class SurfaceHolder {

	public final ScreenManager surface;

	public SurfaceHolder(ScreenManager manager) {
		this.surface = manager;
	}

}
