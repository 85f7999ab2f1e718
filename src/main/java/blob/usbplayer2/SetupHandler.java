/*
 * Adds a Setup menu entry with action 0 to a playlist slot, and handling action 0 opens a new
 * UsbPlayerScreen.
 */
package blob.usbplayer2;

import blob.menu.MenuItem;
import blob.playlist.PlaylistSlot;
import blob.app.LauncherScreen;
import blob.menu.Handles;

public final class SetupHandler extends PlaylistSlot
{
	public SetupHandler (final LauncherScreen launcher)
	{
		super(launcher);
	}

	@Override
	public final boolean handleAction (final int index, final blob.widget.Widget item)
	{
		// Only index 0 is handled here; every other index returns false.
		if (index == 0)
		{
			final UsbPlayerScreen screen = new UsbPlayerScreen((LauncherScreen) app);
			screenManager.showNow(screen);
			return true;
		}

		return false;
	}

	@Override
	public final void buildMenu (final Handles handles)
	{
		handles.addItem(0, "Setup", "gear", 0);
	}
}
