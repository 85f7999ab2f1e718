package blob.web;

import blob.api2.AppHost;
import blob.app.LauncherScreen;
import blob.mixer.MixerModel;
import blob.hostbase.HostBase;
import blob.mix.MixService;
import blob.service.NamedInterval;

/**
 * What the web API sees of the running app: its mix service, its version, and the console type
 * that the licence context holds.
 */
public final class WebContext implements AppHost {
	private final LauncherScreen window;

	public WebContext(final LauncherScreen window) {
		this.window = window;
	}

	@Override
	public final void setConsole(final MixerModel model) {
		window.getContext().setHost(HostBase.createForType(model.getModelId()));
	}

	@Override
	public final MixService getEngine() {
		return window.getService();
	}

	@Override
	public final NamedInterval getNetwork() {
		return window.getPlatform().getVersion();
	}
}
