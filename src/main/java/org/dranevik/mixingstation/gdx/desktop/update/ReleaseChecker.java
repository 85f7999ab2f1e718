package org.dranevik.mixingstation.gdx.desktop.update;

import blob.api.ApiException;
import blob.api.AppApi;
import blob.license.LicenseManagerImpl;
import blob.updater.UpdateChecker;
import blob.releases.Release;
import blob.releases.ReleaseInfos;
import blob.remote.ApiTask;
import blob.remote.TaskListener;

import java.io.IOException;

public final class ReleaseChecker extends ApiTask {

	private final ReleaseListener listener;
	private final String track;
	private final String appName;

	public ReleaseChecker(
			final AppApi apiClient,
			final TaskListener host,
			final UpdateChecker listener,
			final LicenseManagerImpl controller,
			final String appName,
			final String track
	) {
		super(apiClient, host, controller);
		this.listener = listener;
		this.track = track;
		this.appName = appName;
	}

	@Override
	public void run() {
		initialize();
		String track = this.track;
		if (track == null) {
			return;
		}

		// check for all releases starting with selected one. because if i have alpha
		// an the update is not alpha but in beta track, we want to get that information too

		int attempts = 0;
		while (attempts < 10) {
			try {
				final ReleaseInfos infos = client.get(
						"/app/" + appName + "/releaseInfos", ReleaseInfos.class
				);
				Release release = null;
				for (Release r : infos.releases) {
					if (r.track.name.equals(track)) {
						release = r;
						break;
					}
				}
				if (release != null) {
					listener.onReleaseFound(release);
					return;
				} else {
					// try next track
					track = switch (track) {
						case "alpha" -> "beta";
						case "beta" -> "release";
						default -> null;
					};

					if (track == null) {
						return;
					}
				}
			} catch (InterruptedException e) {
				return;
			} catch (IOException | ApiException e) {
				// request failed: wait and count the attempt
				try {
					Thread.sleep(1500);
				} catch (InterruptedException ignored) {
				}
				attempts++;
			}
		}
	}

}
