package blob.stage;

import blob.settings.LaunchFlags;

/**
 * The platform the screens run on, with the settings it was launched with.
 */
public final class LaunchPlatform {

	public Settings getSettings() {
		return new Settings();
	}

	/**
	 * The launch settings, read from the launch flags when asked for.
	 */
	public static final class Settings {
		public final Graphics graphics = new Graphics();
	}

	public static final class Graphics {
		public final Renderer renderer = new Renderer();
	}

	/**
	 * Whether the window renders with the modern shaders; off when launched with legacyShaders.
	 */
	public static final class Renderer {
		public final boolean modernGraphics = !LaunchFlags.getBoolean("legacyShaders", false);
	}
}
