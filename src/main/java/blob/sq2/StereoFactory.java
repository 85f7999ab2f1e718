/*
 * Host entry that pairs a fixed product object with a ConnectionTypePage for sessions and uses a
 * plain ConsoleDevice, built from the launcher, as its processor factory.
 */
package blob.sq2;

import blob.sqmixer.ConnectionTypePage;
import blob.console3.ConsoleDevice;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.app.LauncherScreen;
import blob.stage.ScreenManager;
import blob.mixers.AccessSettingsPanel;
import blob.sq.SqProduct;

public final class StereoFactory extends HostBase
{
	public StereoFactory()
	{
		super (new SqProduct());
	}

	@Override
	public final AccessSettingsPanel createSession(ScreenManager cm)
	{
		return new ConnectionTypePage (cm);
	}

	@Override
	public final ProcessorFactory createProcessorFactory(LauncherScreen s)
	{
		return new ConsoleDevice (s);
	}
}
