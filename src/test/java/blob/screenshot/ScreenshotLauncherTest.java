package blob.screenshot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreenshotLauncherTest {
	@TempDir
	Path home;
	private ProgramProcess program;
	private String info = "{\"name\":\"Stage\",\"modelId\":15}";

	@AfterEach
	void stop() throws Exception {
		program.stop();
	}

	@Test
	void screenshotCommandWritesTheLayoutOfTheSettingsFolderAsPng() throws Exception {
		final Path image = screenshot("");
		assertTrue(Files.isRegularFile(image), program::output);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(Files.readAllBytes(image), 4));
	}

	@Test
	void screenshotCommandDrawsTheElementOfTheLayout() throws Exception {
		final BufferedImage image = ImageIO.read(screenshot("{\"ui\":{\"type\":\"bg\"},\"id\":9,"
				+ "\"label\":\"Box\",\"sClass\":\"red\",\"posX\":0.05,\"posY\":0.1,\"sizeX\":0.25,\"sizeY\":0.3}").toFile());
		assertNotNull(image, program::output);
		final int background = image.getRGB(image.getWidth() - 1, image.getHeight() - 1);
		final int element = image.getRGB(image.getWidth() * 7 / 40, image.getHeight() * 3 / 10);
		assertNotEquals(background, element, program::output);
	}

	@Test
	void screenshotCommandDrawsALabelAndAButtonOfTheRegularTheme() throws Exception {
		// A label of no style class is tinted from the theme's "enabled" rule, a button's box is the "button" rule.
		final BufferedImage image = ImageIO.read(screenshot("{\"ui\":{\"type\":\"lbl\"},\"id\":9,\"label\":\"Note\","
				+ "\"posX\":0.05,\"posY\":0.1,\"sizeX\":0.25,\"sizeY\":0.3},{\"ui\":{\"type\":\"btn\"},\"id\":10,"
				+ "\"label\":\"Go\",\"posX\":0.7,\"posY\":0.1,\"sizeX\":0.25,\"sizeY\":0.3}").toFile());
		assertNotNull(image, program::output);
		final int background = image.getRGB(image.getWidth() / 2, image.getHeight() / 8);
		for (final float left : new float[] { 0.05f, 0.7f }) {
			int drawn = 0;
			for (int y = image.getHeight() / 10; y < image.getHeight() * 4 / 10; y++)
				for (int x = (int) (image.getWidth() * left); x < image.getWidth() * (left + 0.25f); x++)
					if (image.getRGB(x, y) != background)
						drawn++;
			assertTrue(drawn > 0, program::output);
		}
	}

	@Test
	void screenshotCommandDrawsASelectionElementAndEndsByItself() throws Exception {
		// The selection element's widget (layout3.LabelChannel) refreshes itself when it is shown.
		final BufferedImage image = ImageIO.read(screenshot("{\"ui\":{\"type\":\"spn\"},\"id\":9,"
				+ "\"label\":\"Pick\",\"posX\":0.02,\"posY\":0.1,\"sizeX\":0.3,\"sizeY\":0.8}").toFile());
		assertNotNull(image, program::output);
		final int background = image.getRGB(image.getWidth() - 1, image.getHeight() - 1);
		int drawn = 0;
		for (int y = image.getHeight() / 10; y < image.getHeight() * 9 / 10; y++)
			for (int x = image.getWidth() / 50; x < image.getWidth() * 8 / 25; x++)
				if (image.getRGB(x, y) != background)
					drawn++;
		assertTrue(drawn > 0, program::output);
	}

	@Test
	void screenshotCommandDrawsTheSlotOfAnUnboundFader() throws Exception {
		// The fader widget (metering.ColorSlotModel) draws its slot in the "fader" rule's slot colour.
		final BufferedImage image = ImageIO.read(screenshot("{\"ui\":{\"type\":\"fader\"},\"id\":9,"
				+ "\"label\":\"Lvl\",\"posX\":0.05,\"posY\":0.1,\"sizeX\":0.25,\"sizeY\":0.8}").toFile());
		assertNotNull(image, program::output);
		final int background = image.getRGB(image.getWidth() - 1, image.getHeight() - 1);
		assertNotEquals(background, image.getRGB(image.getWidth() * 7 / 40, image.getHeight() / 2), program::output);
	}

	@Test
	void screenshotCommandExitsByItselfAfterALayoutWithAFaderSection() throws Exception {
		final Path image = screenshot("{\"ui\":{\"type\":\"sofBar\"},\"id\":9,"
				+ "\"label\":\"Sends\",\"posX\":0.05,\"posY\":0.1,\"sizeX\":0.6,\"sizeY\":0.15}");
		assertTrue(Files.isRegularFile(image), program::output);
	}

	@Test
	void screenshotCommandDrawsAtTheScaleGiven() throws Exception {
		// -scale is given in tenths: 20 draws the screen's title at twice the size of the default 10.
		final int normal = titleWidth(ImageIO.read(screenshot("").toFile()));
		final int doubled = titleWidth(ImageIO.read(screenshot("", "-scale=20").toFile()));
		assertTrue(doubled > normal * 3 / 2, program::output);
	}

	@Test
	void screenshotCommandEndsOnAnInfoFileOfNoConsoleModel() throws Exception {
		info = "{\"name\":\"Stage\",\"modelId\":999}";
		assertFalse(Files.exists(screenshot("")), program::output);
	}

	/** The width of what is drawn along the top of the image, the screen's title. */
	private static int titleWidth(BufferedImage image) {
		final int background = image.getRGB(0, 0);
		int left = image.getWidth(), right = 0;
		for (int y = 0; y < 60; y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (image.getRGB(x, y) != background) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
		return right - left;
	}

	/**
	 * Runs the screenshot command, with the options given, on a settings folder of one layout holding
	 * the given items, waits for the program to end by itself and returns the image it wrote for the layout.
	 */
	private Path screenshot(String items, String... options) throws Exception {
		final Path settings = Files.createDirectories(home.resolve("settings"));
		final Path output = home.resolve("out");
		Files.writeString(settings.resolve("info.json"), info);
		Files.writeString(settings.resolve("layouts.json"), "{\"layouts\":[{\"pItems\":[],\"lItems\":[" + items + "],\"id\":\"k3v9\",\"name\":\"Stage\","
				+ "\"behavior\":0,\"gridSize\":4,\"showMixerMenu\":false,\"readonly\":false,\"orientation\":0}],"
				+ "\"chStripSettings\":[],\"themes\":[],\"modelVersion\":2}");
		program = new ProgramProcess(home, Stream.concat(Stream.of("screenshot", "-settings=" + settings, "-output=" + output),
				Stream.of(options)).toArray(String[]::new));
		assertTrue(program.process.waitFor(120, TimeUnit.SECONDS), program::output);
		return output.resolve("Stage.png");
	}
}
