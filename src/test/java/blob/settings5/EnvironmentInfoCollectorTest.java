package blob.settings5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.app.LauncherScreen;
import blob.config.ApplicationContext;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.MainScreen;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.dranevik.mixingstation.gdx.desktop.UiScaler;
import org.dranevik.mixingstation.gdx.desktop.UrlHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The environment info of a launcher that has no mixer view yet: nothing is reported.
 */
class EnvironmentInfoCollectorTest {
	@TempDir
	Path home;

	@Test
	void withoutAMixerViewNothingIsReported() {
		final String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		try {
			final LauncherScreen app = new MsDesktopLauncher(
					base -> new MainScreen(new UiScaler(), new RouteSettings(), new UrlHandler())).app;
			app.launcher = app;
			final ApplicationContext info = new ApplicationContext();

			new EnvironmentInfoCollector(app).collectInfo(info);

			assertEquals(0, info.size());
		} finally {
			System.setProperty("user.home", userHome);
		}
	}
}
