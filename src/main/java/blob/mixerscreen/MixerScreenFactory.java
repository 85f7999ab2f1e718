/*
 * Page factory that answers page id 101 with a new StereoMixerScreen for the launcher and passes
 * every other id to MixerPageFactory.
 */
package blob.mixerscreen;

import blob.handler.Handler;
import blob.app.LauncherScreen;
import blob.mixerconfig.MixerPageFactory;

public final class MixerScreenFactory extends MixerPageFactory
{

	public MixerScreenFactory(LauncherScreen s)
	{
		super(s);
	}

	@Override
	public final <T extends Handler<?, ?, ?>> T createHandler(int pageId)
	{
		// 101 is the page id of StereoMixerScreen
		if (pageId == 101)
			return (T) new StereoMixerScreen(launcher);
		else
			return super.createHandler(pageId);
	}
}
