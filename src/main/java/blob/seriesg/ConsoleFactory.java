/*
 * Host entry that registers a fixed product object with HostBase, opens sessions with a
 * ConnectionTypePage and builds screens through ConsoleScreenFactory for the given launcher.
 */
package blob.seriesg;

import blob.sqmixer.ConnectionTypePage;
import blob.copypaste.ProcessorFactory;
import blob.hostbase.HostBase;
import blob.app.LauncherScreen;
import blob.stage.ScreenManager;
import blob.seriesgproduct.AllenHeathSeriesG;
import blob.mixers.AccessSettingsPanel;

public final class ConsoleFactory extends HostBase
{
	public ConsoleFactory()
	{
		super (new AllenHeathSeriesG());
	}

	@Override
	public final AccessSettingsPanel createSession(ScreenManager cm)
	{
		return new ConnectionTypePage (cm);
	}

	@Override
	public final ProcessorFactory createProcessorFactory(LauncherScreen s)
	{
		return new ConsoleScreenFactory (s);
	}
}
