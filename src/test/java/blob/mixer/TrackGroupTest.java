package blob.mixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.dranevik.mixingstation.gdx.desktop.MainScreen;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.UiScaler;
import org.dranevik.mixingstation.gdx.desktop.UrlHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import blob.aqp.MixerView;
import blob.button.Button;
import blob.css.CssReader;
import blob.fontcache.FontLibrary;
import blob.fontcache.TextRenderer;
import blob.layers.LayerModel;
import blob.layers.LayerState;
import blob.mixer20.RouteTarget;
import blob.settings5.RouteSettings;
import blob.settings7.UserSettings;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The layer bar of the mixer view, built as the layout's layer bar builds it on the session's
 * engine: a button a layer, a press selects its layer in the bar's selection group and the
 * selection shows on the buttons; the default group's selection is the engine's selected layer.
 * The bar is built in a GL window of the test's own, behind the launcher's start and its checks;
 * from the program's start, the screenshot command draws a layout's layer bar with the layers of
 * the offline session, and a layout's mixer with a channel strip a channel of its first layer.
 */
@Timeout(60)
class TrackGroupTest {
	@TempDir
	Path home;
	private String userHome;

	/** The launcher's data folder goes into the test's folder. */
	@BeforeEach
	void moveHome() {
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
	}

	@AfterEach
	void restoreHome() {
		System.setProperty("user.home", userHome);
	}

	@Test
	void aLayerButtonSelectsItsLayerAndTheSelectionShowsOnTheBar() throws Exception {
		onGlThread(() -> {
			final LayerState engine = new LayerState(null, null, new UserSettings());
			final LayerModel.Router layers = new LayerModel.Router();
			engine.getTargets().add(new RouteTarget(layers.newLayer()));
			engine.getTargets().add(new RouteTarget(RouteTarget.TYPE_SECONDARY));
			engine.getTargets().add(new RouteTarget(layers.newLayer()));
			final ScreenManager screens = screens();
			final TrackGroup bar = new TrackGroup(screens, engine, 2);
			final Button first = (Button) bar.children.get(0);
			final Button second = (Button) bar.children.get(2);

			second.onClick(second.index);
			assertEquals(1, engine.getRoute(2).getValue());

			engine.getRoute(2).update(0, "console");
			assertEquals(Boolean.TRUE, first.model.getValue());
			assertEquals(Boolean.FALSE, second.model.getValue());

			// The bar of the default group selects the layer that the mixer screen shows.
			final Button defaultSecond = (Button) new TrackGroup(screens, engine, -1).children.get(2);
			defaultSecond.onClick(defaultSecond.index);
			assertEquals(1, engine.selection().getValue());
			return null;
		});
	}

	@Test
	void theLayerBarOfALayoutListsTheLayersOfTheOfflineSession() throws Exception {
		final BufferedImage image = screenshotOfOfflineLayout("{\"ui\":{\"type\":\"layerBar\"},\"id\":3,"
				+ "\"label\":\"\",\"posX\":0.0,\"posY\":0.85,\"sizeX\":1.0,\"sizeY\":0.15}");
		assertTrue(labelsAcross(image, image.getHeight() * 9 / 10, image.getHeight() * 24 / 25, image.getWidth() / 20,
				image.getRGB(image.getWidth() - 1, image.getHeight() - 1)) > 1);
	}

	@Test
	void theChannelStripsOfALayoutsMixerAreDrawnForTheOfflineSession() throws Exception {
		final BufferedImage image = screenshotOfOfflineLayout("{\"ui\":{\"type\":\"mixer\"},\"id\":3,"
				+ "\"label\":\"\",\"posX\":0.0,\"posY\":0.0,\"sizeX\":1.0,\"sizeY\":0.85}");
		// A strip a channel of the first layer, eight channels a layer.
		assertTrue(labelsAcross(image, image.getHeight() * 13 / 100, image.getHeight() * 17 / 100, image.getWidth() / 64,
				image.getRGB(0, image.getHeight() * 13 / 100)) >= 8);
	}

	/**
	 * The screenshot command's picture of a layout of the one item, in the offline TF session.
	 */
	private BufferedImage screenshotOfOfflineLayout(String item) throws Exception {
		final Path settings = Files.createDirectories(home.resolve("settings"));
		final Path output = home.resolve("out");
		Files.writeString(settings.resolve("info.json"), "{\"name\":\"Stage\",\"modelId\":15}");
		Files.writeString(settings.resolve("layouts.json"), "{\"layouts\":[{\"pItems\":[],\"lItems\":[" + item + "],\"id\":\"k3v9\",\"name\":\"Stage\",\"behavior\":0,"
				+ "\"gridSize\":4,\"showMixerMenu\":false,\"readonly\":false,\"orientation\":0}],\"chStripSettings\":[],\"themes\":[],\"modelVersion\":2}");
		final ProgramProcess program = new ProgramProcess(home, "screenshot", "-settings=" + settings, "-output=" + output);
		try {
			assertTrue(program.process.waitFor(50, TimeUnit.SECONDS), program::output);
		} finally {
			program.stop();
		}
		assertTrue(Files.exists(output.resolve("Stage.png")), program::output);
		return ImageIO.read(output.resolve("Stage.png").toFile());
	}

	/**
	 * The runs of columns that hold a pixel other than the background colour between the two rows,
	 * with more than the given gap between runs.
	 */
	private static int labelsAcross(BufferedImage image, int top, int bottom, int gap, int background) {
		int labels = 0;
		int lastDrawn = -image.getWidth();
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = top; y < bottom; y++) {
				if (image.getRGB(x, y) != background) {
					if (x - lastDrawn > gap)
						labels++;
					lastDrawn = x;
					break;
				}
			}
		}
		return labels;
	}

	/**
	 * The screens of a launcher that is made but not launched, in a view with the program's text
	 * renderer and theme.
	 */
	private static ScreenManager screens() throws Exception {
		final MsDesktopLauncher launcher = new MsDesktopLauncher(
				base -> new MainScreen(new UiScaler(), new RouteSettings(), new UrlHandler()));
		Widget.scratch.styles.theme.addAll(new CssReader().parse(TrackGroupTest.class.getResourceAsStream("/themes/dark.css")).rules);
		final MixerView view = new MixerView(launcher.app, null);
		view.setRenderer(new TextRenderer(FontLibrary.findFont(null)));
		return new ScreenManager(view, launcher.app);
	}

	private static <T> T onGlThread(Callable<T> task) throws Exception {
		final CompletableFuture<T> result = new CompletableFuture<>();
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setInitialVisible(false);
		config.disableAudio(true);
		new Lwjgl3Application(new ApplicationAdapter() {
			@Override
			public void create() {
				try {
					result.complete(task.call());
				} catch (Throwable e) {
					result.completeExceptionally(e);
				}
				Gdx.app.exit();
			}
		}, config);
		return result.get();
	}
}
