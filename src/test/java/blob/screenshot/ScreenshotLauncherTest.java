package blob.screenshot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreenshotLauncherTest {
	@TempDir
	Path home;
	private ProgramProcess program;

	@AfterEach
	void stop() throws Exception {
		program.stop();
	}

	@Test
	void screenshotCommandWritesTheLayoutOfTheSettingsFolderAsPng() throws Exception {
		final Path settings = Files.createDirectories(home.resolve("settings"));
		final Path output = home.resolve("out");
		Files.writeString(settings.resolve("info.json"), "{\"name\":\"Stage\",\"modelId\":15}");
		Files.writeString(settings.resolve("layouts.json"), "{\"layouts\":[{\"pItems\":[],\"lItems\":[],\"id\":\"k3v9\",\"name\":\"Stage\","
				+ "\"behavior\":0,\"gridSize\":4,\"showMixerMenu\":false,\"readonly\":false,\"orientation\":0}],"
				+ "\"chStripSettings\":[],\"themes\":[],\"modelVersion\":2}");
		program = new ProgramProcess(home, "screenshot", "-settings=" + settings, "-output=" + output);
		assertTrue(program.process.waitFor(120, TimeUnit.SECONDS), program::output);
		final Path image = output.resolve("Stage.png");
		assertTrue(Files.isRegularFile(image), program::output);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(Files.readAllBytes(image), 4));
	}

	@Test
	void screenshotCommandDrawsTheElementOfTheLayout() throws Exception {
		final Path settings = Files.createDirectories(home.resolve("settings"));
		final Path output = home.resolve("out");
		Files.writeString(settings.resolve("info.json"), "{\"name\":\"Stage\",\"modelId\":15}");
		Files.writeString(settings.resolve("layouts.json"), "{\"layouts\":[{\"pItems\":[],\"lItems\":[{\"ui\":{\"type\":\"bg\"},\"id\":9,"
				+ "\"label\":\"Box\",\"sClass\":\"red\",\"posX\":0.05,\"posY\":0.1,\"sizeX\":0.25,\"sizeY\":0.3}],\"id\":\"k3v9\","
				+ "\"name\":\"Stage\",\"behavior\":0,\"gridSize\":4,\"showMixerMenu\":false,\"readonly\":false,\"orientation\":0}],"
				+ "\"chStripSettings\":[],\"themes\":[],\"modelVersion\":2}");
		program = new ProgramProcess(home, "screenshot", "-settings=" + settings, "-output=" + output);
		assertTrue(program.process.waitFor(120, TimeUnit.SECONDS), program::output);
		final BufferedImage image = ImageIO.read(output.resolve("Stage.png").toFile());
		assertNotNull(image, program::output);
		final int background = image.getRGB(image.getWidth() - 1, image.getHeight() - 1);
		final int element = image.getRGB(image.getWidth() * 7 / 40, image.getHeight() * 3 / 10);
		assertNotEquals(background, element, program::output);
	}
}
