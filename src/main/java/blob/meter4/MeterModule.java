/*
 * Shows an empty MeterPanel: on show it builds one if none exists and activates it, and on close
 * it disposes it and drops it, so the next show builds a fresh panel.
 */
package blob.meter4;

import blob.app.LauncherScreen;
import blob.stage.ScreenManager;
import blob.screen.Screen;
import blob.effect.Effect;

public final class MeterModule extends Screen
{
	static final class MeterPanel extends Effect
	{
		public MeterPanel(ScreenManager context)
		{
			super(context);
		}
	}

	private MeterPanel panel;

	public MeterModule(LauncherScreen launcher)
	{
		super(launcher, 127);
	}

	@Override
	public void onShow()
	{
		if (panel == null)
		{
			panel = new MeterPanel(screenManager);
		}
		screenManager.activate(panel);
	}

	@Override
	public void onClose()
	{
		if (panel != null)
		{
			panel.dispose();
			panel = null;
		}
	}
}
