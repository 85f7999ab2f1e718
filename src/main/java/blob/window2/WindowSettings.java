/*
 * Mutable window options with defaults of 640 by 480, centered, resizable, decorated, visible,
 * vsync on and not fullscreen. copyFrom takes the corresponding values from an application
 * settings object, and setDefaultSize replaces the size with 900 by 500.
 */
package blob.window2;

import blob.core.Graphics;
import blob.display.DisplayMode;
import blob.window.WindowListener;

import java.util.Arrays;

public class WindowSettings
{
	public String title;

	int x = -1;
	int y = -1;
	int width = 640;
	int height = 480;
	com.badlogic.gdx.Graphics.Monitor position;
	boolean centered = true;
	boolean resizable = true;
	boolean decorated = true;
	boolean fullscreen = false;
	com.badlogic.gdx.graphics.Cursor cursor;
	public boolean visible = true;
	boolean vsync = true;
	Graphics.Config config;
	DisplayMode displayMode = DisplayMode.DEFAULT;
	String[] iconPaths;
	int minWidth = -1;
	int minHeight = -1;
	int maxWidth = -1;
	int maxHeight = -1;
	WindowListener listener;

	public final void copyFrom( AppSettings other )
	{
		this.x = other.x;
		this.y = other.y;
		this.width = other.width;
		this.height = other.height;
		this.minWidth = other.minWidth;
		this.minHeight = other.minHeight;
		this.maxWidth = other.maxWidth;
		this.maxHeight = other.maxHeight;
		this.resizable = other.resizable;
		this.decorated = other.decorated;
		this.fullscreen = other.fullscreen;
		this.cursor = other.cursor;
		this.vsync = other.vsync;
		this.config = other.config;
		// A null source array keeps this object's existing icon paths; otherwise the array is
		// copied, so the two objects do not share it.
		if( other.iconPaths != null )
		{
			this.iconPaths = Arrays.copyOf( other.iconPaths, other.iconPaths.length );
		}

		// Listener, cursor, config, monitor and display mode are assigned as shared object
		// references, not copies.
		this.listener = other.listener;

		this.position = other.position;
		this.title = other.title;
		this.displayMode = other.displayMode;

		this.centered = other.centered;
		this.visible = other.visible;
	}

	public final void setDefaultSize()
	{
		this.width = 900;
		this.height = 500;
	}
}
