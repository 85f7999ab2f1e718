package org.dranevik.mixingstation.gdx.desktop;

import blob.app.App;
import blob.app.AppController;
import blob.bundleimport.DefaultFileDialogs;
import blob.screenshot.ScreenshotLauncher;
import blob.service.NamedInterval;
import blob.settings5.RouteSettings;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The program built as {@link MsDesktopLauncher#main} builds it, with its options (the screenshot
 * command included), less the launcher's integrity check: the app's start sets the launcher's
 * dialogs as the launcher's start does, and starts no check. For the tests that start the program
 * as a process, and for a try by hand. No receiver of links is bound.
 */
public final class UncheckedLauncher {
	public static void main(String[] args) throws Exception {
		final RouteSettings options = MsDesktopLauncher.readOptions(args);
		if (options == null)
			return;
		final UrlHandler links = new UrlHandler();
		final MsDesktopLauncher launcher = options.trackInfo != null
				? new ScreenshotLauncher(base -> new ScreenshotLauncher.ScreenshotContext(new UiScaler(), options, links, base), options.trackInfo)
				: new MsDesktopLauncher(base -> new MainScreen(new UiScaler(), options, links));
		final Field dialogs = DesktopLauncherBase.class.getDeclaredField("listener");
		dialogs.setAccessible(true);
		final Field platform = App.class.getDeclaredField("platform");
		platform.setAccessible(true);
		platform.set(launcher.app, new AppController() {
			public NamedInterval getVersion() { return launcher.getVersion(); }
			public DefaultFileDialogs getMenu() { return launcher.getMenu(); }
			public void onStop() { launcher.onStop(); }
			public void onPause() { launcher.onPause(); }
			public void onResume() { launcher.onResume(); }
			public RouteSettings getOverlay() throws IOException { return launcher.getOverlay(); }

			public void onStart() {
				try {
					dialogs.set(launcher, launcher.createListener());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		launcher.launch();
	}
}
